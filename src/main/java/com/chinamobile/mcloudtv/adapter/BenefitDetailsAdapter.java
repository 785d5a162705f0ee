/*
 * Shows a list of BenefitItem rows, handing each row's contents to a BenefitItemView; updateViews
 * swaps the whole list and redraws every row.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.BenefitItem;
import com.chinamobile.mcloudtv.ui.component.BenefitItemView;

import java.util.List;

public class BenefitDetailsAdapter extends RecyclerView.Adapter<BenefitDetailsAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Kept by reference and may be null until updateViews runs; getItemCount then reports 0.
     */
    private List<BenefitItem> items;


    public BenefitDetailsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    public void updateViews(List<BenefitItem> items) {
        // The list is stored, not copied, so later edits by the caller show up only after another
        // notify.
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BenefitItem item = items.get(position);
        holder.benefitItemView.initView(item.contents);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes in the XML are not turned into
        // layout params.
        View itemView = inflater.inflate(R.layout.adapter_benefit_item, null);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public BenefitItemView benefitItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            benefitItemView = (BenefitItemView) itemView.findViewById(R.id.benefit_item_view);
        }
    }
}
