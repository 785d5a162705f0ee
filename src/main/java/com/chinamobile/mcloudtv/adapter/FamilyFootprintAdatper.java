/*
 * Lays out footprint rows, where each CityInfoItem becomes one row whose FootprintItemView is
 * filled with that item's cityInfos. The list is null until updateData supplies one, and
 * getItemCount reports 0 until then.
 */
package com.chinamobile.mcloudtv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.CityInfoItem;
import com.chinamobile.mcloudtv.ui.component.FootprintItemView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;

public class FamilyFootprintAdatper extends RecyclerView.Adapter<FamilyFootprintAdatper.ItemViewHolder> {
    private ArrayList<CityInfoItem> cityInfoItems;

    @Override
    public int getItemCount() {
        return cityInfoItems != null ? cityInfoItems.size() : 0;
    }

    /**
     * Returns entry itemPosition of that row's cityInfos, or null when position is at or past the
     * row count. For example, with 3 rows, position 3 gives null.
     */
    public Object getItemByPosition(int position,int itemPosition){
        if (position < getItemCount()) {
            return cityInfoItems.get(position).cityInfos.get(itemPosition);
        }
        return null;
    }

    /**
     * Only swaps the list reference and does not notify the adapter's observers.
     */
    public void updateData(ArrayList<CityInfoItem> cityInfoItems){
        this.cityInfoItems = cityInfoItems;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_family_footprint, parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        TvLogger.d("footprint position=" + position);
        CityInfoItem data = cityInfoItems.get(position);
        // Passes the row's cities along with a value that CommonUtil.convert derives from the px9
        // dimension.
        holder.footprintItemView.initView(data.cityInfos, CommonUtil.convert(R.dimen.px9));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        public FootprintItemView footprintItemView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            footprintItemView = (FootprintItemView) itemView.findViewById(R.id.footprint_item_view);
        }
    }
}
