/*
 * Shows one CategoryItemView row per category, each built from that category's list of items.
 * updateData only swaps the list reference and does not notify the RecyclerView, so the caller has
 * to request a refresh afterwards. getItemByPosition reads the same list to turn a category index
 * and an item index into its entry.
 */
package com.chinamobile.mcloudtv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.CategoryItem;
import com.chinamobile.mcloudtv.bean.net.json.response.GetCategoryListRsp;
import com.chinamobile.mcloudtv.ui.component.CategoryItemView;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;

public class FamilyCategoryAdatper extends RecyclerView.Adapter<FamilyCategoryAdatper.ItemViewHolder> {
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public  CategoryItemView categoryItemView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            categoryItemView = itemView.findViewById(R.id.category_item_view);
        }
    }

    private ArrayList<CategoryItem> categories;
    public FamilyCategoryAdatper() {
    }

    /**
     * Returns null when categoryPosition is at or past the row count, which includes the case of
     * no data; itemPosition goes straight to the inner list.
     */
    public GetCategoryListRsp.ThingsClassListDTO getItemByPosition(int categoryPosition, int itemPosition) {
        if(categoryPosition<getItemCount()) {
            return categories.get(categoryPosition).categoryBasics.get(itemPosition);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    public void updateData(ArrayList<CategoryItem> categories){
        this.categories = categories;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        CategoryItem data = categories.get(position);
        // Each bind hands the row view the category's items and a value converted from the px9
        // dimension resource.
        holder.categoryItemView.initView(data.categoryBasics, CommonUtil.convert(R.dimen.px9));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_family_category, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }
}
