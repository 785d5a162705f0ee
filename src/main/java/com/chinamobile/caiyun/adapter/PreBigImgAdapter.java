/*
 * Shows ContentInfo pictures as focusable, rounded image cells driven by remote-control focus. The
 * adapter keeps its own copy of the list, and setContents and updateContents replace it wholesale
 * before a full refresh. Each bind loads the big thumbnail through Glide, sets the video badge,
 * and installs focus and click listeners that pass the bound item to the optional listeners. A
 * pending focus position, set by setFocusViewPosition or the two-argument updateContents, makes
 * that cell request focus on its next bind and is then spent.
 */
package com.chinamobile.caiyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.mcloudtv.ui.component.roundimageview.RoundedImageView;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PreBigImgAdapter extends RecyclerView.Adapter<PreBigImgAdapter.ViewHolder> {

    /**
     * The constructor and both update paths copy entries into this list instead of keeping the
     * caller's list, so later changes to the caller's list are not seen until the next update.
     */
    public List<ContentInfo> contents = new ArrayList<>();
    /**
     * Starts at 0, so the first cell takes focus when it is first bound. It is set to -1 once
     * used, so later binds of that position do not take focus again.
     */
    private int focusViewPosition = 0;
    private OnItemFocusListener itemFocusListener;
    private OnItemClickListener itemClickListener;

    /**
     * Copies urlList into contents, so a null list throws from addAll.
     */
    public PreBigImgAdapter(Context context, List<ContentInfo> urlList) {
        this.contents.addAll(urlList);

    }

    public ContentInfo getItem(int index) {
        return this.contents.get(index);
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public void setContents(List<ContentInfo> infos) {
        this.contents.clear();
        this.contents.addAll(infos);
        notifyDataSetChanged();
    }
    public void setFocusViewPosition(int position){
        this.focusViewPosition=position;
    }

    @Override
    public void onViewRecycled(final ViewHolder holder) {

    }

    public void setItemClickListener(OnItemClickListener listener){
        this.itemClickListener=listener;
    }

    public void setItemFocusListener(OnItemFocusListener listener){
        this.itemFocusListener=listener;
    }

    public void updateContents(List<ContentInfo> contents) {
        if (this.contents != null) {
            int size = this.contents.size();
            this.contents.clear();
            this.contents.addAll(contents);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the pending focus before the refresh, so the rebind that notifyDataSetChanged starts
     * moves focus to that cell once; for example, position 4 focuses the fifth cell.
     */
    public void updateContents(List<ContentInfo> contents,int position) {
        this.focusViewPosition=position;
        updateContents(contents);
    }

    public interface OnItemFocusListener {
        void OnItemFocus(View view,ContentInfo contentInfo, Boolean isStart,int position);
    }

    public interface OnItemClickListener {
        void OnItemClick(View view,ContentInfo contentInfo);
    }

    /**
     * A bigUrl starting with "res" means the picture is the local drawable id. Anything else is
     * loaded as a URL, with the same URL also requested as a thumbnail. Any exception, including
     * the one a null bigUrl raises in startsWith, is logged and does not reach onBindViewHolder.
     */
    private void loadImage(String bigUrl, int id, RoundedImageView view) {
         {
             try {
                 view.setCornerRadius(CommonUtil.convert(R.dimen.px5));
                 RequestOptions options = new RequestOptions()
                         .centerCrop()
                         .placeholder(R.drawable.bg_album_detail_default)
                         .error(R.drawable.bg_album_detail_default);
                 if (view.getContext() != null) {
                     if (bigUrl.startsWith("res")) {
                         Glide.with(view.getContext()).load(id).apply(options).into(view);
                     } else {
                         Glide.with(view.getContext()).load(bigUrl)
                                 .thumbnail(Glide.with(view.getContext()).load(bigUrl))
                                 .apply(options)
                                 .into(view);
                     }
                 }

             } catch (Exception e) {
                 TvLogger.e("PreBigImgAdapter",e.getMessage());
             }

         }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ContentInfo contentInfo = contents.get(position);
        final RoundedImageView imageView = holder.mItemImg;
        final ImageView videoIcon = holder.mVideoIcon;
        final ImageView newFlagIv = holder.mNewIcon;
        // 加载图片
        loadImage(contentInfo.bigthumbnailURL,contentInfo.resId, imageView);

        // contentType 3 shows the video flag icon, and every other type hides it.
        if (contentInfo.contentType == 3) {
            // 视频显示流程
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            // 图片显示流程
            videoIcon.setVisibility(View.GONE);
        }
        newFlagIv.setVisibility(View.GONE);


        // The default background and focusability are set again on every bind, because a recycled
        // cell may still carry the focused background of an earlier item.
        holder.itemView.setBackgroundResource(R.drawable.bg_photo_def);
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    view.setBackgroundResource(R.drawable.bg_photo_foc);
                    // A focused cell grows to 116% over 200 ms and shrinks back to 100% when it
                    // loses focus.
                    view.animate().scaleX(1.16f).scaleY(1.16f).setDuration(200).start();
                } else {
                    view.setBackgroundResource(R.drawable.bg_photo_def);
                    view.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                }


                if(itemFocusListener!=null){
                    // getAdapterPosition is read when the event fires, so the index stays right
                    // after the list shifts. It can be NO_POSITION (-1) while the holder is
                    // detached.
                    itemFocusListener.OnItemFocus(view,contentInfo,hasFocus,holder.getAdapterPosition());
                }
            }
        });

        // Only the first bind of the matching position requests focus.
        if(position==focusViewPosition){
            holder.itemView.requestFocus();
            focusViewPosition=-1;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.OnItemClick(v,contentInfo);
                }
                // Reports the click to the Sensors Data auto-tracker after the listener has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_album_detatil_item_img_item_caiyun_pre, parent, false);
        return new ViewHolder(itemView);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView mItemImg;
        public ImageView mVideoIcon;
        public ImageView mNewIcon;

        public ViewHolder(View view) {
            super(view);
            mItemImg = (RoundedImageView) view.findViewById(R.id.item_img);
            mVideoIcon = (ImageView) view.findViewById(R.id.video_flag_iv);
            mNewIcon = (ImageView) view.findViewById(R.id.new_flag_iv);
        }
    }
}
