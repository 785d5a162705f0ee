/*
 * Lists remote directories by name and, on key release, reports either the chosen directory (Enter
 * or D-pad center) or a request to open its subdirectories (D-pad right). onBindViewHolder keeps
 * each row's RemoteInfo as the item view's tag, and the key listener set in the holder reads it
 * back.
 */
package com.chinamobile.mcloudtv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.RemoteInfo;

import java.util.ArrayList;
import java.util.List;

public class DirsAdapter extends RecyclerView.Adapter<DirsAdapter.DirViewHolder> {


    class DirViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        public DirViewHolder(View v){
            super(v);
            nameText = (TextView) v.findViewById(R.id.tv_dir_name);
            v.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Both key groups are consumed on press and release, and each callback fires
                    // only on release; consuming D-pad right also stops the default focus move to
                    // the right.
                    if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
                        if(KeyEvent.ACTION_UP == event.getAction()){
                            RemoteInfo device = (RemoteInfo) v.getTag();
                            if(listener != null){
                                listener.onDirChosen(device);
                            }
                        }
                        return true;
                    }

                    if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        if(KeyEvent.ACTION_UP == event.getAction()){
                            RemoteInfo device = (RemoteInfo) v.getTag();
                            if(listener != null){
                                listener.goIntoSubDir(device);
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Owned by the adapter: refresh copies into it, so later changes to the caller's list do not
     * show up here.
     */
    private List<RemoteInfo> dirs;
    private OnItemClickListener listener;

    public DirsAdapter(){
        dirs = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return dirs.size();
    }

    public void refresh(List<RemoteInfo> aDirs){
        // A null or empty list is ignored and the previous directories stay on screen, so this
        // method cannot clear the list.
        if(aDirs ==null || aDirs.isEmpty())return;
        dirs.clear();
        dirs.addAll(aDirs);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener aListener){
        listener = aListener;
    }

    @Override
    public void onBindViewHolder(DirViewHolder holder, int position) {
                RemoteInfo dir = dirs.get(position);
                holder.itemView.setTag(dir);
                holder.nameText.setText(dir.name);
    }

    @Override
    public DirViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DirViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dir,null));
    }

    public interface OnItemClickListener{
        void onDirChosen(RemoteInfo dir);
        void goIntoSubDir(RemoteInfo dir);
    }
}
