/*
 * Lists the available skins, marks the one currently saved, and lets the remote's center or Enter
 * key apply the focused skin. initData reads the saved skin name, sets it as the window
 * background, builds the adapter and asks MoreSkinPresenter to load; loadSuccess then refreshes
 * the adapter from MoreSkinCache and moves focus to the first entry. initData uses recyclerView,
 * so initView must have run before it. Picking a skin saves it under "app_skin_info", repaints the
 * background, logs the click and sets RESULT_OK for the caller. A Xiri Scene is built in onCreate,
 * registered in onResume and released in onPause.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.MoreSkinItemAdapter;
import com.chinamobile.mcloudtv.bean.MoreSkinItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.db.MoreSkinCache;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.presenter.MoreSkinPresenter;
import com.chinamobile.mcloudtv.ui.component.MoreSkinItemView;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.chinamobile.mcloudtv.view.MoreSkintView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;

import java.util.ArrayList;

public class MoreSkinActivity extends BaseActivity implements MoreSkintView, ISceneListener {

    private TVRecyclerView recyclerView = null;
    private MoreSkinPresenter presenter = null;
    private MoreSkinItemAdapter adapter = null;
    private ContentInfo currentContentInfo = null;
    /**
     * Saved skin name, with "_litter" appended when it starts with "bg_"; used as the key for
     * MoreSkinCache lookups.
     */
    private String skinName = null;
    private Scene scene;
    private Feedback feedback;
    private String sceneJsonText;
    /**
     * Passed to XiriSceneUtil both to build the scene JSON and to match executed commands.
     */
    private String sceneName = "MoreSkinActivity";

    @Override
    public void initData() {
        skinName = SharedPrefManager.getAppSkinInfo(this);
        // getIdentifier returns 0 when no drawable has this name, and setBackgroundResource(0)
        // then clears the background.
        getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundResource(
                getResources().getIdentifier(skinName, "drawable", getPackageName()));
        // Cache entries are looked up by the suffixed name: a saved "bg_x" is searched as
        // "bg_x_litter", while names without the prefix are searched unchanged.
        if (skinName.startsWith("bg_")) {
            skinName = skinName + "_litter";
        }
        currentContentInfo = MoreSkinCache.getInstance().findContentInfoForNmae(skinName);
        presenter = new MoreSkinPresenter(this, this);
        adapter = new MoreSkinItemAdapter();
        // The adapter marks this entry as the current skin; it can be null when the cache holds no
        // match yet.
        adapter.setCurrentContentInfo(currentContentInfo);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        presenter.loadData();
    }

    @Override
    public void initView() {
        recyclerView = (TVRecyclerView) findViewById(R.id.more_skin_recycleriew);
        recyclerView.setOnKeyByTVListener(new TVRecyclerViewOnKeyListener() {
            @Override
            public boolean onKey(KeyEvent event) {
                int keyCode = event.getKeyCode();
                TvLogger.d("setOnKeyByTVListener=" + keyCode);
                //处理EnterKey或DPAD_CENTER键抬起事件
                if (event.getAction() == (KeyEvent.ACTION_UP)) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Focus position is {row, column}; adapter row 0 has no cache entry, so
                        // row r maps to cache item r-1. For example, focus {2, 3} selects item 1,
                        // content 3.
                        if (recyclerView.getFocusPosition()[0] > 0 && recyclerView.getFocusPosition()[1] >= 0) {
                            setResult(RESULT_OK);
                            currentContentInfo = MoreSkinCache.getInstance().getMoreSkinItems().get(recyclerView.getFocusPosition()[0] - 1).contents.get(recyclerView.getFocusPosition()[1]);
                            if (currentContentInfo != null && !StringUtil.isEmpty(currentContentInfo.getPresentURL())) {
                                // The suffix is stripped before saving and before resolving the
                                // drawable, so the stored name has the form initData reads back.
                                SharedPrefManager.putString("app_skin_info", currentContentInfo.getPresentURL().replace("_litter", ""));
                                getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundResource(
                                        getResources().getIdentifier(currentContentInfo.getPresentURL().replace("_litter", ""), "drawable", getPackageName()));
                            }
                            OptMap map[] = {new OptMap()};
                            map[0].optKey = "value";
                            // The logged value is the raw present URL with its suffix, or null
                            // when no entry was found.
                            map[0].optValue = currentContentInfo != null ? currentContentInfo.getPresentURL() : null;

                            LogContentUploader.newBuilder().setKey("Tv.Family.DermaSelect.Click")
                                    .setOptMap(map)
                                    .setDefault(MoreSkinActivity.this)
                                    .build().send();
                            adapter.setCurrentContentInfo(currentContentInfo);
                            adapter.notifyDataSetChanged();
                            // notifyDataSetChanged rebinds the rows, so after 200 ms the focused
                            // row's inner focus is restored to the same column, or skipped if that
                            // column no longer has a child view.
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(recyclerView.getFocusPosition()[0]);
                                    if (viewHolder instanceof MoreSkinItemAdapter.ItemViewHolder) {
                                        MoreSkinItemView moreSkinItemView = ((MoreSkinItemAdapter.ItemViewHolder) viewHolder).moreSkinItemView;
                                        if (moreSkinItemView.getChildAt(recyclerView.getFocusPosition()[1]) == null) {
                                            return;
                                        }
                                        moreSkinItemView.setFocusPosition(recyclerView.getFocusPosition()[1]);
                                    }
                                }
                            }, 200);
                        }
                        // Center/Enter key-up is consumed even when focus is on row 0; every other
                        // event returns false.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void showToast(final String message) {
    }

    @Override
    public void loadSuccess(ArrayList<MoreSkinItem> items) {
        // Repeats the lookup from initData so the highlight reflects the cache after loading.
        currentContentInfo = MoreSkinCache.getInstance().findContentInfoForNmae(skinName);
        adapter.setCurrentContentInfo(currentContentInfo);
        adapter.updateData(this);
        adapter.notifyDataSetChanged();
        // Waits 300 ms for the new rows, then focuses row 1, column 0: the first content of the
        // first cache item.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.focusToPosition(new int[]{1, 0});
            }
        }, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scene and Feedback are built before the layout is set, so they exist when onResume calls
        // scene.init.
        initMessageBoxView();
        setContentLayout(R.layout.activity_more_skin);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released here and re-initialised in onResume, so the scene is registered only while this
        // screen is in the foreground.
        scene.release();
    }

    @Override
    public String onQuery() {
        return sceneJsonText;
    }

    @Override
    protected void onResume() {
        super.onResume();
        scene.init(this);
    }

    @Override
    public void onExecute(Intent intent) {
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String key) {
                // Only command "key1" is acted on, calling onEixt on the application; any other
                // key is ignored.
                if ("key1".equals(key)) {
                    BootApplication.getInstance().onEixt();
                }

            }
        });
    }

    private void initMessageBoxView() {
        sceneJsonText = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }
}
