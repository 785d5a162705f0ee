/*
 * Shows each FamilyCloud's name as a row of a RecyclerView menu. A row's text and background
 * change as the row gains or loses focus, and the row whose position equals defaultSelect shows
 * the chosen icon. Every bind tags the row's views with their position and records the item, text
 * and icon views in three SparseArrays keyed by that position. resetMenuItem uses those records to
 * restyle rows by position without moving focus. setDefaultSelect only affects rows bound after it
 * is called.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.FamilyCloud;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;

public class FamilyCloudTitleAdapter
    extends RecyclerView.Adapter<FamilyCloudTitleAdapter.ViewHolder> {
    private Context context;
    /**
     * Bound row views keyed by adapter position. They are filled in onBindViewHolder together with
     * textViews and checkViews, so all three hold the same keys. A holder re-bound at another
     * position also stays under its old key, which is why resetMenuItem goes by each view's tag
     * rather than by its key.
     */
    private SparseArray<View> itemViews;
    private SparseArray<TextView> textViews;
    private SparseArray<ImageView> checkViews;
    private List<FamilyCloud> cloudList;
    /**
     * Position whose icon shows as chosen. As an unset int field it starts at 0, so the first row
     * is marked until setDefaultSelect changes it.
     */
    private int defaultSelect;

    public FamilyCloudTitleAdapter(Context context, List<FamilyCloud> familyCloudList) {
        this.context = context;
        this.cloudList = familyCloudList;
        itemViews = new SparseArray<>();
        textViews = new SparseArray<>();
        checkViews = new SparseArray<>();
    }

    @Override
    public int getItemCount() {
        return cloudList.size();
    }

    /**
     * Returns the live map itself, so the caller also sees rows that are bound later.
     */
    public SparseArray<View> getmViewSparseArray() {
        return itemViews;
    }

    /**
     * 设置菜单栏指定项获得焦点后的样式
     */
    public void resetMenuDefaultItemSelected(TextView textView, ImageView imageView, View view) {
        // Gives the text the same enlarged bold white marquee look as resetMenuItemSelected, but
        // without the focus background.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            context.getResources().getDimension(R.dimen.px40));
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setHorizontallyScrolling(true);
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(true);
    }

    /**
     * With -1, every recorded row is drawn unselected. With any other value, the row whose tag
     * equals position gets the selected style and all others the unselected one. For example,
     * resetMenuItem(2) leaves only rows tagged 2 highlighted and turns every other row back to
     * 32px half-white text.
     */
    public void resetMenuItem(int position) {
        TextView textView;
        ImageView imageView;
        View view;
        int count = itemViews.size();
        if (position == -1) {
            // valueAt walks the three arrays in the same ascending key order, so index i picks the
            // views of one row.
            for (int i = 0; i < count; i++) {
                textView = textViews.valueAt(i);
                imageView = checkViews.valueAt(i);
                view = itemViews.valueAt(i);
                resetMenuItemUnSelected(textView, imageView, view);
            }
        } else {
            for (int i = 0; i < count; i++) {
                view = itemViews.valueAt(i);
                textView = textViews.valueAt(i);
                imageView = checkViews.valueAt(i);
                // The item view's tag holds the position it was last bound to, and that tag
                // decides the style.
                if (view != null) {
                    int tag = (int) view.getTag();
                    TvLogger.e("FamilyCloudTitleAdapter", "resetMenuItem: position = " + position
                        + "   tag = " + tag);
                    if (tag == position) {
                        resetMenuItemSelected(textView, imageView, view);
                    } else {
                        resetMenuItemUnSelected(textView, imageView, view);
                    }
                }
            }
        }
    }

    public void resetMenuItemSelected(TextView textView, ImageView imageView, View view) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            context.getResources().getDimension(R.dimen.px40));
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setHorizontallyScrolling(true);
        // A repeat limit of -1 keeps the marquee scrolling without end. A TextView only runs its
        // marquee while selected, hence setSelected(true).
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(true);

        view.setBackgroundResource(R.drawable.rectangle_focus_bg_fix_size);
    }

    /**
     * Reverse of resetMenuItemSelected: 32px normal half-white text, an end ellipsis, a marquee
     * stopped by clearing selection, and a transparent background.
     */
    public void resetMenuItemUnSelected(TextView textView, ImageView imageView, View view) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            context.getResources().getDimension(R.dimen.px32));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView.setTextColor(context.getResources().getColor(R.color.half_white));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSelected(false);

        view.setBackgroundResource(R.color.transparent);
    }

    /**
     * Only stores the position, so rows already on screen keep their icon until they are rebound.
     */
    public void setDefaultSelect(int position) {
        defaultSelect = position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FamilyCloud familyCloud = cloudList.get(position);
        holder.tvText.setText(familyCloud.getCloudName());

        // The listener is set again on every bind and applies, inline, the same two looks as
        // resetMenuItemSelected and resetMenuItemUnSelected as focus comes and goes.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.itemView.setBackgroundResource(R.drawable.rectangle_focus_bg_fix_size);
                    holder.tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.px40));
                    holder.tvText.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tvText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.tvText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    holder.tvText.setHorizontallyScrolling(true);
                    holder.tvText.setMarqueeRepeatLimit(-1);
                    holder.tvText.setSelected(true);
                } else {
                    holder.itemView.setBackgroundResource(R.color.transparent);
                    holder.tvText.setTextColor(context.getResources().getColor(R.color.half_white));
                    holder.tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.px32));
                    holder.tvText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    holder.tvText.setEllipsize(TextUtils.TruncateAt.END);
                    holder.tvText.setSelected(false);
                }
            }
        });

        // The tags hold the row's current position; resetMenuItem reads the item view's tag back
        // as an int.
        holder.tvText.setTag(position);
        holder.ivCheck.setTag(position);
        holder.itemView.setTag(position);

        itemViews.put(position, holder.itemView);
        checkViews.put(position, holder.ivCheck);
        textViews.put(position, holder.tvText);

        if (defaultSelect == position) {
            holder.ivCheck.setImageResource(R.drawable.family_icon_chossed);
        } else {
            holder.ivCheck.setImageResource(R.drawable.family_icon_default);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
            .inflate(R.layout.adapter_family_cloud_title_item, null, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Callback contract carrying a row position and whether that row has focus.
     */
    public interface OnFocusPositionListener {
        void focusPosition(int position, boolean isFocus);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCheck;
        public TextView tvText;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            tvText = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
