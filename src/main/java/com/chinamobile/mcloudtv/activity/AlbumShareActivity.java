/*
 * Builds the share-home screen on top of the base poster grid: a header with a horizontal
 * three-tab menu and an auto-turning banner of subjects sits above the posters. Picking a tab sets
 * the view model type, and the grid is cleared and reloaded only when setType returns true. Banner
 * pages open the subject screen for the current item. Focus between banner, tabs and grid is
 * steered through the adapters' focus listeners and the back key. The view model is bound to the
 * share-home model, and that model and the client service are cleared when the activity is
 * destroyed.
 */
package com.chinamobile.mcloudtv.activity;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.BaseAdapter;
import com.chinamobile.mcloudtv.adapter.TabMenuAdapter;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryListSubjectRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryShareHomePosterRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ShareHomeResult;
import com.chinamobile.mcloudtv.db.AlbumCacheConfig;
import com.chinamobile.mcloudtv.model.ShareHomeModel;
import com.chinamobile.mcloudtv.service.ShareHomeClient;
import com.chinamobile.mcloudtv.ui.component.banner.CustomBanner;
import com.chinamobile.mcloudtv.viewmodel.AlbumShareViewModel;
import com.google.common.collect.Lists;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rx.functions.Func1;

public class AlbumShareActivity extends AlbumShareListActivity {
    View shareHeadView;
    RecyclerView tabRecycler;
    TabMenuAdapter<Integer> tabAdapter;
    CustomBanner<QueryListSubjectRsp> banner;

    @Override
    protected void goPhotoPager(int position) {
        // Passes the share-home cache type; the subject screen passes its own subject cache type
        // instead.
        AlbumPhotoPagerShareActivity.start(this, position, AlbumCacheConfig.TYPE.CACHE_SHARE_HOME);
    }

    @Override
    public void finish() {
        super.finish();
        // Exit animation paired with the slide-in set in onCreate.
        overridePendingTransition(0, android.R.anim.slide_out_right);
    }

    @Override
    protected AlbumShareViewModel newViewModel() {
        // The view model is scoped to this activity and bound to the share-home model; the subject
        // screen binds the same view model class to the subject model.
        AlbumShareViewModel model = ViewModelProviders.of(this).get(AlbumShareViewModel.class);
        model.setShareHomeModel(ShareHomeModel.getShareHomeModel());
        return model;
    }

    @Override
    View initMessageBoxView() {
        // Called from the base initView after shareImageAdapter has been created, so the adapter
        // listener set further down has an adapter to attach to.
        shareHeadView = getLayoutInflater().inflate(R.layout.layout_album_share_head, null);
        banner = (CustomBanner) shareHeadView.findViewById(R.id.banner_share);
        tabRecycler = (RecyclerView) shareHeadView.findViewById(R.id.rec_share_tab);
        // The tab values 1, 2 and 3 are the types later passed to setType; the mapper only turns
        // them into labels, and any other value would get an empty label.
        tabAdapter = new TabMenuAdapter<>(Lists.newArrayList(1, 2, 3), new Func1<Integer, String>() {
            @Override
            public String call(Integer type) {
                if (type == 1) {
                    return "热门";
                } else if (type == 2) {
                    return "最新";
                } else if (type == 3) {
                    return "我的";
                } else {
                    return "";
                }
            }
        });
        tabRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabRecycler.setAdapter(tabAdapter);
        // Starts on the first tab, type 1.
        tabAdapter.requestFocus(0);
        tabAdapter.setOnTabChangedListener(new TabMenuAdapter.OnTabChangedListener<Integer>() {
            @Override
            public void onTabChanged(int index, Integer data) {
                // Only a true result from setType clears and reloads the grid; type 3 hides the
                // adapter's head image, while types 1 and 2 show it.
                if (getAlbumShareViewModel().setType(data)) {
                    shareImageAdapter.setShowHeadImage(data != 3);
                    clearData();
                    loadData();
                }
                // The banner becomes focusable again whenever a tab changes; the grid focus
                // listener below makes it non-focusable, so focus moving inside the grid cannot
                // land on the banner.
                banner.setFocusable(true);
            }
        });

        shareImageAdapter.setOnItemFocusListener(new BaseAdapter.OnItemFocusListener<QueryShareHomePosterRsp>() {
            @Override
            public void onItemFocus(int position, QueryShareHomePosterRsp data) {
                banner.setFocusable(false);
            }
        });

        // Any code other than "10000" hides the banner and skips all banner setup below.
        final LiveData<ShareHomeResult<QueryListSubjectRsp>> result = getAlbumShareViewModel().getListSubject();
        result.observe(this, new Observer<ShareHomeResult<QueryListSubjectRsp>>() {
            @Override
            public void onChanged(@Nullable ShareHomeResult<QueryListSubjectRsp> data) {
                if (!"10000".equals(data.getCode())) {
                    banner.setVisibility(View.GONE);
                    return;
                }

                banner.setOnPageFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Draws the focus frame behind the banner only while a page has focus.
                        banner.setBackgroundResource(hasFocus ? R.drawable.bg_photo_foc : R.color.transparent);
                    }
                });
                banner.setOnFocusOutListener(new CustomBanner.OnFocusOutListener() {
                    @Override
                    public void onFocusOut(int direction) {
                        // Only a rightward focus exit shows the toast; every other direction is
                        // ignored.
                        if (direction == View.FOCUS_RIGHT) {
                            showToast("最后一个主题活动啦");
                        }
                    }
                });

                // Each page is an ImageView inside a rounded CardView. createView builds the empty
                // container, and updateUI loads the subject image into child 0, so updateUI
                // depends on that layout. The pages are filled from data.getResult() and turning
                // starts with 5000.
                banner.setPages(new CustomBanner.ViewCreator<QueryListSubjectRsp>() {
                    @Override
                    public View createView(Context context, int pageIndex) {
                        ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        CardView cardView = new CardView(context);
                        cardView.addView(imageView);
                        float radius = getResources().getDimension(R.dimen.px10);
                        cardView.setRadius(radius);
                        return cardView;
                    }

                    @Override
                    public void updateUI(Context context, View view, int pageIndex, QueryListSubjectRsp subject) {
                        CardView cardView = (CardView) view;
                        ImageView imageView = (ImageView) cardView.getChildAt(0);
                        Glide.with(imageView).load(subject.getImgUrl()).into(imageView);
                    }
                }, data.getResult()).startTurning(5000);

                banner.setOnPageClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The banner's current item is used as an index into the same result list
                        // that fed the pages.
                        AlbumShareSubjectActivity.start(AlbumShareActivity.this, data.getResult().get(banner.getCurrentItem()));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });

        return shareHeadView;
    }

    @Override
    protected View getHeadFocusInView() {
        // Used by the base layout manager when Up is pressed from the top grid rows; it returns
        // the tab view at the adapter's focus position.
        return tabRecycler.getChildAt(tabAdapter.getFocusPosition());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_in_right, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // When focus is in the grid rather than the header, Back clears the grid focus, returns
        // focus to the tabs and scrolls to the top. A second Back, made from the header, closes
        // the screen.
        if (shareHeadView.findFocus() == null) {
            shareImageAdapter.setFocusPosition(-1);
            tabAdapter.requestFocus();
            onBackTop();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base onDestroy, which has already cleared the view model cache.
        ShareHomeModel.clearModel();
        ShareHomeClient.clearService();
    }

}
