/*
 * Shows audio items in a paged grid of at most 5 rows by 2 columns, binding only the rows of the
 * page chosen with showPage. Focus is a row and column pair reported through onFocusPositionChange
 * and drawn by swapping the background and scale of the row's children. The playing item is a
 * page, row and item index triple set by onPlayPositionChange, which rebinds so the matching row
 * can mark it.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AudioGroup;
import com.chinamobile.mcloudtv.bean.net.common.CloudContent;
import com.chinamobile.mcloudtv.ui.component.AudioGroupView;
import com.chinamobile.mcloudtv.ui.component.PageRecyclerView;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.List;

public class AudioPageAdapter extends PageRecyclerView.Adapter<AudioPageAdapter.AudioGroupHolder> {
    private List<List<AudioGroup>> pages;
    private int currentPage = 0;

    /**
     * Row and column within the current page; it starts at the first cell.
     */
    private int[] focusPosition = {0, 0};
    /**
     * Page, row and index into that row's contents; it stays null until playback is reported, so
     * nothing is marked before then.
     */
    private int[] playPosition;
    private Context context;

    public AudioPageAdapter(Context context, List<List<AudioGroup>> pages) {
        this.pages = pages;
        this.context = context;


    }


    /**
     * Restores the default background and scale and clears the name's selected state;
     * setViewFocused does the reverse with a 2% enlargement.
     */
    public void clearViewFocus(View view) {

        view.setBackground(context.getResources().getDrawable(R.drawable.bg_audio_item_default));
        view.setScaleX(1);
        view.setScaleY(1);
        TextView tvItemName = (TextView) view.findViewById(R.id.tv_name);
        tvItemName.setSelected(false);
    }

    public void setViewFocused(View view) {
        view.setBackground(context.getResources().getDrawable(R.drawable.bg_audio_item_focus));
        view.setScaleX(1.02f);
        view.setScaleY(1.02f);
        TextView tvItemName = (TextView) view.findViewById(R.id.tv_name);
        tvItemName.setSelected(true);
    }

    @Override
    public int getQueriedPages() {
        return pages.size();
    }

    @Override
    public int getMaxColumn() {
        return 2;
    }

    @Override
    public void showPage(int page) {
        currentPage = page;
        notifyDataSetChanged();
    }

    /**
     * Returns the last row and last column of a page; for example, three groups with one item in
     * the last give {2, 0}. An empty page or an empty last group throws.
     */
    @Override
    public int[] getEndPosition(int page) {
        List<AudioGroup> endPage = pages.get(page);
        int row = endPage.size() - 1;
        int column = endPage.get(row).contents.size() - 1;
        return new int[]{row, column};
    }

    /**
     * Stores the array without rebinding, so the new focus shows only on the next bind.
     */
    @Override
    public void onFocusPositionChange(int[] position) {
        focusPosition = position;
    }

    public void onPlayPositionChange(int[] position) {
        playPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getMaxRow() {
        return 5;
    }

    /**
     * Counts only the rows of the current page.
     */
    @Override
    public int getItemCount() {
        return pages.get(currentPage).size();
    }

    @Override
    public void onBindViewHolder(AudioGroupHolder holder, int position) {
        AudioGroup group = pages.get(currentPage).get(position);
        CloudContent playItem = null;
        // The playing item is marked only when both the play page and the play row match this
        // bind.
        if (playPosition != null && currentPage == playPosition[0] && position == playPosition[1]) {
            playItem = group.contents.get(playPosition[2]);
        }
        holder.addCloudItems(group.contents, group.indexs, CommonUtil.convert(R.dimen.px9), playItem, position);


        // A column other than 0 assumes the row has a second child; every row except the focused
        // one has all of its children cleared.
        if (position == focusPosition[0]) {
            if (focusPosition[1] == 0) {
                setViewFocused(holder.audioGroupView.getChildAt(0));

                if (group.contents.size() > 1) {
                    clearViewFocus(holder.audioGroupView.getChildAt(1));
                }

            } else {
                clearViewFocus(holder.audioGroupView.getChildAt(0));
                setViewFocused(holder.audioGroupView.getChildAt(1));

            }

        } else {
            clearViewFocus(holder.audioGroupView.getChildAt(0));
            if (group.contents.size() > 1) {
                clearViewFocus(holder.audioGroupView.getChildAt(1));
            }
        }
    }

    @Override
    public AudioGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_audio_group, parent, false);
        AudioGroupHolder holder = new AudioGroupHolder(view);
        return holder;
    }

    /**
     * Treats the base holder's vgFocus as the AudioGroupView and reports R.id.item_images as its
     * focus group.
     */
    class AudioGroupHolder extends PageRecyclerView.ViewHolder {

        private AudioGroupView audioGroupView;

        public AudioGroupHolder(View view) {
            super(view);
            audioGroupView = (AudioGroupView) vgFocus;

        }

        public void addCloudItems(List<CloudContent> contents, List<String> indexs, float height, CloudContent playItem, int position) {
            audioGroupView.initView(contents, indexs, height, playItem, position);
        }

        @Override
        public int getFocusViewGroup() {
            return R.id.item_images;
        }
    }
}
