/*
 * Lists remote devices by name and reports the chosen one when Enter or the D-pad center is
 * released on a row. onBindViewHolder stores each row's RemoteInfo as the item view's tag, and the
 * key listener set in the holder reads it back, so the listener gets the device currently bound to
 * that view.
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

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {
    class DeviceViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        public DeviceViewHolder(View v){
            super(v);
            nameText = (TextView) v.findViewById(R.id.tv_device_name);
            v.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Both press and release of these keys are consumed, but the callback fires
                    // only on release, so one press gives one call.
                    if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
                        if(KeyEvent.ACTION_UP == event.getAction()){
                            RemoteInfo device = (RemoteInfo) v.getTag();
                            if(listener != null){
                                listener.onClick(device);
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
     * Held by reference, not copied; it must not be null because getItemCount reads its size.
     */
    private List<RemoteInfo> devices;

    public DeviceAdapter(List<RemoteInfo> aDevices){
        devices = aDevices;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
                RemoteInfo info = devices.get(position);
                holder.nameText.setText(info.name);
                holder.itemView.setTag(info);
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row view is inflated without a parent.
            return new DeviceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device,null));
    }

    public interface OnItemClickListener{
        void onClick(RemoteInfo device);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener aListener){
        listener = aListener;
    }


}
