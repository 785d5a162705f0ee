/*
 * Lists the content of one memoirs template, identified by the "tempId" intent extra, in a TV
 * RecyclerView with paged loading. initData either reuses items already held in MemoirsDetaiCache,
 * together with LoadMoreUtil's saved load-more flag, or shows loading and asks
 * TemplateContentPresenter for a page. Results come back through queryTemplateSuccess, which
 * refreshes the adapter from the cache, records paging state in LoadMoreUtil and decides whether
 * more pages remain. Focus movement drives further loading: reaching a trigger row near the end
 * requests the next page, and reaching the last row shows an end-of-list label. Pressing enter
 * opens AlbumPhotoPagerActivity at the focused position.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.MemoirsListAdapter;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.contract.TemplateContentContract;
import com.chinamobile.mcloudtv.db.MemoirsDetaiCache;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.presenter.TemplateContentPresenter;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class MemoirsListActivity extends BaseActivity implements TemplateContentContract.view, ISceneListener {
    private String tempId;
    private TVRecyclerView contentRecycler;
    private MemoirsListAdapter adapter;
    private TemplateContentPresenter presenter;
    /**
     * Set once a page comes back short, or when restored with needLoadNext false; it enables the
     * end label in onMove.
     */
    private boolean reachedEnd = false;
    private int pageNum = 1;
    /**
     * Page size sent with each request, and the threshold that decides whether another page
     * exists.
     */
    private int pageSize = 99;
    private String sceneJson;
    private Scene scene;
    private Feedback feedback;
    private String sceneName = "MemoirsListActivity";
    private TextView stateView;
    private TextView titleView;    //标题栏
    private View emptyView;        //没有相册的空布局
    private View errorView;        //数据错误的空布局
    /**
     * Mirrors LoadMoreUtil's flag; when false, reaching the trigger row requests nothing.
     */
    private boolean needLoadNext = true; //是否继续加载下一页默认为true

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_memoirs);
        // Despite its name, this creates the voice-scene JSON, Scene and Feedback used by onQuery,
        // onResume, onPause and onExecute.
        unregisterPushReceiver();
    }

    /**
     * Inflates both ViewStubs and hides the results; a ViewStub can be inflated only once, so this
     * runs a single time, from initView.
     */
    private void registerPushReceiver() {
        emptyView = ((ViewStub) findViewById(R.id.vsb_empty)).inflate();
        emptyView.setVisibility(View.GONE);
        errorView = ((ViewStub) findViewById(R.id.vsb_error)).inflate();
        errorView.setVisibility(View.GONE);
    }

    /**
     * Hides loading, shows the empty layout and title in place of the list, and moves focus to its
     * refresh button.
     */
    private void showEmptyView() {
        hide();
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        contentRecycler.setVisibility(View.GONE);
        TextView refreshBtn = (TextView) emptyView.findViewById(R.id.album_detail_refresh_btn);
        refreshBtn.requestFocus();
        refreshBtn.setBackgroundResource(R.drawable.top_btn_focus);
        refreshBtn.setFocusable(true);
        refreshBtn.setFocusableInTouchMode(true);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Same steps as showEmptyView, but for the error layout and its own refresh button.
     */
    private void showErrorView() {
        hide();
        errorView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        contentRecycler.setVisibility(View.GONE);
        TextView refreshBtn = (TextView) errorView.findViewById(R.id.network_failed_refresh_btn);
        refreshBtn.requestFocus();
        refreshBtn.setFocusable(true);
        refreshBtn.setFocusableInTouchMode(true);
        refreshBtn.setBackgroundResource(R.drawable.top_btn_focus);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onExecute(Intent action) {
        feedback.begin(action);
        // Only "key1" is handled: it exits the application.
        XiriSceneUtil.onExecute(action, sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String commands) {
                if ("key1".equals(commands)) {
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with scene.init in onResume, so the voice scene is active only while this screen
        // is in the foreground.
        scene.release();
    }

    @Override
    public String onQuery() {
        return sceneJson;
    }

    @Override
    protected void onResume() {
        super.onResume();
        scene.init(this);
    }

    @Override
    public void queryTemplateFail(String error) {
        // "0" shows the empty layout and "1" the error layout; any other code only hides loading.
        if ("0".equals(error)) {
            this.showEmptyView();
        } else if ("1".equals(error)) {
            this.showErrorView();
        }
        hide();
    }

    @Override
    public void queryTemplateSuccess(ArrayList<AlbumDetailItem> mAlbumDetailItems, PageInfo mPageInfo) {
        setListVisible(true);
        hide();
        // An empty page changes nothing beyond showing the list; the paging flags stay as they
        // were.
        if (mAlbumDetailItems.size() > 0) {
            adapter.updateData();
            // The first page refreshes everything and puts focus on row 0 after 300 ms; later
            // pages only notify the range that the cache marks as new.
            if (mPageInfo.getPageNum() == 1) {
                adapter.notifyDataSetChanged();
                contentRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentRecycler.requestFocus();
                        contentRecycler.focusToPosition(new int[]{0, 0});
                        contentRecycler.initFocus();
                    }
                }, 300);
            } else {
                adapter.notifyItemRangeChanged(MemoirsDetaiCache.getInstance().getNeedUpdateStart(), MemoirsDetaiCache.getInstance().getNeedUpdateCount());
            }

            // Saves the template and page state so that removeMessageBox, and initData on a later
            // visit, can continue paging.
            LoadMoreUtil.getInstance().setMemoirsParameter(tempId, mPageInfo);
            LoadMoreUtil.getInstance().setLoadNextPageCount(MemoirsDetaiCache.getInstance().getTotalContent().size());
            // When mPageInfo's cache value is at least pageSize (99), more pages may follow:
            // pageNum is advanced and written back into mPageInfo together with the cache's item
            // count; otherwise paging ends.
            if (mPageInfo.getCache() >= pageSize) {
                needLoadNext = true;
                LoadMoreUtil.getInstance().setNeedLoadNext(needLoadNext);
                ++this.pageNum;
                mPageInfo.setPageNum(pageNum);
                mPageInfo.setCache(MemoirsDetaiCache.getInstance().getItemCount());
            } else {
                reachedEnd = true;
                needLoadNext = false;
                LoadMoreUtil.getInstance().setNeedLoadNext(needLoadNext);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the label's space in the layout.
     */
    private void setStateVisible(boolean visible) {
        if (visible) {
            stateView.setVisibility(View.VISIBLE);
        } else {
            stateView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initData() {
        // Expects the launching intent to carry extras with a "tempId" entry.
        tempId = getIntent().getExtras().getString("tempId");
        presenter = new TemplateContentPresenter(this, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        contentRecycler.setLayoutManager(manager);
        adapter = new MemoirsListAdapter();
        contentRecycler.setAdapter(adapter);
        // Consumes only the key-up of DPAD_CENTER or ENTER, which opens the pager without slide
        // play; every other key event returns false.
        contentRecycler.setOnKeyByTVListener(new TVRecyclerViewOnKeyListener() {
            @Override
            public boolean onKey(KeyEvent mKeyEvent) {
                int keycode = mKeyEvent.getKeyCode();
                int action = mKeyEvent.getAction();
                switch (keycode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (action == KeyEvent.ACTION_UP) {
                            openPhotoPager(false);
                            return true;
                        }
                }
                return false;
            }
        });
        //焦点状态回调
        contentRecycler.setOnFocusMoveListener(new TVRecyclerView.OnFocusMoveListener() {
            @Override
            public void onMove(int[] position) {
                TvLogger.d("MemoirsListActivity_onMove", "[] position = " + position[0] + "    " + position[1]);
                // value[0] is the last row and value[1] the row that triggers the next load.
                int[] value = initMessageBoxView();
                int group1 = value[0];
                int group2 = value[1];
                // For example, with 20 rows, focus on row 19 shows the end label once reachedEnd
                // is set, and focus on the trigger row (16 or 17) hides it and loads the next page
                // if needLoadNext allows.
                if (reachedEnd && position[0] == group1) {
                    //如果是末尾数据显示
                    setStateVisible(true);
                }
                if (position[0] == group2) {
                    setStateVisible(false);
                    if (needLoadNext) {
                        MemoirsListActivity.this.removeMessageBox();
                    }
                }
            }
        });

        // Items left in the cache from an earlier visit are shown directly without a request, with
        // needLoadNext restored from LoadMoreUtil.
        if (MemoirsDetaiCache.getInstance().getAlbumDetailItemArrayList().size() > 0) {
            needLoadNext = LoadMoreUtil.getInstance().isNeedLoadNext();
            if (!needLoadNext) {
                reachedEnd = true;
            }
            setListVisible(true);
            adapter.updateData();
            adapter.notifyDataSetChanged();
            contentRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentRecycler.requestFocus();
                    contentRecycler.focusToPosition(new int[]{0, 0});
                    contentRecycler.initFocus();
                }
            }, 300);
        } else {
            // Nothing is cached, so loading is shown and the page that LoadMoreUtil's PageInfo
            // points to is requested.
            show();
            removeMessageBox();
        }
    }

    @Override
    public void initView() {
        stateView = (TextView) this.findViewById(R.id.tv_state);
        contentRecycler = (TVRecyclerView) this.findViewById(R.id.album_detail);
        titleView = (TextView) findViewById(R.id.tv_title);
        // The list stays hidden until data arrives; while it is hidden, setListVisible shows the
        // title instead.
        setListVisible(false);
        this.registerPushReceiver();
    }

    private void unregisterPushReceiver() {
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }

    /**
     * Returns {last row, load-trigger row, group}, where group counts groupDate changes among the
     * last three cached items (0 to 2); it is computed only when there are more than 3 rows and
     * all three dates are non-empty.
     */
    private int[] initMessageBoxView() {
        //重新计算焦点
        int itemCount = adapter.getItemCount();//获取当前item数目
        TvLogger.e("RecentFragment_onMove", "itemCount = " + itemCount);
        ArrayList<AlbumDetailItem> albumDetailItemArrayList = MemoirsDetaiCache.getInstance().getAlbumDetailItemArrayList();
        int group = 0;     //区分集合数目
        if (itemCount > 3 && albumDetailItemArrayList != null && albumDetailItemArrayList.size() >= 3 && !StringUtil.isEmpty(albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 1).groupDate) && !StringUtil.isEmpty(albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 2).groupDate) && !StringUtil.isEmpty(albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 3).groupDate)) {
            if (!albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 1).groupDate.equals(albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 2).groupDate)) {
                group++;
            }
            if (!albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 2).groupDate.equals(albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 3).groupDate)) {
                group++;
            }
        }
        // The trigger row sits three rows before the last when group is 0 or 1, and two when it is
        // 2: with itemCount 20 and final dates A, A, B, group is 1 and the trigger is row 16; with
        // A, B, C, group is 2 and the trigger is row 17.
        return new int[]{(itemCount - 1), group <= 1 ? itemCount - 4 : itemCount - 3, group};
    }

    /**
     * Takes the page number from LoadMoreUtil's stored PageInfo rather than the field; results
     * arrive in queryTemplateSuccess or queryTemplateFail.
     */
    private void removeMessageBox() {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageSize(pageSize);
        pageNum = LoadMoreUtil.getInstance().getmPageInfo().getPageNum();
        pageInfo.setPageNum(pageNum);
        presenter.queryTemplateContent(tempId, pageInfo);
    }

    private void setListVisible(boolean visible) {
        contentRecycler.setVisibility(visible ? View.VISIBLE : View.GONE);
        titleView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void openPhotoPager(boolean slidePlay) {
        // Null when nothing is focused, in which case nothing opens.
        int[] position = contentRecycler.getFocusPosition();
        if (position != null) {
            Bundle bundle = new Bundle();
            bundle.putIntArray("Position", position);
            // A CloudPhoto with an empty ID is passed with the focus position, the slide flag and
            // cache_type 5 for the pager to read.
            CloudPhoto mCloudPhoto = new CloudPhoto();
            mCloudPhoto.setPhotoID("");
            bundle.putSerializable("CloudPhoto", mCloudPhoto);
            bundle.putBoolean("isPlaySlide", slidePlay);
            bundle.putInt("cache_type", 5);
            goNext(AlbumPhotoPagerActivity.class, bundle, null);
        }
    }

}
