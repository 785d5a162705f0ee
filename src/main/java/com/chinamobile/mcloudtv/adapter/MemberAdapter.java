/*
 * Lists membership products as cards and binds each MemberShipInfo's background image, level icon,
 * name, monthly price, expiry text and focus styling. The caller's list is held and changed in
 * place: updateOrderStatus moves ordered products to the front, updataSubscribe replaces matching
 * products at the end, updateOrderStatusFujian keeps only ordered ones, and updateClear empties
 * it. orderedContractIds holds the IDs from the latest order update, and binding reads it to hide
 * prices. Focus is a flag on each item; updateFocus and the order update set it, and
 * onBindViewHolder draws it.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.bean.net.json.response.MemberShipInfo;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.caiyun.utils.TimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.ViewHolder> {
    private List<MemberShipInfo> memberShipInfos;
    private List<String> orderedContractIds;

    private LayoutInflater inflater;

    /**
     * Keeps the caller's list itself, which must be non-null and must support removal and
     * insertion because the update methods edit it in place.
     */
    public MemberAdapter(Context context, List<MemberShipInfo> datas, boolean isShowCancel, boolean isRegister) {
        inflater = LayoutInflater.from(context);
        memberShipInfos = datas;
        orderedContractIds = new ArrayList<>(datas.size());
    }

    /**
     * 设置订购状态
     *
     * @param orderedContracts
     */
    private void applyOrderStatus(List<MemberShipInfo> orderedContracts) {
        // Removes from the list every product whose ID appears in the ordered list. It records all
        // ordered IDs, drops level -1 entries from the ordered copy and prepends the rest. For
        // example, [A,B,C] with ordered [C (level 2), X (level -1)] becomes [C,A,B], with IDs
        // {C,X}. Every product needs a non-null contract ID for the equals call.
        orderedContractIds.clear();
        Iterator<MemberShipInfo> iterator = memberShipInfos.iterator();
        while (iterator.hasNext()) {
            String contractId = iterator.next().getContractID();
            for (MemberShipInfo orderd : orderedContracts) {
                if (contractId.equals(orderd.getContractID())) {
                    //这里直接移除，把排序后的数据直接添加到数据列表的最前面
                    iterator.remove();
                    break;
                }
            }
        }

        // Level -1 entries are still recorded as ordered before being removed, so isOrdered
        // reports them even though they are not shown.
        Iterator<MemberShipInfo> it = orderedContracts.iterator();
        while (it.hasNext()) {
            MemberShipInfo orderedProduct = it.next();
            orderedContractIds.add(orderedProduct.getContractID());
            if (-1 == orderedProduct.getMemberLevel()) {
                it.remove();
            }
        }

        //把已经订购的商品 插入到数据列表的最前面
        memberShipInfos.addAll(0, orderedContracts);

        // Only the first focused item is cleared, and then the new first item, the earliest
        // ordered product if any, takes focus.
        if (null != memberShipInfos && memberShipInfos.size() > 0) {
            for (int i = 0; i < memberShipInfos.size(); i++) {
                if (memberShipInfos.get(i).isFocus()) {
                    memberShipInfos.get(i).setFocus(false);
                    break;
                }
            }
            memberShipInfos.get(0).setFocus(true);
        }

        notifyDataSetChanged();
    }

    /**
     * 根据等级获取相应的等级的背景图
     *
     * @param memberLevel
     * @return
     */
    public static int getImgRes(Integer memberLevel) {
        // Levels 1, 2, 3 and 8 have their own images, and any other level gets the default image,
        // which is the same as level 1. A null level fails on unboxing in the switch.
        int resId = R.drawable.buy_member_default;//默认图片
        switch (memberLevel) {
            case 1://普通会员
                resId = R.drawable.buy_member_default;
                break;

            case 2://尊享会员
                resId = R.drawable.buy_diamond;
                break;
            case 3://超级会员
                resId = R.drawable.enjoy_icon;
                break;
            case 8://订阅会员
                resId = R.drawable.buy_member_subscribe_default;
                break;

        }
        return resId;
    }

    /**
     * 获取会员等级对应的角标图标
     *
     * @param memberLevel
     * @return
     */
    public static int getLevelIcon(Integer memberLevel) {
        // Same level mapping as getImgRes but for the corner icon; unknown levels get user_icon.
        int resId = R.drawable.user_icon;
        switch (memberLevel) {
            case 1://普通会员
                resId = R.drawable.general_member;
                break;

            case 2://尊享会员
                resId = R.drawable.distinguished_member;
                break;
            case 3://超级会员
                resId = R.drawable.super_member;
                break;
            case 8://订阅会员
                resId = R.drawable.subscribe_member;
                break;
        }
        return resId;
    }

    public Pair<Integer, Integer> getHighLightPosition() {
        int firstH = 0;
        int secondH = 0;
        if (memberShipInfos.size() > 2 && memberShipInfos.size() - 1 == 0) {
            secondH = 2;
        }
        TvLogger.d("MemberAdapter", String.format(Locale.CHINA, "first:%d;second:%d;", firstH, secondH));
        return new Pair<>(firstH, secondH);
    }

    @Override
    public int getItemCount() {
        return memberShipInfos.size();
    }

    public MemberShipInfo getMemberShipInfoForPosition(int index) {
        // Returns null for an index past the end or a null list; a negative index still throws.
        return memberShipInfos != null && index < memberShipInfos.size() ? memberShipInfos.get(index) : null;
    }

    public List<MemberShipInfo> getMemberShipInfos() {
        return memberShipInfos;
    }

    /**
     * 该产品当前用户是否已经订购过
     *
     * @param contractId
     * @return
     */
    public boolean isOrdered(String contractId) {
        // Reflects only the most recent updateOrderStatus or updateOrderStatusFujian call.
        return orderedContractIds.contains(contractId);
    }

    public void updataSubscribe(List<MemberShipInfo> subscribe) {
        // Drops products whose ID matches any incoming entry and then appends the whole incoming
        // list at the end. For example, [A,B,C] with [B'] sharing B's ID becomes [A,C,B'], and
        // notifyItemRangeInserted covers only position 2, count 1.
        Iterator<MemberShipInfo> it = memberShipInfos.iterator();
        while (it.hasNext()) {
            String contractId = it.next().getContractID();
            for (MemberShipInfo orderd : subscribe) {
                if (contractId.equals(orderd.getContractID())) {
                    it.remove();
                    break;
                }
            }
        }
        if (null != subscribe && subscribe.size() > 0) {
            int posStart = memberShipInfos.size();
            memberShipInfos.addAll(subscribe);
            notifyItemRangeInserted(posStart, subscribe.size());
        }
    }

    /**
     * Does not notify when the list is already empty.
     */
    public void updateClear() {
        if (null != memberShipInfos && memberShipInfos.size() > 0) {
            memberShipInfos.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Flags exactly one item when the position is in range; an out-of-range position clears every
     * flag. A full refresh follows in all cases.
     */
    public void updateFocus(int position) {
        if (null != memberShipInfos && memberShipInfos.size() > 0) {
            for (int i = 0; i < memberShipInfos.size(); i++) {
                if (position == i) {
                    memberShipInfos.get(i).setFocus(true);
                } else {
                    memberShipInfos.get(i).setFocus(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void updateOrderStatus(List<MemberShipInfo> orderedProducts) {
        // Passes a copy because applyOrderStatus removes level -1 entries from the list it is
        // given.
        applyOrderStatus(new ArrayList<>(orderedProducts));
    }

    public void updateOrderStatusFujian(List<MemberShipInfo> orderedProducts) {
        orderedContractIds.clear();
        // Walks backwards so remove(i) never shifts an index not yet visited. Only products whose
        // ID appears in orderedProducts are kept; for example, [A,B,C] with ordered [B] becomes
        // [B]. An ID is recorded once per match, so duplicates in orderedProducts repeat it.
        for (int i = memberShipInfos.size() - 1; i >= 0; i--) {
            MemberShipInfo memberShipInfo = memberShipInfos.get(i);
            boolean ordered = false;
            for (MemberShipInfo vipinfo : orderedProducts) {
                if (vipinfo.getContractID().equals(memberShipInfo.getContractID())) {
                    orderedContractIds.add(vipinfo.getContractID());
                    ordered = true;
                }
            }
            if (!ordered) {
                memberShipInfos.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MemberShipInfo memberShipInfo = memberShipInfos.get(position);

        holder.imageView.setImageResource(getImgRes(memberShipInfo.getMemberLevel()));
        holder.levelIconView.setImageResource(getLevelIcon(memberShipInfo.getMemberLevel()));
        // Uses the first charging policy's prodName when it exists and is non-empty, otherwise the
        // level name for level 8. In any other case the recycled view keeps its old text.
        if (memberShipInfo.getChargingPolicyList() != null && !memberShipInfo.getChargingPolicyList().isEmpty()
                && memberShipInfo.getChargingPolicyList().get(0) != null
                && !StringUtil.isEmpty(memberShipInfo.getChargingPolicyList().get(0).prodName)) {
            holder.levelNameView.setText(memberShipInfo.getChargingPolicyList().get(0).prodName);
        } else if (8 == memberShipInfo.getMemberLevel()) {
            holder.levelNameView.setText(memberShipInfo.getMemberLvName());
        }

        Integer contractPrice = memberShipInfo.getContractPrice();
        if (null != contractPrice) {
            // The price is held in fen, so 1500 shows as "¥ 15.00/月". A null price leaves the
            // previous text.
            holder.priceView.setText(String.format(Locale.CHINA, "¥ %.2f", (double) contractPrice / 100) + "/月");
        }

        // Expiry text appears only for sub status "1". Charge type 1 shows continuous monthly
        // billing; otherwise it shows the expiry date as yyyy-MM-dd followed by "到期", and leaves
        // the old text when there is no date.
        if ("1".equals(memberShipInfo.getSubStatus())) {
            holder.expiredTimeView.setVisibility(View.VISIBLE);
            if (memberShipInfo.getChargeType() == 1) {
                holder.expiredTimeView.setText("连续包月");
            } else {
                if (null != memberShipInfo.getExpiredTime()) {
                    String downTime = TimeUtil.format(memberShipInfo.getExpiredTime(), "yyyy-MM-dd");
                    holder.expiredTimeView.setText(downTime + "到期");
                }
            }
        } else {
            holder.expiredTimeView.setVisibility(View.GONE);
        }
        // Ordered products and level 8 products hide the price.
        if (orderedContractIds.contains(memberShipInfo.getContractID()) || 8 == memberShipInfo.getMemberLevel()) {
            holder.priceView.setVisibility(View.GONE);
        } else {
            holder.priceView.setVisibility(View.VISIBLE);
        }
        // A focused card gets the oval background and loses the dark overlay, and an unfocused
        // card gets the reverse.
        if (memberShipInfo.isFocus()) {
            holder.itemLayout.setBackgroundResource(R.drawable.oval_bg);
            holder.shadowLayout.setBackground(null);
        } else {
            holder.itemLayout.setBackground(null);
            holder.shadowLayout.setBackgroundResource(R.drawable.halft_black_bg);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the parent's layout params are not applied to the
        // card's root view.
        View root = inflater.inflate(R.layout.item_membership, null);
        ViewHolder vh = new ViewHolder(root);
        return vh;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView levelNameView;
        ImageView levelIconView;
        TextView priceView;
        TextView expiredTimeView;
        SimpleDraweeView imageView;
        FrameLayout shadowLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_rl);
            levelNameView = (TextView) itemView.findViewById(R.id.tv_level_name);
            levelIconView = (ImageView) itemView.findViewById(R.id.level_icon_iv);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            TextView tvPriceFlag = (TextView) itemView.findViewById(R.id.tv_price_flag);
            expiredTimeView = (TextView) itemView.findViewById(R.id.tv_expiredTime);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_item);
            shadowLayout = (FrameLayout) itemView.findViewById(R.id.shadow_fl);
        }
    }
}
