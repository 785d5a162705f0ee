/*
 * Binds cloud members to avatar-and-name tiles for a member-management list, putting a crown on
 * the member whose relation is 0 and placing that member first. The list passed to the constructor
 * is kept by reference and refilled by setAlbumMembers. setAlbumMembers first reorders the
 * incoming list in place through moveOwnerToFirst, then copies it. onBindViewHolder resets
 * recycled views, loads avatars through ImageLoadController, and scales the head image on focus.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CloudMember;
import com.chinamobile.mcloudtv.interfaces.OnItemClickMemberListener;
import com.chinamobile.mcloudtv.utils.ImageLoadController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 成员管理列表adapter
 */
public class MemberManagerAdapter extends RecyclerView.Adapter<MemberManagerAdapter.MemberHolder> {
    private Context mContext;
    private OnItemClickMemberListener memberListener;
    /**
     * Replaced by the constructor's argument; getItemCount treats null as empty, and
     * setAlbumMembers does nothing while it is null.
     */
    private ArrayList<CloudMember> members = new ArrayList<>();

    public MemberManagerAdapter(Context context, ArrayList<CloudMember> members) {
        this.mContext = context;
        this.members = members;
    }

    public void setOnItemClick(OnItemClickMemberListener listener) {
        this.memberListener = listener;
    }

    /**
     * Clears members before copying, so albumMembers must be a different list object from members
     * or nothing is copied; the adapter is not notified here, so the caller must refresh the view.
     */
    public void setAlbumMembers(ArrayList<CloudMember> albumMembers) {
        if (members != null) {
            members.clear();
            if (albumMembers != null) {
                moveOwnerToFirst(albumMembers);
                members.addAll(albumMembers);
            }
        }
    }

    /**
     * Moves the first member with relation 0 to the front and keeps the others in order, so [A(1),
     * B(0), C(2)] becomes [B, A, C]; with no such member the list is left as it was.
     */
    private void moveOwnerToFirst(ArrayList<CloudMember> albumMembers){
        if (albumMembers != null) {
            CloudMember owner = null;
            // 克隆一个列表
            ArrayList<CloudMember> tmp = new ArrayList<>();
            // tmp keeps the original order so that albumMembers can be cleared and rebuilt from
            // it.
            tmp.addAll(albumMembers);
            Iterator<CloudMember> itr = albumMembers.iterator();
            while (itr.hasNext()) {
                CloudMember iterm = itr.next();
                if (iterm.getRelation() == 0) {
                    owner = iterm;
                    break;
                }
            }
            if (owner == null) {
                return;
            }
            // remove(Object) drops the first element equal to owner, leaving the rest to follow
            // owner in their original order.
            tmp.remove(owner);
            albumMembers.clear();
            albumMembers.add(owner);
            for (CloudMember cm : tmp) {
                albumMembers.add(cm);
            }
            tmp.clear();
        }
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_member_manager_layout, null);
        MemberHolder holder = new MemberHolder(view);
        holder.itemLayout = view.findViewById(R.id.adapter_member_manager_layout);
        holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.adapter_member_manager_sdv);
        holder.nameView = (TextView) view.findViewById(R.id.adapter_member_manager_tv);
        holder.crownView = (ImageView) view.findViewById(R.id.adapter_member_manager_zr_crown);
        holder.headImgLayout = (RelativeLayout) view.findViewById(R.id.adapter_member_manager_headimg_rl);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MemberHolder holder, int position) {
        // The crown is hidden first because holders are recycled and may still show a previous
        // owner's crown.
        holder.avatarView.setFocusable(true);
        holder.crownView.setVisibility(View.GONE);
        CloudMember member = members.get(position);
        // A member without account info gets the literal text "null" and a click that goes to
        // memberListener, so setOnItemClick must be called before such a tile is clicked; members
        // with account info get no click listener here.
        if (member.getCommonAccountInfo() == null) {
            holder.nameView.setText("null");
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    memberListener.onItemClick(v);
                }
            });
        } else {
            ImageLoadController.downLoadImageRequest(holder.avatarView, member.getUserImageURL(), R.drawable.ic_video_member);
            holder.nameView.setText(member.getCloudNickName());
            if (member.getRelation() == 0) {
                holder.crownView.setVisibility(View.VISIBLE);
                holder.crownView.setImageResource(R.drawable.zr_crown);
            }else{
                holder.crownView.setVisibility(View.GONE);
            }
        }
        // Gaining focus highlights the head image and scales it to 1.03 over 200 ms; losing focus
        // reverses both.
        holder.itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.headImgLayout.setBackgroundResource(R.drawable.ic_member_select);
                    holder.headImgLayout.animate().scaleX(1.03f).scaleY(1.03f).setDuration(200).start();
                } else {
                    holder.headImgLayout.setBackgroundResource(R.color.transparent);
                    holder.headImgLayout.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MemberHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public SimpleDraweeView avatarView;
        public TextView nameView;
        public ImageView crownView;
        public RelativeLayout headImgLayout;

        public MemberHolder(View itemView) {
            super(itemView);
        }
    }
}
