/*
 * Binds one row per city group from the address-list cache into a RecyclerView, and each row's
 * AddressItemView lays out that group's city entries. The list stays null until updateData is
 * called, and getItemCount reports zero until then.
 */
package com.chinamobile.caiyun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.db.IntellectAddressListCache;
import com.chinamobile.caiyun.net.bean.intellencebean.CityInfoItem;
import com.chinamobile.caiyun.ui.component.AddressItemView;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;

public class IntellectAddressListItemAdatper extends RecyclerView.Adapter<IntellectAddressListItemAdatper.ItemViewHolder> {

    private ArrayList<CityInfoItem> cityItems;

    /**
     * Only rowPos is checked against getItemCount; position is passed straight to that row's
     * cityInfos list without a range check.
     */
    public Object getItemByPosition(int rowPos,int position) {
        if(rowPos<getItemCount()) {
            return cityItems.get(rowPos).cityInfos.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return cityItems != null ? cityItems.size() : 0;
    }

    /**
     * Swaps in the cache's current list without notifying the adapter, so the caller must trigger
     * a refresh for bound rows to change.
     */
    public void updateData(){
        cityItems = IntellectAddressListCache.getInstance().getAlbumDetailItemArrayList();
    }
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        TvLogger.d("footprint position=" + position);
        CityInfoItem item =  cityItems.get(position);
        // Spacing handed to the row view is the px9 dimension converted by CommonUtil.
        holder.mAddressItemView.initView(item.cityInfos, CommonUtil.convert(R.dimen.px9));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address_list, parent,
                false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public AddressItemView mAddressItemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mAddressItemView = (AddressItemView) itemView.findViewById(R.id.footprint_item_view);
        }
    }
}
