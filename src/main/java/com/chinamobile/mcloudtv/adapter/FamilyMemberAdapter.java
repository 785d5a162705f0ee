/*
 * Builds a RecyclerView list whose first row is a header and whose other rows each show one family
 * member through a FamilyMemberItemView. getItemViewType sends position 0 to headerViewType,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either writes the cached
 * member count into the header or passes a member's contentInfos to its row view. The header
 * holder builds a one-item tab menu in its constructor and attaches the adapter's positionCallBack
 * at that moment, so setOnPositionCallBack has to run before the header is created. The bound
 * header holder is kept in headHolders so setHeaderBroderViewFocus can reach its menu later.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.FamilyMemberItem;
import com.chinamobile.mcloudtv.db.FamilyCloudCache;
import com.chinamobile.mcloudtv.ui.component.FamilyMemberItemView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;

import java.util.List;

/**
 * Row 0 is always a header holding the member count and a tab menu. Member rows follow, shifted by
 * one.
 */
public class FamilyMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FamilyMemberItem> memberItems;
    private SparseArray<HeadViewHolder> headHolders;
    /**
     * Kept apart from the default view type 0 that member rows get from super.
     */
    private static int headerViewType = 10000;
    /**
     * Read when a header holder is constructed. It must be set before the header is first created,
     * or the menu gets the value held at that time.
     */
    private TvTabLayout.IPositionCallBack positionCallBack;

    /**
     * The list is stored as given, not copied, so changes made to it by the caller show up once
     * the adapter is notified.
     */
    public FamilyMemberAdapter(Context context, List<FamilyMemberItem> list){
        this.memberItems = list;
         headHolders = new SparseArray<>();
    }

    public FamilyMemberAdapter(Context context, List<FamilyMemberItem> list, View view){
        this.memberItems = list;
        headHolders = new SparseArray<>();
    }

    @Override
    public int getItemCount() {
        // Plus one for the header, so the header shows even when the list is null.
        return memberItems != null ? memberItems.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return headerViewType;
        }
        // All member rows share the default type, so any member holder can be reused for any
        // member position.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // This cast holds because getItemViewType gives position 0 the header type, so the
            // holder created for it is a HeadViewHolder.
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // The count comes from FamilyCloudCache on every bind, not from memberItems.
            headViewHolder.memberCountView.setText("成员："+ FamilyCloudCache.getInstance().getCount() +"人");
            // The header holder last bound is kept, and setHeaderBroderViewFocus uses it.
            if (headHolders.get(position) != headViewHolder) {
                headHolders.put(position, headViewHolder);
            }
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Undo the header offset: adapter position 1 is memberItems index 0.
            FamilyMemberItem memberItem = memberItems.get(position  - 1);
            // When memberItems is null, getItemCount returns 1, so only the header is bound and
            // this branch is not reached.
            viewHolder.familyItem.initView(memberItem.contentInfos);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {
            // Inflated without a parent, so the layout_ attributes on the header root are not
            // applied; the member layout below is inflated the same way.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_family_member_header_view, null);
            HeadViewHolder headViewHolder = new HeadViewHolder(view);
            return headViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_family_member_item, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public FamilyMemberItemView familyItem;
        public ViewHolder(View itemView) {
            super(itemView);
            familyItem = (FamilyMemberItemView) itemView.findViewById(R.id.family_item);
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder{
        TvTabLayout menuLayout;
        private TextView memberCountView;
        public HeadViewHolder(View itemView) {
            super(itemView);
            memberCountView = (TextView) itemView.findViewById(R.id.tv_member_count);
            menuLayout = (TvTabLayout) itemView.findViewById(R.id.album_detail_menu);

            initMenuLayout();
        }

        private void initMenuLayout() {
            // The menu gets exactly one entry, an add-member button with an icon and a label.
            View menuItemView = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItemContent(menuItemView, R.drawable.ic_add_member_new, R.string.family_member_add_txt);

            // Zero margins on wrap-content params, so the single entry sits directly against the
            // menu's edges.
            ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mlp.setMargins(0,0,0,0);
            menuLayout.addView(menuItemView, mlp);
            // Only the fourth border slot gets a view here, a new blank View.
            // setHeaderBroderViewFocus later fills only the first slot.
            menuLayout.setBorderView(null, null, null, new View(menuLayout.getContext()));
            menuLayout.setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
                @Override
                public void resetViewFocusAnim(ViewGroup menuLayout, int position, int currentPosition) {
                    // Both callbacks look up the menu_item_rv2 child inside the entry at the given
                    // index: the entry at currentPosition goes back to the default background, and
                    // the entry at position gets the focus background.
                    View childView = menuLayout.getChildAt(currentPosition);
                    View rv2 = childView.findViewById(R.id.menu_item_rv2);
                    rv2.setBackgroundResource(R.drawable.top_btn_default);
                    rv2.setVisibility(View.VISIBLE);
                }

                @Override
                public void setViewFocusAnim(ViewGroup menuLayout, int position, int currentPosition) {
                    View childView = menuLayout.getChildAt(position);
                    View rv2 = childView.findViewById(R.id.menu_item_rv2);
                    rv2.setBackgroundResource(R.drawable.top_btn_focus);
                    rv2.setVisibility(View.VISIBLE);
                }
            });
            menuLayout.setOnPositionCallBack(positionCallBack);
        }

        /**
         * Sets the entry's icon and label from resource ids.
         */
        private void setMenuItemContent(View view, int iconResId, int textResId) {
            ImageView imageView = (ImageView) view.findViewById(R.id.menu_item_iv2);
            TextView textView = (TextView) view.findViewById(R.id.menu_item_tv);
            imageView.setImageResource(iconResId);
            textView.setText(textResId);
        }
    }

    /**
     * Has no effect until the header has been bound once.
     */
    public void setHeaderBroderViewFocus(View view) {
        // Key 0 matches the only key onBindViewHolder writes, since the header is always bound at
        // position 0.
        HeadViewHolder headViewHolder = headHolders.get(0);
        if (headViewHolder != null) {
            // Only the first border slot is set, and the other three are passed as null.
            headViewHolder.menuLayout.setBorderView(view, null, null, null);
        }
    }

    public void setOnPositionCallBack(TvTabLayout.IPositionCallBack positionCallBack) {
        this.positionCallBack = positionCallBack;
    }
}
