/*
 * Shows the posters of one subject, received through start as a serializable extra, using the base
 * list screen. Its header holds the subject image and a sort button. initData binds the subject id
 * before the base class starts loading. The sort popup offers two choices; index plus one becomes
 * the view model type, and the grid reloads when setType returns true.
 */
package com.chinamobile.mcloudtv.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.ChooseAdapter;
import com.chinamobile.mcloudtv.adapter.SortMenuAdapter;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryListSubjectRsp;
import com.chinamobile.mcloudtv.db.AlbumCacheConfig;
import com.chinamobile.mcloudtv.model.ShareHomeModel;
import com.chinamobile.mcloudtv.ui.component.TVPopupWindow;
import com.chinamobile.mcloudtv.viewmodel.AlbumShareViewModel;
import com.google.common.collect.Lists;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AlbumShareSubjectActivity extends AlbumShareListActivity {

    private View sortView;
    private TVPopupWindow popupWindow;
    private SortMenuAdapter<String> sortAdapter;
    private ImageView subjectImage;

    private QueryListSubjectRsp subject;

    public static void start(Context context, QueryListSubjectRsp subject) {
        Intent it = new Intent(context, AlbumShareSubjectActivity.class);
        // Stored under "data", the key initData reads back.
        it.putExtra("data", subject);
        context.startActivity(it);
    }

    private void registerPushReceiver() {
        // The popup is built on first use and popupWindow is reused afterwards.
        if (popupWindow != null) {
            popupWindow.showMenuView(getWindow().getDecorView());
            // Refresh the selected sort state
            sortAdapter.notifyDataSetChanged();
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_detail_rightmenu, null);
            RecyclerView detail_rightmenu_rv = (RecyclerView) view
                    .findViewById(R.id.detail_rightmenu_rv);
            TextView detail_rightmenu_title_tv = (TextView) view
                    .findViewById(R.id.detail_rightmenu_title_tv);
            detail_rightmenu_title_tv.setText("选择排序方式");
            sortAdapter = new SortMenuAdapter<>(Lists.newArrayList("热门", "最新"));
            sortAdapter.setOnItemSelectedListener(new ChooseAdapter.OnItemSelectedListener<String>() {
                @Override
                public void onItemSelected(int index, String data) {
                    // Index 0 becomes type 1 and index 1 becomes type 2, matching the home tabs.
                    // The popup closes whether or not the type changed.
                    if (getAlbumShareViewModel().setType(index + 1)) {
                        clearData();
                        loadData();
                    }
                    popupWindow.hideMenuView();
                }
            });
            detail_rightmenu_rv.setLayoutManager(new LinearLayoutManager(this));
            detail_rightmenu_rv.setAdapter(sortAdapter);
            popupWindow = new TVPopupWindow(view);
            popupWindow.showMenuView(getWindow().getDecorView());
        }
    }

    @Override
    protected void goPhotoPager(int position) {
        // Uses the subject cache type rather than the share-home one.
        AlbumPhotoPagerShareActivity.start(this, position, AlbumCacheConfig.TYPE.CACHE_SHARE_HOME_SUBJECT);
    }

    @Override
    public void initData() {
        // Must run before super.initData so the subject id is set before the first page request.
        // subjectImage comes from the header built in initView.
        subject = (QueryListSubjectRsp) getIntent().getSerializableExtra("data");
        getAlbumShareViewModel().setSubjectId(subject.getId());
        Glide.with(subjectImage).load(subject.getImgUrl()).into(subjectImage);
        super.initData();
    }

    @Override
    protected AlbumShareViewModel newViewModel() {
        AlbumShareViewModel model = ViewModelProviders.of(this).get(AlbumShareViewModel.class);
        // Bound to the subject model rather than the share-home model.
        model.setShareHomeModel(ShareHomeModel.getShareHomeSubjectModel());
        return model;
    }

    @Override
    View initMessageBoxView() {
        View view = getLayoutInflater().inflate(R.layout.layout_album_share_subject_head, null);
        sortView = view.findViewById(R.id.ll_sort);
        subjectImage = (ImageView) view.findViewById(R.id.iv_subject);
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                registerPushReceiver();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Initial focus on position 1, the first item after the header, so the first page result
        // scrolls to it.
        shareImageAdapter.setFocusPosition(1);
        return view;
    }
}
