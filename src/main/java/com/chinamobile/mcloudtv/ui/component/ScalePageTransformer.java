/*
 * Scales and fades ViewPager pages by their distance from the centre. The position is clamped to
 * [-1, 1], the scale runs linearly from MAX_SCALE at the centre to MIN_SCALE at either edge, and
 * alpha runs from 1 to about 0.8. Only pages tagged with an AlbumItemAdapter or StoryItemAdapter
 * ViewHolder are changed, and only album pages get alpha. With loopScale on, showFirst and showEnd
 * are one-shot flags that skip a single transform of the page at the left edge whose adapter
 * position matches loopFirstPosition or loopEndPosition.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.chinamobile.mcloudtv.adapter.AlbumItemAdapter;
import com.chinamobile.mcloudtv.adapter.StoryItemAdapter;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    /**
     * 最大透明度
     */
    public static final float MAX_ALPHA = 0.0f;
    /**
     * 不是最中间的item的透明度
     */
    public static final float HAF_ALPHA = 0.8f;
    /**
     * 最大和最小缩放比例
     */
    public float MAX_SCALE = 1.0f;
    /**
     * Both scales default to 1.0, so pages keep full size until the setters change them.
     */
    public float MIN_SCALE = 1.0f;

    /**
     * 是否只循环显示之间的item
     **/
    private boolean loopScale = false;
    /**
     * Compared with the holder's mCurrentPosition, not with the pager index.
     */
    private int loopFirstPosition = 0;
    private int loopEndPosition = 0;
    /**
     * Each flag is cleared after it suppresses one transform, so it must be set again to skip
     * another.
     */
    private boolean showFirst = false;
    private boolean showEnd = false;


    public float getMAX_SCALE() {
        return MAX_SCALE;
    }

    public float getMIN_SCALE() {
        return MIN_SCALE;
    }

    /**
     * 是否只循环显示之间的item
     * @param loopScale true.循环显示中间的部分 </br>
     *                  false 循环显示全部
     */
    public void isLoopScale(boolean loopScale) {
        this.loopScale = loopScale;
    }

    public void setLoopPosition(int firstItem, int endItem) {

        this.loopFirstPosition = firstItem;
        this.loopEndPosition = endItem;
    }

    public void setMAX_SCALE(float MAX_SCALE) {
        this.MAX_SCALE = MAX_SCALE;
    }

    public void setMIN_SCALE(float MIN_SCALE) {
        this.MIN_SCALE = MIN_SCALE;
    }

    public void setShowEnd(boolean showEnd) {
        this.showEnd = showEnd;
    }

    public void setShowFrist(boolean showFirst) {
        this.showFirst = showFirst;
    }

    @Override
    public void transformPage(View view, float position) {
        // 当前卡片离中间的距离，限制在[-1, 1]
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        // 透明度：中间为1，两侧逐渐降到0.8
        float tempAphla = (position < 0 ? 0.19999999f : -0.19999999f) * position + 1;

        // This equals 1 - |position|; with MIN_SCALE 0.8, MAX_SCALE 1.0 and position 0.5, the
        // scale is 0.8 + 0.5 × 0.2 = 0.9.
        float scaleValue = (position < 0 ? 1 + position : 1 - position);
        float alphaValue = (position < 0 ? 1 + position : 1 - position);
        float slope = (MAX_SCALE - MIN_SCALE) /1f;
        float scale = MIN_SCALE + scaleValue * slope;

        transformItem(view, position, tempAphla, scale, Math.abs(alphaValue));
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            view.getParent().requestLayout();
        }

    }

    private void transformItem(View view, float position, float tempAphla, float scale, float alphaValue) {
        if (view.getTag() instanceof AlbumItemAdapter.ViewHolder) {
            AlbumItemAdapter.ViewHolder holder = (AlbumItemAdapter.ViewHolder) view.getTag();
            if (holder == null)
                return;

            // The exact test position == -1 matches every page lying further left, because the
            // clamp above turned them all into -1.
            if (loopScale && position == -1 && holder.mCurrentPosition == loopFirstPosition && showFirst) {
                showFirst = false;
                return;
            } else if(loopScale && position == -1 && holder.mCurrentPosition == loopEndPosition && showEnd){
                showEnd = false;
                return;
            }
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setAlpha(Math.abs(tempAphla));
        } else if (view.getTag() instanceof StoryItemAdapter.ViewHolder) {
            StoryItemAdapter.ViewHolder holder = (StoryItemAdapter.ViewHolder) view.getTag();
            if (holder == null)
                return;

            if (loopScale && position == -1 && holder.mCurrentPosition == loopFirstPosition && showFirst) {
                showFirst = false;
                return;
            } else if(loopScale && position == -1 && holder.mCurrentPosition == loopEndPosition && showEnd){
                showEnd = false;
                return;
            }
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

}
