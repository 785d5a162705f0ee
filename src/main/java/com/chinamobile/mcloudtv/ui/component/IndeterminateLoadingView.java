/*
 * Full-size loading overlay: a half-transparent background with an animated loading drawable
 * played by Fresco, which starts hidden and is toggled by show and dismiss.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chinamobile.mcloudtv.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class IndeterminateLoadingView extends FrameLayout {

    public IndeterminateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        //设置半透明蒙版背景
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shap_half_transparent));
        // Starts hidden, so the overlay appears only after show().
        setVisibility(GONE);

        SimpleDraweeView gifImageView = new SimpleDraweeView(context);
        //设置gif背景
        loadImageResource(gifImageView, R.drawable.img_loading);

        addView(gifImageView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The cast assumes the params extend MarginLayoutParams; when they are present, 20 px top
        // and bottom margins are applied.
        ViewGroup.MarginLayoutParams lp= (ViewGroup.MarginLayoutParams) getLayoutParams();
        // 从布局文件创建时，构造阶段尚未设置布局参数
        if (lp != null) {
            lp.topMargin = 20;
            lp.bottomMargin = 20;
            this.setLayoutParams(lp);
        }
    }

    public  void dismiss(){
        setVisibility(GONE);
    }

    /**
     * Only VISIBLE counts as showing; INVISIBLE and GONE both report false.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * 加载drawable
     */
    private void  loadImageResource(SimpleDraweeView simpleDraweeView, int resId) {
        // Builds a res: URI whose path is the numeric resource id, the form Fresco uses to load
        // local resources.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resId))
                .build();
        // Auto-play makes the animated drawable run as soon as it loads, and passing the old
        // controller lets the view reuse it.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(simpleDraweeView.getController())
                .build();
        simpleDraweeView.setController(controller);
    }
}
