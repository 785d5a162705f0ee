/*
 * Shows a member's benefits in a TV-focusable list, six benefits to each row. initView takes the
 * title from the "member_name" intent extra and finds the list view. initData reads the benefits
 * cached in MemberBenefitAdapter.cacheMemBenfits and groups them with getBenefitItem. It then
 * hands the groups to BenefitDetailsAdapter and moves focus to the first cell. initData
 * dereferences recyclerView, which only initView assigns, so initView must run first.
 */
package com.chinamobile.mcloudtv.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.caiyun.bean.net.json.response.MemberBenefit;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.BenefitDetailsAdapter;
import com.chinamobile.mcloudtv.adapter.MemberBenefitAdapter;
import com.chinamobile.mcloudtv.bean.BenefitItem;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BenefitDetailsActivity extends BaseActivity {

    private BenefitDetailsAdapter adapter;
    private List<MemberBenefit> memberBenefits;
    private TextView titleView;
    private TVRecyclerView recyclerView;
    private String memberName;

    /**
     * Returns null when there is no cache, and an empty list when the cache is empty. Otherwise a
     * new BenefitItem starts at every index divisible by six. For example, 14 benefits give rows
     * of 6, 6 and 2. At i = 0 a new item is always created, so item is never null when contents is
     * appended.
     */
    public ArrayList<BenefitItem> getBenefitItem(){
        if (memberBenefits != null){
            BenefitItem item = null;
            int num = memberBenefits.size();
            ArrayList<BenefitItem> arrayList = new ArrayList<>();
            // group the benefits into items of six
            for (int i=0; i<num; i++){
                if (i%6==0){
                    item = new BenefitItem();
                    item.contents = new ArrayList<>();
                    arrayList.add(item);
                }
                item.contents.add(memberBenefits.get(i));
            }
            return arrayList;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_benefit_details);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void initData() {
        // Adds a 100-pixel right margin to every child of the list.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = 100;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Benefits come from a static cache on MemberBenefitAdapter, not from the intent, so that
        // cache must be filled before this screen opens.
        memberBenefits = MemberBenefitAdapter.cacheMemBenfits;
        adapter = new BenefitDetailsAdapter(this);
        recyclerView.setAdapter(adapter);
        ArrayList<BenefitItem> arrayList = getBenefitItem();
        adapter.updateViews(arrayList);
        recyclerView.requestFocus();
        // After 100 ms, moves focus to row 0, column 0 and then calls initFocus, rather than doing
        // so straight after requestFocus.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.focusToPosition(new int[]{0,0});
                recyclerView.initFocus();
            }
        }, 100);
    }


    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        recyclerView = (TVRecyclerView) findViewById(R.id.benefit_details_recyclerview);
        memberName = getIntent().getStringExtra("member_name");
        titleView.setText(memberName);
    }
}
