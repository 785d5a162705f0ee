/*
 * Shows a list of content thumbnails, each loaded into a rounded image view with Glide and marked
 * with a video icon for one content type. The adapter keeps its own list: setContents replaces it,
 * addContents appends and refreshes everything, and updateContents appends and reports only the
 * inserted range. Each bind gives the row view a fresh ID from a static counter shared by all
 * instances. Focus scales a row up and reports it together with its adapter position; clicks go to
 * an optional listener and are then passed to SensorsData tracking.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.ui.component.roundimageview.RoundedImageView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PreBigImgAdapter extends RecyclerView.Adapter<PreBigImgAdapter.ViewHolder> {

    private OnItemClickListener itemClickListener;
    private OnItemFocusListener itemFocusListener;
    public List<ContentInfo> contents = new ArrayList<>();

    /**
     * The counter is static, so IDs keep rising across every instance and every bind: the first
     * bind gets 1253223, the next 1253224, and so on; the counter is never reset.
     */
    private final static int NEW_VIEW_TAG_ID_START = 1253223;
    private static int nextViewId = NEW_VIEW_TAG_ID_START;

    public PreBigImgAdapter(Context context, List<ContentInfo> contentInfos) {
        // The passed list's elements are copied into this adapter's own list, so later changes to
        // the caller's list do not show here; a null argument makes addAll throw.
        contents.addAll(contentInfos);
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public void addContents(List<ContentInfo> contentInfos) {
        if(contents != null){
            contents.addAll(contentInfos);
        }
        notifyDataSetChanged();
    }

    public ContentInfo getItem(int position) {
        return contents.get(position);
    }

    public void setContents(List<ContentInfo> contentInfos) {
        contents.clear();
        contents.addAll(contentInfos);
        notifyDataSetChanged();
    }

    public void updateContents(List<ContentInfo> contentInfos) {
        if(contents != null){
            int previousSize = contents.size();
            contents.addAll(contentInfos);
            // Reports only the newly appended range; with 10 items and 5 added, positions 10 to 14
            // are announced as inserted.
            notifyItemRangeInserted(previousSize, contentInfos.size());
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemFocusListener(OnItemFocusListener itemFocusListener){
        this.itemFocusListener = itemFocusListener;
    }

    private void loadImage(String image, int resId, RoundedImageView imageView) {
        // The default picture is set first, so a recycled view does not show its previous image
        // while the new load runs.
        imageView.setImageResource(R.drawable.bg_album_detail_default);

        float radius;
        try {
            radius = CommonUtil.convert(R.dimen.px5);

            imageView.setCornerRadius(radius);

            RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_album_detail_default)
                .error(R.drawable.bg_album_detail_default);

                if (imageView.getContext() != null) {
                    // A path starting with "res" loads the local resource ID instead of the
                    // string; a null path throws here, is caught below, and the default picture
                    // stays.
                    if (image.startsWith("res")) {
                        Glide.with(imageView.getContext())
                            .load(resId)
                            .apply(options)
                            .into(imageView);
                    } else {
                        Glide.with(imageView.getContext())
                            .load(image)
                            .thumbnail(Glide.with(imageView.getContext()).load(image))
                            .apply(options)
                            .into(imageView);
                    }
                }

        }catch (Exception e){
            // Failures from the dimension lookup or Glide are only logged, so the item keeps its
            // default picture.
            TvLogger.e("PreBigImgAdapter", e.getMessage());
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TvLogger.d(PreBigImgAdapter.class.getSimpleName(), "onBindViewHolder position: " + position);
        final ContentInfo info = contents.get(position);
        RoundedImageView mItemImg = holder.mItemImg;
        ImageView mVideoIcon = holder.mVideoIcon;
        ImageView mNewIcon = holder.mNewIcon;

        // 图片
        String thumbnailURL = info.getBigthumbnailURL();
        int resId = info.getResId();
        loadImage(thumbnailURL, resId, mItemImg);

        // 视频标签
        if (info.getContentType() == 3) {
            // Only a content type of 3 shows the video icon.
            mVideoIcon.setVisibility(View.VISIBLE);
        } else {
            mVideoIcon.setVisibility(View.GONE);
        }
        // The new icon is hidden on every bind.
        mNewIcon.setVisibility(View.GONE);

        // The ID comes from the shared counter, so a rebound view gets a new ID each time rather
        // than a stable one.
        holder.itemView.setId(nextViewId++);
        holder.itemView.setBackgroundResource(R.drawable.bg_photo_def);
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)  {
                    v.setBackgroundResource(R.drawable.bg_photo_foc);
                    // A focused row switches to the focus background and scales to 1.16 over 200
                    // ms; losing focus returns it to normal size.
                    v.animate().scaleX(1.16f).scaleY(1.16f).setDuration(200).start();
                } else {
                    v.setBackgroundResource(R.drawable.bg_photo_def);
                    v.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                }

                if(itemFocusListener != null)
                    itemFocusListener.OnItemFocus(v, info, hasFocus, holder.getAdapterPosition());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(v, info);
                }
                // Tracking runs whether or not a click listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_album_detatil_item_img_item_pre, parent, false);
        return new ViewHolder(v);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder  {
        // 图
        public RoundedImageView mItemImg;

        public ImageView mVideoIcon;
        public ImageView mNewIcon;

        public ViewHolder(View view) {
            super(view);
            mItemImg = view.findViewById(R.id.item_img);
            mVideoIcon = view.findViewById(R.id.video_flag_iv);
            mNewIcon = view.findViewById(R.id.new_flag_iv);
        }
    }

    public interface OnItemClickListener {
        public void OnItemClick(View v, ContentInfo contentInfo);
    }

    public interface OnItemFocusListener {
        public void OnItemFocus(View v, ContentInfo contentInfo, Boolean hasFocus, int position);
    }
}
