/*
 * Lays out video-call members in rows, one FamilyMemberItem per row, each drawn by a
 * VideoMemberItemView from that row's contentInfos. The holder implements TVRecyclerView's focus
 * callbacks, where position is {row, column} and only the column picks a child inside the row.
 * Focus gives a child the ll_item highlight background and scales it up; clearing focus restores
 * both, with or without animation.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.FamilyMemberItem;
import com.chinamobile.mcloudtv.ui.component.VideoMemberItemView;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;

import java.util.List;

/**
 * 视频通话成员adapter
 */
public class VideoMemberAdapter extends RecyclerView.Adapter<VideoMemberAdapter.ViewHolder> {
    private Context context;
    private List<FamilyMemberItem> data;

    public VideoMemberAdapter(Context context, List<FamilyMemberItem> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_member_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FamilyMemberItem familyMemberItem = data.get(position);
        holder.familyItem.initView(familyMemberItem.contentInfos);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends TVRecyclerView.Holder {
        public VideoMemberItemView familyItem;

        public ViewHolder(View itemView) {
            super(itemView);
            familyItem = (VideoMemberItemView) itemView.findViewById(R.id.video_item);
        }

        @Override
        public void focusTo(int[] position) {
            // position[1] must be below getChildCount(); for example, {0, 2} highlights the third
            // member of this row and scales it to 1.05 over 200 ms.
            View child = familyItem.getChildAt(position[1]);
            familyItem.setFocusPosition(position[1]);
            RelativeLayout itemBg = (RelativeLayout) child.findViewById(R.id.ll_item);
            itemBg.setBackgroundResource(R.drawable.bg_photo_foc);
            child.animate().scaleX(1.05f).scaleY(1.05f).setDuration(200).start();
        }

        @Override
        public void clearFocusAt(int[] position) {
            View child = familyItem.getChildAt(position[1]);
            RelativeLayout itemBg = (RelativeLayout) child.findViewById(R.id.ll_item);
            itemBg.setBackgroundResource(R.color.transparent);
            child.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }

        @Override
        public void clearFocusWithoutAnim(int index) {
            View child = familyItem.getChildAt(index);
            RelativeLayout itemBg = (RelativeLayout) child.findViewById(R.id.ll_item);
            itemBg.setBackgroundResource(R.color.transparent);
            child.animate().cancel();
            child.setScaleX(1f);
            child.setScaleY(1f);
        }

        @Override
        public int getChildCount() {
            return familyItem.getChildCount();
        }
    }
}
