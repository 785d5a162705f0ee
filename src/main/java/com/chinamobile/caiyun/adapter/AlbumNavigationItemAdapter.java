/*
 * Supplies the rows of a RecyclerView side navigation menu, one per UserTagInfo, showing its
 * tagName. onBindViewHolder fills each row, tags its views with the bound position, and caches the
 * item text view, the age view and the whole row view in three SparseArrays keyed by that
 * position. resetMenuItem later walks those caches to restyle the rows: the row whose tag matches
 * the selected index gets bold white marquee text, and the others get normal half-white text, a
 * hidden age view and a transparent background. Focus changes only swap the row background.
 * clearViewSparseArray and onDestroy empty the caches.
 */
package com.chinamobile.caiyun.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;

/**
 * 相册 左侧 导航adapter
 */
public class AlbumNavigationItemAdapter extends RecyclerView.Adapter<AlbumNavigationItemAdapter.MenuViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the same list object passed to the constructor, and setDatas clears and refills it
     * in place rather than replacing the reference.
     */
    private List<UserTagInfo> userTags;
    /**
     * Keyed by adapter position from onBindViewHolder. Binding the same position again overwrites
     * its entry, so each key holds the view from the latest bind of that position.
     */
    private SparseArray<View> itemTextViews;
    private SparseArray<View> ageTextViews;
    // 整个选项的View
    private SparseArray<View> itemViews;

    /**
     * A null list is allowed by getItemCount, which then reports zero, but setDatas needs a
     * non-null list because it clears it in place.
     */
    public AlbumNavigationItemAdapter(Context context, List<UserTagInfo> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        itemTextViews = new SparseArray<>();
        ageTextViews = new SparseArray();
        itemViews = new SparseArray();
        this.userTags = list;
    }

    /**
     * 获取数据条数
     *
     * @return 返回显示的item的条数
     */
    private int getDataSize() {
        return userTags == null ? 0 : userTags.size();
    }

    /**
     * 清空缓存View
     */
    public void clearViewSparseArray() {
        if (itemTextViews != null) {
            itemTextViews.clear();
        }
        if (ageTextViews != null) {
            ageTextViews.clear();
        }
        if (itemViews != null) {
            itemViews.clear();
        }
    }

    @Override
    public int getItemCount() {
        return getDataSize();
    }

    /**
     * Emptying the three caches drops the adapter's references to the row views.
     */
    public void onDestroy() {
        for (int i = 0; i < getItemCount(); i++) {
            TextView itemTextView = (TextView) itemTextViews.get(i);
            TextView ageTextView = (TextView) ageTextViews.get(i);
            View itemView = itemViews.get(i);
        }
        itemTextViews.clear();
        ageTextViews.clear();
        itemViews.clear();
    }


    /**
     * 侧边栏恢复未选中状态
     *
     * @param currentSelectedIndex 当前选中的index
     */
    public void resetMenuItem(int currentSelectedIndex) {
        // The loop runs over size() and looks entries up by the i-th stored key, so gaps are allowed.
        int itemTextViewCount = itemTextViews.size();
        // An index of -1 means nothing is selected, and every cached row takes the unselected
        // style.
        if (currentSelectedIndex != -1) {
            for (int i = 0; i < itemTextViewCount; i++) {
                TvLogger.d("position=" + currentSelectedIndex);
                int key = itemTextViews.keyAt(i);
                TextView itemTextView = (TextView) itemTextViews.get(key);
                TextView ageTextView = (TextView) ageTextViews.get(key);
                View itemView = itemViews.get(key);
                // SparseArray.get returns null for an absent key, so such a row is skipped.
                if (itemTextView == null) {
                    continue;
                }
                // The tag is the Integer position stored in onBindViewHolder. The row is
                // highlighted by that tag, not by its key.
                if (((Integer) itemTextView.getTag()).intValue() == currentSelectedIndex) {
                    resetMenuItemSelected(itemTextView, ageTextView, itemView);
                } else {
                    resetMenuItemUnselected(itemTextView, ageTextView, itemView);
                }
            }
        } else {
            for (int i = 0; i < itemTextViewCount; i++) {
                int key = itemTextViews.keyAt(i);
                TextView itemTextView = (TextView) itemTextViews.get(key);
                TextView ageTextView = (TextView) ageTextViews.get(key);
                View itemView = itemViews.get(key);
                // This branch has no null check. Each key in itemTextViews must also exist in
                // ageTextViews and itemViews, which holds because onBindViewHolder always puts all
                // three together.
                resetMenuItemUnselected(itemTextView, ageTextView, itemView);
            }
        }
    }

    /**
     * 恢复已选中数据状态
     *
     * @param itemTextView 显示内容的TextView
     * @param ageTextView  显示年龄的TextView
     * @param itemView     选项的整个View （包括内容和年龄）
     */
    public void resetMenuItemSelected(TextView itemTextView, TextView ageTextView, View itemView) {
        // The size matches the unselected style, so only colour, weight and scrolling mark the
        // selected row.
        itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                 context.getResources().getDimension(R.dimen.px40));
        itemTextView.setTextColor(context.getResources().getColor(R.color.white));
        itemTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        itemTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);// 跑马灯效果
        //  以下代码的语句作用用于增加跑马灯的效果
        itemTextView.setHorizontallyScrolling(true);
        itemTextView.setMarqueeRepeatLimit(-1);
        itemTextView.setSelected(true);
        itemTextView.setSelected(true);

    }

    /**
     * notifyDataSetChanged rebinds every row, but the view caches are not cleared. Keys beyond the
     * new size stay cached until clearViewSparseArray runs.
     */
    public void setDatas(List<UserTagInfo> items){
        userTags.clear();
        userTags.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * @param resId    drawable资源id
     * @param textView textview
     */
    public void setDrawableLeft(int resId, TextView textView) {
        // A resId of zero or below removes any left drawable instead of loading one.
        if (resId > 0) {
            Drawable leftIcon = ContextCompat.getDrawable(context, resId);
            textView.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }

    /**
     * 侧边菜单恢复未选中的状态
     *
     * @param itemTextView 显示内容的TextView
     * @param ageTextView  显示年龄的TextView
     * @param itemView     选项的整个View （包括内容和年龄）
     */
    private void resetMenuItemUnselected(TextView itemTextView, TextView ageTextView,
            View itemView) {
        itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                 context.getResources().getDimension(R.dimen.px40));
        itemTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        itemTextView.setTextColor(context.getResources().getColor(R.color.half_white));
        // END truncation replaces the marquee set by the selected style, and setSelected(false)
        // below stops any scrolling.
        itemTextView.setEllipsize(TextUtils.TruncateAt.END);
        itemTextView.setSelected(false);
        ageTextView.setSelected(false);
        ageTextView.setVisibility(View.GONE);
        // 设置未选中的去掉图标
        Drawable childDraw = null;
        // Passing null in every slot removes the icon set by setDrawableLeft.
        itemTextView.setCompoundDrawablesWithIntrinsicBounds(childDraw, null, null, null);
        itemView.setBackgroundResource(R.color.transparent);
    }


    @Override
    public void onBindViewHolder(final MenuViewHolder holder, final int position) {
        // position indexes userTags directly, so it must be below getItemCount().
        final UserTagInfo userTagInfo = userTags.get(position);
        holder.mItemTv.setText(userTagInfo.tagName);
        // textsize恢复默认值
        holder.mItemTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                   context.getResources().getDimension(R.dimen.px40));
        holder.mItemTv.setTag(position);
        // Each bind sets a new listener, which replaces the one a reused holder had. Focus only
        // changes the background and does not touch the selection styling that resetMenuItem
        // applies.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.itemView.setBackgroundResource(R.drawable.left_btn_focus);
                } else {
                    holder.itemView.setBackgroundResource(R.color.transparent);
                }
            }
        });
        // The age view is hidden on every bind, so a reused holder never shows an age left over
        // from an earlier row.
        holder.mAgeView.setVisibility(View.GONE);
        // 以下 tag 是确定 navigation 被点击的是哪一个的基础，不能轻易改变,adapter 刷新后 ，有可能 position 与tag的值不一样，
        // 所以设置了tag(navigation 点击事件传递的是tag ，而不是 position )值进行区分哪个被点击
        holder.mAgeView.setTag(position);
        holder.itemView.setTag(position);//itemview是整个选项的布局，而不是单独文字内容的布局。
        holder.mItemTv.setTag(position);
        // Only positions that have been bound at least once are cached, so resetMenuItem can
        // restyle only those rows.
        itemTextViews.put(position, holder.mItemTv);
        ageTextViews.put(position, holder.mAgeView);
        itemViews.put(position, holder.itemView);
        TvLogger.e("AlbumNavdapter", "   " + position);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout params from the XML apply.
        View view = inflater.inflate(R.layout.adapter_album_naviagion_item, parent, false);
        MenuViewHolder holder = new MenuViewHolder(view);
        holder.mItemTv = (TextView) view.findViewById(R.id.album_naviagion_item_tv);
        holder.mAgeView = (TextView) view.findViewById(R.id.age_naviagion_item_tv);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id. RecyclerView reads these ids only when stable ids are
        // enabled.
        return position;
    }

    /**
     * mItemTv and mAgeView are filled by onCreateViewHolder right after construction, not by the
     * constructor.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {

        public TextView mItemTv;
        public TextView mAgeView;// 显示年龄的TextView

        public MenuViewHolder(View itemView) {
            super(itemView);
        }
    }
}
