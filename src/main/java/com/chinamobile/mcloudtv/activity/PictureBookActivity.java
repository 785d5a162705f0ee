/*
 * Shows a TV list of picture books, either the AR collection or pure AR books depending on the
 * mType extra, and opens the focused book's introduction screen. Startup calls initData, which
 * asks PictureBookPresenter for a system configuration. One of three queryArMenuSwitchCfg
 * callbacks then loads the list, shows an empty AR layout, shows an error view or shows a
 * token-failure dialog. loadData builds the adapter and then either waits for presenter data (AR
 * collection) or calls loadSuccess at once; both paths read items from PictureBookCache. The focus
 * position is saved to SharedPrefManager before a book is opened and restored after the list
 * reloads, and a first-time guide overlay takes all keys until it is dismissed.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.PictureBookItemAdapter;
import com.chinamobile.mcloudtv.bean.PictureBookItem;
import com.chinamobile.mcloudtv.bean.net.common.ArInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.SysCfgRsp;
import com.chinamobile.mcloudtv.db.PictureBookCache;
import com.chinamobile.mcloudtv.interfaces.DialogBackListener;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.presenter.PictureBookPresenter;
import com.chinamobile.caiyun.ui.component.anim.ScaleLinearLayout;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.chinamobile.mcloudtv.view.PictureBookView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画故事书
 */
public class PictureBookActivity extends BaseActivity implements PictureBookView, ISceneListener {

    //recycleriew
    private TVRecyclerView recyclerView = null;
    //加载错误
    private View errorView;

    /**
     * Status text under the list; setStateTextVisible switches it between VISIBLE and INVISIBLE,
     * so its layout space is kept while hidden.
     */
    private TextView stateText;

    //presenter
    private PictureBookPresenter presenter = null;
    //adapter
    private PictureBookItemAdapter adapter = null;
    //数据加载完成
    private boolean dataLoaded = false;

    //刷新按钮
    private View refreshButton;
    /**
     * First-time AR guide overlay: while it is visible, dispatchKeyEvent sends every key to
     * initMessageBoxView, and the list cannot take focus.
     */
    private RelativeLayout arOnlineAdLayout;
    /**
     * Shown in place of the list by queryArMenuSwitchCfgFail when no AR flag is stored and the
     * network is connected.
     */
    private LinearLayout arEmptyLayout;
    private ScaleLinearLayout arOnlineAdButton;

    ///////////语音控制/////////////////////
    private String sceneName = "PictureBookActivity";
    /**
     * sceneJson is returned from onQuery, scene is registered in onResume and released in onPause,
     * and feedback is begun for each voice command.
     */
    private String sceneJson;
    private Scene scene;
    private Feedback feedback;
    ////////////////////////////////////////
    /**
     * 1为AR绘本集合
     * 2为纯AR绘本
     */
    private int pictureBookType = 1;
    /**
     * Set only while arEmptyLayout is shown by queryArMenuSwitchCfgFail; it stops that method from
     * replacing the empty layout with the error view.
     */
    private boolean arEmptyShown = false;

    @Override
    public void initData() {
        // Starts the configuration query whose callbacks lead to loadData; registerPushReceiver
        // writes to stateText, so initView must have run before this.
        registerPushReceiver();
    }

    @Override
    public void initView() {
        // The loading state started by show() here is ended by hide() in each load and failure
        // callback.
        setLoadingKeyListener(new DialogBackListener(this, 1));
        show();
        stateText = (TextView) findViewById(R.id.tv_state);
        recyclerView = (TVRecyclerView) findViewById(R.id.picture_book_recycleriew);
        arEmptyLayout = (LinearLayout) findViewById(R.id.ll_ar_empty);
        arOnlineAdButton = (ScaleLinearLayout) findViewById(R.id.btn_ar_online_ad);
        arOnlineAdLayout = (RelativeLayout) findViewById(R.id.ll_ar_online_ad);
        findViewById(R.id.layout_root);
    }

    @Override
    public void loadArListFail(String msg) {
        hide();
        recyclerView.setVisibility(View.GONE);
        // The error view is inflated from a ViewStub, which can be inflated only once, so
        // unregisterPushReceiver runs only while errorView is still null.
        if (errorView == null) {
            unregisterPushReceiver();
        }
        showView(errorView);
        // Focus goes to the refresh button; a center or enter press while the error view is
        // visible re-runs the configuration query through dispatchKeyEvent.
        ViewUtils.setViewFocus(refreshButton, true);
        ViewUtils.viewFocusControl(refreshButton, new View[4]);
    }

    @Override
    public void loadSuccess(ArrayList<PictureBookItem> list) {
        hide();

        // The guide appears only in AR collection mode while is_first_open_ar is still true (true
        // when unset); dismissing the guide stores false.
        if (SharedPrefManager.getBoolean("is_first_open_ar", true) && pictureBookType == PictureBookItemAdapter.AR_TYPE) {
            showArGuide();
        }
        recyclerView.setVisibility(View.VISIBLE);

        recyclerView.setOnFocusMoveListener(new TVRecyclerView.OnFocusMoveListener() {
            @Override
            public void onMove(int[] position) {
                // Only pure mode updates the status text on focus moves. With two or fewer items
                // it always shows; otherwise it shows only when the focus row equals the item
                // count. Rows map to items at row minus one, so that is the last row: with 5
                // items, focus on row 5 shows the text and row 3 hides it.
                if (pictureBookType == PictureBookItemAdapter.PURE_TYPE) {
                    try {
                        TvLogger.d("chengwenqiang"
                                , "setOnFocusMoveListener row:" + position[0]
                                        + ",col:" + position[1]);
                        List<PictureBookItem> pItems = PictureBookCache.getInstance().getPurePictureBookItems();
                        int sizeItem = pItems.size();
                        if (sizeItem <= 2) {
                            setStateTextVisible(true);
                        } else {
                            if (position[0] == sizeItem) {
                                setStateTextVisible(true);
                            } else {
                                setStateTextVisible(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Initial status text rule for either mode: two or fewer items show it, more items hide it
        // until pure-mode focus reaches the last row.
        if (pictureBookType == PictureBookItemAdapter.AR_TYPE) {
            List<PictureBookItem> pItems = PictureBookCache.getInstance().getPictureBookItems();
            if (pItems.size() <= 2) {
                setStateTextVisible(true);
            } else {
                setStateTextVisible(false);
            }
        } else if (pictureBookType == PictureBookItemAdapter.PURE_TYPE) {
            List<PictureBookItem> pItems = PictureBookCache.getInstance().getPurePictureBookItems();
            if (pItems.size() <= 2) {
                setStateTextVisible(true);
            } else {
                setStateTextVisible(false);
            }
        }
        hideView(errorView);
        // The adapter reloads its items for the current type before the list is told to redraw.
        adapter.updateData(pictureBookType);
        adapter.notifyDataSetChanged();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after the adapter update. If removeMessageBox saved a focus array
                // and set hasFocus, that position is restored and the saved array cleared.
                int[] data = SharedPrefManager.getObject("focus", int[].class);
                boolean focusSaved = SharedPrefManager.getBoolean("hasFocus", false);

                if (data != null && focusSaved) {
                    recyclerView.focusToPosition(data);
                    SharedPrefManager.putObject("focus", null);
                } else {
                    // Without a saved focus, row 1 column 0 (the first book) gets focus; hasFocus
                    // is then cleared either way, so the next reload starts at the first book
                    // unless a book is opened again.
                    int[] focusPos = {1, 0};
                    recyclerView.focusToPosition(focusPos);
                }
                SharedPrefManager.putBoolean("hasFocus", false);
            }
        }, 300);
    }

    @Override
    public void loadArListNotDatas() {
        hide();
        recyclerView.setVisibility(View.GONE);
        if (errorView == null) {
            unregisterPushReceiver();
        }
        showView(errorView);
        ViewUtils.setViewFocus(refreshButton, true);
        ViewUtils.viewFocusControl(refreshButton, new View[4]);
    }

    @Override
    public void loadArListHasDatas(List<ArInfo> contents) {
        // Unlike loadSuccess, the status text is always shown here and no focus-move listener is
        // set; the focus restore after 300 ms works the same way.
        hide();

        if (SharedPrefManager.getBoolean("is_first_open_ar", true) && pictureBookType == PictureBookItemAdapter.AR_TYPE) {
            showArGuide();
        }

        recyclerView.setVisibility(View.VISIBLE);
        setStateTextVisible(true);
        hideView(errorView);
        adapter.updateData(pictureBookType);
        adapter.notifyDataSetChanged();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] data = SharedPrefManager.getObject("focus", int[].class);
                boolean focusSaved = SharedPrefManager.getBoolean("hasFocus", false);

                if (data != null && focusSaved) {
                    recyclerView.focusToPosition(data);
                    SharedPrefManager.putObject("focus", null);
                } else {
                    int[] focusPos = {1, 0};
                    recyclerView.focusToPosition(focusPos);
                }
                SharedPrefManager.putBoolean("hasFocus", false);
            }
        }, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_picture_book);

        // Clears the is_first_open_app_ar flag on the first visit.
        if (SharedPrefManager.getBoolean("is_first_open_app_ar", true)) {
            SharedPrefManager.putBoolean("is_first_open_app_ar", false);
        }

        Intent intent = getIntent();
        // A missing extra gives 1; the value is later compared with PictureBookItemAdapter.AR_TYPE
        // and PURE_TYPE to choose the cache list and the loading path.
        pictureBookType = intent.getIntExtra("mType", 1);
        SharedPrefManager.putBoolean("MainARNewTag", false);
        initScene();
    }

    private void initScene() {
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }

    @Override
    public void onExecute(Intent intent) {
        // key1 opens the focused book only when both focus coordinates are non-negative; key31
        // exits through BootApplication.onEixt.
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String command) {
                if ("key1".equals(command)) {
                    int[] focusPos = recyclerView.getFocusPosition();
                    if (focusPos[0] < 0 || focusPos[1] < 0) {
                        return;
                    }
                    setResult(RESULT_OK);
                    removeMessageBox();
                } else if ("key31".equals(command)) {
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }

    @Override
    public String onQuery() {
        return sceneJson;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The voice scene is registered only while the screen is in the foreground; onPause
        // releases it.
        scene.init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scene.release();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the guide is visible, every key event, down or up, closes it through
        // initMessageBoxView and is consumed, so it never reaches the list.
        if (arOnlineAdLayout != null && arOnlineAdLayout.getVisibility() == View.VISIBLE) {
            initMessageBoxView();
            return true;
        } else {
            // When the error view is visible, a center or enter key down restarts the loading
            // state and the configuration query; the error view stays until a success callback
            // hides it.
            if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                int keyCode = event.getKeyCode();
                if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    show();
                    registerPushReceiver();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (arOnlineAdLayout != null && arOnlineAdLayout.getVisibility() == View.VISIBLE) {
            initMessageBoxView();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (arOnlineAdLayout.getVisibility() == View.VISIBLE) {
                initMessageBoxView();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Dismisses the guide: the button loses focus, and the list becomes focusable again only if it
     * is visible. Storing is_first_open_ar as false keeps the guide from returning.
     */
    private void initMessageBoxView() {
        arOnlineAdButton.setFocusable(false);
        arOnlineAdButton.setFocusableInTouchMode(false);
        arOnlineAdLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setFocusable(true);
            recyclerView.setFocusableInTouchMode(true);
        }
        SharedPrefManager.putBoolean("is_first_open_ar", false);
    }

    private void initListeners() {
        // Clicking the adapter's position callback logs a download click event and opens
        // DownloadAppPageActivity with no bundle.
        adapter.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
            @Override
            public void onPositionChange(int currentPosition, int previousPosition) {

            }

            @Override
            public void onPositionClick(int curPosition) {
                LogContentUploader.newBuilder()
                        .setKey("Tv.Family.Fairyland.Download.Click")
                        .setDefault(PictureBookActivity.this)
                        .build().send();
                goNext(DownloadAppPageActivity.class, null, null);
            }
        });
        // Center and enter act on key up and are consumed even when the focus position is
        // negative; all other keys return false and pass on.
        recyclerView.setOnKeyByTVListener(new TVRecyclerViewOnKeyListener() {
            @Override
            public boolean onKey(KeyEvent keyEvent) {
                int keyCode = keyEvent.getKeyCode();
                TvLogger.d("setOnKeyByTVListener=" + keyCode);
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                            || keyCode == KeyEvent.KEYCODE_ENTER) {
                        int[] focusPos = recyclerView.getFocusPosition();
                        if (focusPos[0] >= 0 && focusPos[1] >= 0) {
                            setResult(RESULT_OK);
                            removeMessageBox();
                        }
                        return true;
                    }
                }

                return false;
            }
        });

    }


    private void loadData() {
        if (dataLoaded) {
            return;
        }
        show();
        // Each call creates a new adapter and attaches it to the list with a vertical
        // LinearLayoutManager, so initListeners must run afterwards to attach its callback.
        adapter = new PictureBookItemAdapter();
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // AR collection waits for the presenter's load callbacks; pure mode skips the presenter
        // and calls loadSuccess directly, which reads PictureBookCache.
        if (pictureBookType == PictureBookItemAdapter.AR_TYPE) {//ar绘本集合
            presenter.loadData();
        } else {//ar绘本
            loadSuccess(null);
        }

        initListeners();
    }

    /**
     * 显示视图
     * @param view
     */
    private void showView(View view) {
        // Visibility is changed only when needed, and showing the error view also hides the status
        // text.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        if (view == errorView) {
            setStateTextVisible(false);
        }
    }

    /**
     * 查询AR开关配置
     */
    private void registerPushReceiver() {
        // Hides the status text, creates the presenter once on first use and requests the
        // configuration; the answer arrives in queryArMenuSwitchCfgSuccess, Error or Fail.
        setStateTextVisible(false);
        if (presenter == null) {
            presenter = new PictureBookPresenter(this, this);
        }
        presenter.getSysCfg();

    }

    /**
     * Opens the introduction screen for the focused book and records the focus position for the
     * return trip.
     */
    private void removeMessageBox() {
        setResult(RESULT_OK);
        int[] focusPos = recyclerView.getFocusPosition();
        // Opening the first book (row 1, column 0) while the adapter shows a new tag stores the
        // new-tag key as true.
        if (focusPos[0] == 1 && focusPos[1] == 0 && adapter.showNewTag()) {
            SharedPrefManager.putBoolean("new_tag_ar_4.3.0", true);
        }
        // These two values are read back by the delayed runnable in loadSuccess or
        // loadArListHasDatas after the list reloads.
        SharedPrefManager.putBoolean("hasFocus", true);
        SharedPrefManager.putObject("focus", focusPos);
        // The source list follows the mode: the AR collection list by default, the pure list for
        // PURE_TYPE.
        ArrayList<PictureBookItem> pictureBookItems = PictureBookCache.getInstance().getPictureBookItems();
        if (pictureBookType == PictureBookItemAdapter.PURE_TYPE) {
            pictureBookItems = PictureBookCache.getInstance().getPurePictureBookItems();
        }


        // Focus row r maps to item r - 1 and column c to that item's content c; for example focus
        // {2, 3} picks item 1, content 3.
        ContentInfo contentInfo = pictureBookItems.get(recyclerView.getFocusPosition()[0] - 1).contents.get(recyclerView.getFocusPosition()[1]);

        Bundle bundle = new Bundle();
        bundle.putSerializable("contentInfo", contentInfo);
        bundle.putInt("mType", pictureBookType);

        // The click log carries the chosen content ID under the key "value".
        OptMap[] optMaps = {new OptMap()};
        optMaps[0].optKey = "value";
        optMaps[0].optValue = contentInfo.getContentID();

        LogContentUploader.newBuilder()
                .setKey("Tv.Family.Fairyland.PictureBook.Click")
                .setOptMap(optMaps)
                .setDefault(PictureBookActivity.this)
                .build().send();
        // The introduction screen receives the selected ContentInfo and the current type.
        goNext(PictureBooIntroductionActivity.class, bundle, this);
    }


    /**
     * 加载错误视图
     */
    private void unregisterPushReceiver() {
        // Inflates the error layout and looks up its refresh button; callers run this only while
        // errorView is null.
        ViewStub viewStub = (ViewStub) findViewById(R.id.vsb_error);
        errorView = viewStub.inflate();
        refreshButton = errorView.findViewById(R.id.network_failed_refresh_btn);
    }

    private void hideView(View v) {
        if (v != null && v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }


    private void setStateTextVisible(boolean visible) {
        if (visible) {
            stateText.setVisibility(View.VISIBLE);
        } else {
            stateText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the guide and moves focus from the list to the guide button. Clicking the button
     * dismisses it like initMessageBoxView, but it restores list focus without checking visibility
     * and reports the click to the analytics helper.
     */
    private void showArGuide() {
        arOnlineAdLayout.setVisibility(View.VISIBLE);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        arOnlineAdButton.setFocusable(true);
        arOnlineAdButton.setFocusableInTouchMode(true);
        arOnlineAdButton.requestFocus();
        arOnlineAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                arOnlineAdButton.setFocusable(false);
                arOnlineAdButton.setFocusableInTouchMode(false);
                arOnlineAdLayout.setVisibility(View.GONE);
                recyclerView.setFocusable(true);
                recyclerView.setFocusableInTouchMode(true);
                SharedPrefManager.putBoolean("is_first_open_ar", false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void queryArMenuSwitchCfgSuccess(SysCfgRsp sysCfgRsp) {
        // Stores is_open_ar_picture_book as true, so a later failed query in
        // queryArMenuSwitchCfgFail still loads the list.
        SharedPrefManager.putBoolean("is_open_ar_picture_book", true);
        recyclerView.setVisibility(View.VISIBLE);
        arEmptyLayout.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void queryArMenuSwitchCfgError(String result) {
        // An error result loads the list without checking any stored flag.
        recyclerView.setVisibility(View.VISIBLE);
        arEmptyLayout.setVisibility(View.GONE);
        arEmptyShown = false;
        loadData();

        // The error view below is reached only if the list is no longer visible once loadData
        // returns.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            return;
        }
        hide();
        recyclerView.setVisibility(View.GONE);
        if (errorView == null) {
            unregisterPushReceiver();
        }
        showView(errorView);
        ViewUtils.setViewFocus(refreshButton, true);
        ViewUtils.viewFocusControl(refreshButton, new View[4]);
    }

    @Override
    public void queryArMenuSwitchCfgFail(String result) {
        // With the AR flag stored, the list loads. Without it and with a network connection, the
        // empty layout is shown and arEmptyShown is set. With neither, nothing is shown here, and
        // the else branch below shows the error view.
        if (SharedPrefManager.getBoolean("is_open_ar_picture_book", false)) {
            recyclerView.setVisibility(View.VISIBLE);
            arEmptyLayout.setVisibility(View.GONE);
            arEmptyShown = false;
            loadData();
        } else {
            if (CommonUtil.isNetWorkConnected(this)) {
                hide();
                recyclerView.setVisibility(View.GONE);
                arEmptyLayout.setVisibility(View.VISIBLE);
                arEmptyShown = true;
            }
        }
        // These four result codes end loading and open the token-failure dialog, whatever the
        // branch above has shown.
        if ("1809111401".equals(result) ||
                "4006".equals(result) ||
                "1809010032".equals(result) ||
                "1809010036".equals(result)) {
            hide();
            CommonUtil.showDialogFormTokenFailure(this, result);
        } else {
            // The error view is skipped while the empty layout or the list is showing.
            if (arEmptyShown || SharedPrefManager.getBoolean("is_open_ar_picture_book", false)) {
                return;
            }
            hide();
            recyclerView.setVisibility(View.GONE);
            if (errorView == null) {
                unregisterPushReceiver();
            }
            showView(errorView);
            ViewUtils.setViewFocus(refreshButton, true);
            ViewUtils.viewFocusControl(refreshButton, new View[4]);
        }
    }
}
