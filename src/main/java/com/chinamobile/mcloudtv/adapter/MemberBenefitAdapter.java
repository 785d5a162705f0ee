/*
 * Shows member benefits in rows of up to four, with each row a BenefitItem drawn by a
 * MemberBenefitItemView. updateViews stores the full list in the static cache, cuts lists longer
 * than seven to seven entries plus a "更多权益" entry, then groups the result into rows. The member
 * level is only stored and returned, and getNameLevel maps a level to a page title.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.caiyun.bean.net.json.response.MemberBenefit;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.BenefitItem;
import com.chinamobile.mcloudtv.ui.component.MemberBenefitItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专享权益的适配器
 */
public class MemberBenefitAdapter extends RecyclerView.Adapter<MemberBenefitAdapter.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Static, so it is shared by every instance. updateViews replaces it with the caller's list,
     * so clearDatas then empties that same caller list.
     */
    public static List<MemberBenefit> cacheMemBenfits = new ArrayList<>();
    private int memberLevel;
    private List<BenefitItem> benefitItems;

    public MemberBenefitAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void clearDatas() {
        if (null != cacheMemBenfits && cacheMemBenfits.size() > 0) {
            cacheMemBenfits.clear();
        }
    }

    /**
     * Starts a new row at every index divisible by 4. For example, 5 benefits give rows of 4 and
     * 1, and 8 give two rows of 4. An empty input gives an empty list and null gives null.
     */
    public ArrayList<BenefitItem> getBenefitItem(List<MemberBenefit> datas) {
        if (null != datas) {
            int dataCount = datas.size();
            BenefitItem benefitItem = null;
            ArrayList<BenefitItem> items = new ArrayList<>();
            for (int i = 0; i < dataCount; i++) {
                if (i % 4 == 0) {
                    benefitItem = new BenefitItem();
                    benefitItem.contents = new ArrayList<>();
                    items.add(benefitItem);
                }
                benefitItem.contents.add(datas.get(i));
            }
            return items;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // No rows until updateViews has produced a grouping.
        return benefitItems == null ? 0 : benefitItems.size();
    }

    public int getLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void updateViews(List<MemberBenefit> memberBenefits) {
        MemberBenefitAdapter.cacheMemBenfits = memberBenefits;

        // Lists longer than seven show seven entries plus a "more" entry with an empty icon URL.
        // For example, 10 benefits become 8 entries, which is two full rows, while the static
        // cache still holds all 10.
        if (null != memberBenefits && memberBenefits.size() > 7) {
            List<MemberBenefit> temp = memberBenefits.subList(0, 7);
            memberBenefits = new ArrayList<>(8);

            MemberBenefit moreBen = new MemberBenefit();
            moreBen.benefitIconUrl = "";
            moreBen.benefitDesc = "更多权益";

            memberBenefits.addAll(temp);
            memberBenefits.add(moreBen);
        }

        benefitItems = getBenefitItem(memberBenefits);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BenefitItem item = benefitItems.get(position);
        holder.benefitItemView.initView(item.contents);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_member_benefit_item, null);
        return new ViewHolder(view);
    }

    /**
     * 获取权益页名字的等级
     *
     * @param level
     * @return
     */
    public String getNameLevel(int level) {
        // Level 2 maps to "超级会员权益" and level 3 to "尊享会员权益". Level 1 and any other value fall to
        // "普通会员权益".
        String levelName;
        switch (level) {
            case 1:
            default:
                levelName = "普通会员权益";
                break;
            case 2:
                levelName = "超级会员权益";
                break;
            case 3:
                levelName = "尊享会员权益";
                break;
        }
        return levelName;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public MemberBenefitItemView benefitItemView;

        public ViewHolder(View view) {
            super(view);
            benefitItemView = view.findViewById(R.id.benefit_item_view);
        }
    }
}
