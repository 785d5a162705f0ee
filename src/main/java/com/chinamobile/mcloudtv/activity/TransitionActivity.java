/*
 * Plays a timed slideshow of guide images in a ViewPager and then moves on to the next screen.
 * initData builds one page per image id and posts a message after 3 seconds. Each message calls
 * circlyBanner, which either advances one page and schedules the next message, or, on the last
 * page, opens LoginGuideActivity when no token is stored and CloudIndexActivity otherwise.
 * Reaching the last page also stores is_first_start as false.
 */
package com.chinamobile.mcloudtv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.GuideViewAdapter;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 过渡页
 */

public class TransitionActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<View> guideViews;
    private GuideViewAdapter guideAdapter;

    private int[] guideImageIds;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            circlyBanner();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_transition);
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages stops circlyBanner from running after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        guideViews = new ArrayList<>();
        for (int i = 0; i < guideImageIds.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_transition, null);
            ((ImageView) view.findViewById(R.id.iv_image)).setImageResource(guideImageIds[i]);
            guideViews.add(view);
        }
        guideAdapter = new GuideViewAdapter(guideViews);
        viewPager.setAdapter(guideAdapter);

        initBanner();
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    private void initBanner() {
    }

    public void circlyBanner() {
        int currentItem = viewPager.getCurrentItem();
        int guideImageSize = guideImageIds.length;

        // On the last page, for example index 2 of 3 images, the slideshow ends and navigation
        // follows.
        if (currentItem == guideImageSize - 1) {
            if (StringUtil.isEmpty(SharedPrefManager.getString("token", ""))) {
                goNext(LoginGuideActivity.class,null,this);
            } else {
                goNext(CloudIndexActivity.class,null,this);
            }
            SharedPrefManager.putBoolean("is_first_start", false);
        } else {

            currentItem++;
            // The next message is scheduled only when the pager is visible and a next page exists,
            // so hiding the pager stops the slideshow.
            if (viewPager.getVisibility() == View.VISIBLE) {
                if (guideImageSize > 1 && currentItem < guideImageSize) {
                    viewPager.setCurrentItem(currentItem);
                    handler.sendEmptyMessageDelayed(1, 3000);
                }
            }
        }
    }
}
