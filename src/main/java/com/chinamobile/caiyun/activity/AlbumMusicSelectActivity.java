/*
 * Lets a TV user browse music in a remote-driven list, play a track for an album, and pick a list,
 * single or random play mode, remembering both per account. initView and initHeaderViews build the
 * list and the header tab, and initData wires the adapter, presenter, key listener and menu
 * listener, then requests the Ad_Music_Tag advert. Whichever advert callback arrives asks the
 * presenter for the first page of cloud music. The presenter answers through loadSuccess, loadFail
 * or showNotNetView, which hide the loading view, restore the last track and mode, and move focus
 * to that track. The key handler, the menu listener and restoreLastPlayedContent share
 * playModeType, currentContentInfo and a stored string made of the mode digit followed by a
 * content ID or URL.
 */
package com.chinamobile.caiyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.adapter.DetailRightMenuAdapter;
import com.chinamobile.caiyun.adapter.MusicSelectItemAdapter;
import com.chinamobile.caiyun.adapter.MusicSelectPresenter;
import com.chinamobile.caiyun.bean.MusicSelectItem;
import com.chinamobile.caiyun.bean.net.common.AdvertInfoX5Bean;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.contract.IAdvertInfoContract;
import com.chinamobile.caiyun.db.MusicSelectCache;
import com.chinamobile.caiyun.model.MusicSelectedEvent;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.presenter.IAdverInfoPresenter;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.ui.component.AlbumLoadingView;
import com.chinamobile.caiyun.ui.component.DeviceDivider;
import com.chinamobile.caiyun.ui.component.MusicSelectItemView2;
import com.chinamobile.caiyun.ui.component.MusicSelectedHeaderViewCaiyun;
import com.chinamobile.caiyun.ui.component.PlayModeRightMenuView;
import com.chinamobile.mcloudtv.ui.component.tv.MyLinearLayoutManager;
import com.chinamobile.caiyun.ui.component.tv.TVRecyclerView;
import com.chinamobile.caiyun.ui.component.tv.TvTabLayout;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.ShowUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.view.MusicSelectView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves both as the music list view driven by MusicSelectPresenter and as the advert view for
 * IAdverInfoPresenter; the advert result is what starts the music load.
 */
public class AlbumMusicSelectActivity extends CaiYunBaseActivity implements MusicSelectView, IAdvertInfoContract.view {

    private TVRecyclerView recyclerView = null;
    private MusicSelectItemAdapter adapter = null;
    private PlayModeRightMenuView playModeMenuView;
    private IAdverInfoPresenter advertPresenter;
    private MusicSelectPresenter presenter = null;
    private int pageSize = 20;
    private AlbumLoadingView loadingView2;
    private UserTagInfo userTagInfo = null;//相册标签信息

    public MusicSelectedHeaderViewCaiyun mTopHeaderLL;
    public TextView mTotalTv, mAfTv, mGlTv, mMRtv, mSzTv, mOtherTv;
    public TextView mRecentPhotoCountView;
    public TvTabLayout mAlbumMenuView;
    private View playModeMenuItemView;
    public TextView mIntroduceTv;
    /**
     * Preferences key made of the account name plus last_play_info, built in
     * restoreLastPlayedContent; it stays null until that runs with an account present.
     */
    private String playInfoKey = null;
    /**
     * Stays -1 until restoreLastPlayedContent reads the stored digit; it is passed to the
     * presenter when a track starts and to the menu to mark the current mode.
     */
    private int playModeType = -1;//0-list,1-single,2-random
    private ContentInfo currentContentInfo = null;
    /**
     * Row and column of the track to focus, filled by restoreLastPlayedContent and used by
     * focusHandler; the row is an adapter position and the column a child of that row's item view.
     */
    private int[] contentIndex = null;
    /**
     * Set only when a menu opened with the Menu key is closed, so the next Menu key-up on the list
     * is swallowed once rather than reopening the menu.
     */
    private boolean menuJustHidden = false; // 标记播放模式菜单是否刚关闭
    /**
     * Set when Enter starts a track; onPause and onBackPressed stop playback only while it is
     * true, and clear it.
     */
    private boolean isMusicPlaying = false;
    private boolean menuOpenedFromTab = false; // 标记播放模式菜单是否从 Tab 打开

    /**
     * init view
     */
    @Override
    public void initView() {
        recyclerView = (TVRecyclerView) this.findViewById(R.id.album_music_select_recycleriew);
        loadingView2 = new AlbumLoadingView(this);
        playModeMenuView = new PlayModeRightMenuView(this);
        // initHeaderViews hands recyclerView to the header as its bottom view, so the list must be
        // found first; the header must exist before it becomes the list's upper border view on the
        // next line.
        initHeaderViews();
        recyclerView.setBorderView(null, mTopHeaderLL, null, null);
    }

    private void initHeaderViews() {
        mTopHeaderLL = (MusicSelectedHeaderViewCaiyun) findViewById(R.id.top_header_ll);
        mRecentPhotoCountView = findViewById(R.id.recent_photo_count);
        mAlbumMenuView = findViewById(R.id.album_detail_menu);
        // The inflated tab item has two layouts; only rv2 is shown, and resetMenuPalyText sets the
        // same visibility again.
        playModeMenuItemView = View.inflate(this, R.layout.adapter_album_detail_header_menu_item2_caiyun, null);
        playModeMenuItemView.findViewById(R.id.menu_item_rv1).setVisibility(View.GONE);
        playModeMenuItemView.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
        playModeMenuItemView.setBackgroundResource(R.drawable.top_btn_default);
        setPlayModeMenuItem(playModeMenuItemView, R.drawable.music_list, R.string.music_select_play_type_list);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        mAlbumMenuView.addView(playModeMenuItemView, lp);
        mAlbumMenuView.setBorderView(null, null, null, new View(this));
        // Swaps the tab item backgrounds as focus moves: the child at position gets the focused
        // drawable, the child at lastPosition gets the default one back.
        mAlbumMenuView.setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
            @Override
            public void setViewFocusAnim(ViewGroup parent, int position, int lastPosition) {
                View view = parent.getChildAt(position);
                view.setBackgroundResource(R.drawable.top_btn_focus2);
            }

            @Override
            public void resetViewFocusAnim(ViewGroup parent, int position, int lastPosition) {
                View view = parent.getChildAt(lastPosition);
                view.setBackgroundResource(R.drawable.top_btn_default);
            }
        });
        mAlbumMenuView.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
            @Override
            public void onPositionChange(int position, int lastPosition) {

            }

            @Override
            public void onPositionClick(int position) {
                // Opens the right menu at the current mode unless it is already open;
                // menuOpenedFromTab keeps a later close from arming menuJustHidden.
                if (playModeMenuView != null && !playModeMenuView.isShowing()) {
                    playModeMenuView.showRightMenuView(mAlbumMenuView, playModeType);
                    menuOpenedFromTab = true; // 标记从 Tab 打开
                }
            }
        });
        mTotalTv = findViewById(R.id.total_tv);
        mAfTv = findViewById(R.id.af_tv);
        mGlTv = findViewById(R.id.gl_tv);
        mMRtv = findViewById(R.id.mr_tv);
        mSzTv = findViewById(R.id.sz_tv);
        mOtherTv = findViewById(R.id.other_tv);
        mIntroduceTv = findViewById(R.id.introduce_tv);
        mTopHeaderLL.setBottomView(recyclerView);
        mIntroduceTv.setOnClickListener((new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LogContentUploader.newBuilder().setKey("Tv.Personage.Music.Guidance.Click").setDefault(AlbumMusicSelectActivity.this).build().send();
                Intent intent = new Intent(AlbumMusicSelectActivity.this, PersonCloudUploadMusicIntroduceActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));
        // Sets the tab label from the stored mode, so it is right before any data loads.
        resetMenuPalyText();
    }

    @Override
    public void initData() {
        recyclerView.addItemDecoration(new DeviceDivider());
        adapter = new MusicSelectItemAdapter(this);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        Bundle bundle = getIntent().getExtras();

        userTagInfo = (UserTagInfo) bundle.getSerializable("CloudPhoto");
        presenter = new MusicSelectPresenter(this, userTagInfo, this, CommonUtil.isUseAudioIjkPlayer());
        if (advertPresenter == null) {
            advertPresenter = new IAdverInfoPresenter(this);
        }
        // The loading view stays up until a refresh method hides it; the music request itself
        // starts only from the advert callbacks.
        startLoad(true);
        advertPresenter.getAdvert("3033", SharedPrefManager.getString("prov_code", ""), "Ad_Music_Tag");
        recyclerView.setOnKeyByTVListener(new TVRecyclerView.TVRecyclerViewOnKeyListener() {
            @Override
            public boolean onKey(KeyEvent event) {
                int keyCode = event.getKeyCode();
                TvLogger.d("setOnKeyByTVListener=" + keyCode);
                // Acts only on key-up, so one press plays once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    //KEYCODE_ENTER=66,KEYCODE_DPAD_CENTER=23
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                        // A negative row or column means no list cell has focus; the press is
                        // consumed without playing.
                        if (recyclerView.getFocusPosition()[0] < 0 || recyclerView.getFocusPosition()[1] < 0) {
                            return true;
                        }
                        ArrayList<MusicSelectItem> selectItems = MusicSelectCache.getInstance().getMusicSelectItemArrayList();
                        if (selectItems != null && !selectItems.isEmpty()) {
                            if (recyclerView.getFocusPosition()[0] < 0 || recyclerView.getFocusPosition()[1] < 0) {
                                return true;
                            }
                            // The focus row picks the group in the cached list and the column
                            // picks the track, e.g. focus {2, 3} plays the fourth track of the
                            // third group.
                            ContentInfo info = selectItems.get(recyclerView.getFocusPosition()[0]).contents.get(recyclerView.getFocusPosition()[1]);
                            currentContentInfo = info;
                            adapter.setCurrentContentInfo(currentContentInfo);
                            presenter.playSelectMusic(info, playModeType);
                            isMusicPlaying = true;
                            adapter.notifyDataSetChanged();
                            // Stores the mode digit plus an identifier: contentID when present,
                            // else presentURL if the track has a name; e.g. mode 2 and ID abc
                            // store 2abc, which restoreLastPlayedContent splits back into 2 and
                            // abc. A track with neither ID nor name stores nothing.
                            if (currentContentInfo != null) {
                                if (StringUtil.isEmpty(currentContentInfo.contentID)) {
                                    if (!StringUtil.isEmpty(info.contentName)) {
                                        SharedPrefManager.putString(playInfoKey, playModeType + currentContentInfo.presentURL);
                                    }
                                } else {
                                    SharedPrefManager.putString(playInfoKey, playModeType + currentContentInfo.contentID);
                                }
                            }
                            // notifyDataSetChanged rebinds the rows, so the focused cell's
                            // highlight is redrawn 200 ms later, once the new views exist; if that
                            // column has no child view nothing is restyled.
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(recyclerView.getFocusPosition()[0]);
                                    if (holder instanceof MusicSelectItemAdapter.ItemViewHolder) {
                                        MusicSelectItemView2 musicSelectItemView = ((MusicSelectItemAdapter.ItemViewHolder) holder).musicSelectItemView;
                                        View view = musicSelectItemView.getChildAt(recyclerView.getFocusPosition()[1]);
                                        if (view == null) {
                                            return;
                                        }
                                        musicSelectItemView.setFocusPosition(recyclerView.getFocusPosition()[1]);
                                        view.setBackground(null);
                                        FrameLayout frameLayout = (FrameLayout) view.getTag(R.id.music_select_light);
                                        TextView textView = (TextView) view.getTag(R.id.music_mv);
                                        textView.setSelected(true);
                                        frameLayout.setBackgroundResource(R.drawable.top_btn_focus2);
                                    }
                                }
                            }, 200);
                        }
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        // Swallows the Menu key-up that follows closing a Menu-key menu, then
                        // clears the flag so the next press opens the menu again.
                        if (menuJustHidden) {
                            menuJustHidden = false; // 重置标记
                            return true;
                        }
                        if (playModeMenuView != null && !playModeMenuView.isShowing()) {
                            playModeMenuView.showRightMenuView(recyclerView, playModeType);
                            menuOpenedFromTab = false;
                        }
                    }
                }
                // Key-down events and other keys return false, so they are not consumed here.
                return false;
            }
        });
        playModeMenuView.setOnItemMenuControlListener(new DetailRightMenuAdapter.OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuSelect(View view, int position) {
            }

            @Override
            public void onItemRightMenuClick(View view, int position) {
                // -100 表示关闭菜单
                if (position == -100) {
                    if (playModeMenuView != null && playModeMenuView.isShowing()) {
                        playModeMenuView.hideRightMenuView();
                        // 只有从 Menu 键打开的菜单才标记 menuJustHidden
                        if (!menuOpenedFromTab) {
                            menuJustHidden = true;
                        }
                    }
                } else {
                    // Any other position is taken as the new mode (0 list, 1 single, 2 random),
                    // reported, and saved with the current track in the same format as the Enter
                    // handler.
                    playModeType = position;
                    updatePlayModelType(playModeType);
                    reportDefinitionClick();
                    if (currentContentInfo != null) {
                        if (StringUtil.isEmpty(currentContentInfo.contentID)) {
                            if (!StringUtil.isEmpty(currentContentInfo.contentName)) {
                                SharedPrefManager.putString(playInfoKey, playModeType + currentContentInfo.presentURL);
                            }
                        } else {
                            SharedPrefManager.putString(playInfoKey, playModeType + currentContentInfo.contentID);
                        }
                    }
                    if (playModeMenuView != null && playModeMenuView.isShowing()) {
                        playModeMenuView.hideRightMenuView();
                    }
                    // Rereads the stored digit just written, so the tab icon and label follow the
                    // chosen mode; with no account only the text falls back to the list label.
                    resetMenuPalyText();
                }
            }
        });
        // A click reported by the adapter opens the menu anchored to the list, flagged the same
        // way as a tab click.
        adapter.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
            @Override
            public void onPositionChange(int lastPosition, int position) {
            }

            @Override
            public void onPositionClick(int position) {
                if (playModeMenuView != null && !playModeMenuView.isShowing()) {
                    playModeMenuView.showRightMenuView(recyclerView, playModeType);
                    menuOpenedFromTab = true;
                }
            }
        });
    }


    @Override
    public void onMusicSelect(ContentInfo info) {

    }

    @Override
    public void showMusicAboutToast(final String msg) {
        // Posted to the list's view queue so the toast is shown on the UI thread whichever thread
        // the presenter calls from.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ShowUtil.showToast(AlbumMusicSelectActivity.this, msg);
            }
        });
    }

    @Override
    public void startLoad(boolean isFirst) {
        loadingView2.showLoading();
    }

    @Override
    public void showNotNetView() {
        // With no network the list goes through the same refresh as a successful load.
        refreshContentView();
    }

    @Override
    public void loadFail(String reason) {
        refreshOnLoadFailure();
    }

    @Override
    public void loadSuccess(ArrayList<MusicSelectItem> musicSelectItems, int total) {
        refreshContentView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        presenter.unsubscribe();
        Fresco.getImagePipeline().clearMemoryCaches();
        MusicSelectCache.getInstance().setContentInfos(MusicSelectCache.getInstance().getContentInfos());

        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicSelectedEvent(MusicSelectedEvent event) {
        // Reports the filter as value type+1, e.g. type 3 sends 4; a type outside 0-5 sends no
        // value and runs no filter.
        LogContentUploader.Builder builder = LogContentUploader.newBuilder().setKey("Tv.Personage.Music.Search.Click").setDefault(this);
        OptMap[] maps = new OptMap[1];
        maps[0] = new OptMap();
        maps[0].optKey = "value";
        // A separate presenter built only for filterData; the field presenter is not used in this
        // method.
        MusicSelectPresenter presenter = new MusicSelectPresenter(CommonUtil.isUseAudioIjkPlayer());
        switch (event.type) {
            case 0:
                maps[0].optValue = "1";
                presenter.filterData(0);
                break;
            case 1:
                maps[0].optValue = "2";
                presenter.filterData(1);
                break;
            case 2:
                maps[0].optValue = "3";
                presenter.filterData(2);
                break;
            case 3:
                maps[0].optValue = "4";
                presenter.filterData(3);
                break;
            case 4:
                maps[0].optValue = "5";
                presenter.filterData(4);
                break;
            case 5:
                maps[0].optValue = "6";
                presenter.filterData(5);
                break;
        }
        builder.setOptMap(maps);
        builder.build().send();
        adapter.updateData();
        adapter.notifyDataSetChanged();
        // Type 0 shows one less than the adapter count, as refreshContentView does; other types
        // show it unchanged, e.g. 21 shows as 20 only for type 0.
        if (event.type==0){
            updateContentCount(adapter.getContentCount() - 1);
        }else {
            updateContentCount(adapter.getContentCount());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isMusicPlaying) {
            isMusicPlaying = false;
            presenter.stopMusic();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then playback stops if Enter had started it.
        super.onBackPressed();
        if (isMusicPlaying) {
            isMusicPlaying = false;
            presenter.stopMusic();
        }
    }

    public void resetMenuPalyText() {
        if (playModeMenuItemView == null) {
            return;
        }
        playModeMenuItemView.findViewById(R.id.menu_item_rv1).setVisibility(View.GONE);
        playModeMenuItemView.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
        TextView textView = (TextView) playModeMenuItemView.findViewById(R.id.menu_item_tv);
        textView.setText(R.string.music_select_play_type_list);
        // Without an account only the text is reset; otherwise the first character of the stored
        // value sets icon and label, e.g. 1xyz gives single.
        CommonAccountInfo accountInfo = CommonUtil.getCommonAccountInfo();
        if (accountInfo != null) {
            String tmp = SharedPrefManager.getString(accountInfo.account + "last_play_info", "0" + MusicSelectCache.LOCAL_MUSIC_NAME[0]);
            updatePlayModelType(Integer.parseInt(tmp.substring(0, 1)));
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_album_musicselect_caiyun);
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first dismisses a visible loading view and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingView2 != null && loadingView2.isShowing()) {
                loadingView2.hideLoading();
                return true;
            }
            if (!isFocusInLowerRows()) {
                return super.onKeyDown(keyCode, event);

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 焦点是否位于第二行之后
    private boolean isFocusInLowerRows() {
        int[] currentPosition = recyclerView.getFocusPosition();
        // A row index above 1 counts as a lower row; a null position counts as not lower.
        return currentPosition != null && currentPosition[0] > 1;
    }

    private void refreshContentView() {
        // Posted so the list updates on the UI thread; restoreLastPlayedContent must run before
        // updatePlayModelType and the focus message, because it sets playModeType and
        // contentIndex.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                restoreLastPlayedContent();
                adapter.updateData();
                adapter.notifyDataSetChanged();
                updatePlayModelType(playModeType);
                recyclerView.requestFocus();
                // This is sent from inside the posted block, so the focus move comes after
                // requestFocus even with no delay.
                focusHandler.sendEmptyMessageDelayed(100, 0);
                // The count shown is the adapter count minus one, clamped at zero by
                // updateContentCount.
                updateContentCount(adapter.getContentCount() - 1);
            }
        });
    }

    private void refreshOnLoadFailure() {
        // Data and count update at once, while restore, redraw and focus wait for the posted
        // block.
        adapter.updateData();
        updateContentCount(adapter.getContentCount() - 1);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                restoreLastPlayedContent();
                adapter.notifyDataSetChanged();
                updatePlayModelType(playModeType);
                recyclerView.requestFocus();
            }
        });
        // Sent outside the posted block with a 500 ms delay, giving the posted restore time to set
        // contentIndex before focus moves.
        focusHandler.sendEmptyMessageDelayed(100, 500);
    }

    public void updatePlayModelType(int type) {
        // Only types 0, 1 and 2 choose an icon and label; any other type leaves both ids at 0 and
        // passes them on.
        int imgId = 0;
        int txtId = 0;
        switch (type) {
            case 0:
                imgId = R.drawable.music_list;
                txtId = R.string.music_select_play_type_list;
                break;
            case 1:
                imgId = R.drawable.music_cycle;
                txtId = R.string.music_select_play_type_single;
                break;
            case 2:
                imgId = R.drawable.music_random;
                txtId = R.string.music_select_play_type_ramdom;
                break;
        }
        setPlayModeMenuItem(playModeMenuItemView, imgId, txtId);
    }

    private void reportDefinitionClick() {
        LogContentUploader.Builder builder = LogContentUploader.newBuilder().setKey("Tv.Personage.Music.Definition.Click").setDefault(this);
        OptMap[] maps = new OptMap[1];
        maps[0] = new OptMap();
        // The report value is mode+1; for a mode outside 0-2 the map is sent with no key or value.
        switch (playModeType) {
            case 0:
                maps[0].optKey = "value";
                maps[0].optValue = "1";
                break;
            case 1:
                maps[0].optKey = "value";
                maps[0].optValue = "2";
                break;
            case 2:
                maps[0].optKey = "value";
                maps[0].optValue = "3";
                break;
        }
        builder.setOptMap(maps);
        builder.build().send();
    }

    private void restoreLastPlayedContent() {
        CommonAccountInfo accountInfo = CommonUtil.getCommonAccountInfo();
        //默认选中第一个
        contentIndex = new int[]{0, 0};
        String playName = null;
        if (accountInfo != null) {
            playInfoKey = accountInfo.account + "last_play_info";
            // Without a stored value the default is mode 0 followed by the first local music name.
            String tmp = SharedPrefManager.getString(playInfoKey, "0" + MusicSelectCache.LOCAL_MUSIC_NAME[0]);
            // Only the first character is parsed, so 1abc yields mode 1 and name abc; a
            // one-character value leaves playName null.
            playModeType = Integer.parseInt(tmp.substring(0, 1));

            if (tmp.length() > 1) {
                playName = tmp.substring(1);
            }
        } else {
            playModeType = 0;
            playName = MusicSelectCache.LOCAL_MUSIC_NAME[0];
        }

        currentContentInfo = MusicSelectCache.getInstance().findContentInfoByID(playName);
        // If the ID lookup fails and the stored name is none, the no-music entry is used.
        if (currentContentInfo == null && "none".equals(playName)) {
            currentContentInfo = MusicSelectCache.getInstance().getNoMusicContentInfo();
        }
        if (currentContentInfo == null) {
            //没有找到上次播放的音乐项时默认播放第一首音乐
            currentContentInfo = MusicSelectCache.getInstance().getDefaultOne();
            if (currentContentInfo != null) {
                //存储到本地作为默认播放项
                SharedPrefManager.putString(playInfoKey, playModeType + currentContentInfo.contentID);
            }
        }
        adapter.setCurrentContentInfo(currentContentInfo);
        if (currentContentInfo != null) {
            // The row is clamped to at least 1 and the column to at least 0, e.g. a lookup of {-1,
            // -1} becomes {1, 0}.
            contentIndex = MusicSelectCache.getInstance().findContentIndex(currentContentInfo);
            contentIndex[0] = contentIndex[0] < 1 ? 1 : contentIndex[0];
            contentIndex[1] = contentIndex[1] < 0 ? 0 : contentIndex[1];
        }
    }

    /**
     * Created at field initialization, so it uses the looper of the thread that builds the
     * activity; message 100 moves list focus to contentIndex and other messages are ignored.
     */
    private Handler focusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                recyclerView.focusToPosition(contentIndex);
            }
        }
    };


    private void hideLoading() {
        if (loadingView2 != null && loadingView2.isShowing()) {
            loadingView2.hideLoading();
        }
    }

    @Override
    public void getIAdvertSuccess(String advType, String... viewPos) {
        // Every Ad_Music_Tag outcome, success or failure, starts the first-page music request, so
        // the list loads whether or not the advert arrives.
        if ("Ad_Music_Tag".equals(advType)) {
            //尝试再次拉取
            presenter.getFirstPageCloudMusic(userTagInfo);
        }
    }

    @Override
    public void getIAdvertSuccess(AdvertInfoX5Bean.AdvertInfosX5Bean mAdverInfo, String advType) {
        if ("Ad_Music_Tag".equals(advType)) {
            //尝试再次拉取
            presenter.getFirstPageCloudMusic(userTagInfo);
        }
    }

    @Override
    public void getIAdvertFail(String advType) {
        // Failure also starts the music request, so a missing advert does not block the list.
        if ("Ad_Music_Tag".equals(advType)) {
            //尝试再次拉取
            presenter.getFirstPageCloudMusic(userTagInfo);
        }

    }

    /**
     * 刷新总数
     */
    private void updateContentCount(int count) {
        // Clamps negatives, e.g. an empty adapter giving 0 - 1 = -1 shows 0.
        if (count < 0) {
            count = 0;
        }
        mRecentPhotoCountView.setText("共 "+count+" 首");
    }

    private void setPlayModeMenuItem(View v, int imgId, int txtId) {
        // Both icon views get the same image, so the item is right whichever of its two layouts is
        // visible.
        ImageView iv1 = v.findViewById(R.id.menu_item_iv1);
        ImageView iv2 = v.findViewById(R.id.menu_item_iv2);
        TextView tv = v.findViewById(R.id.menu_item_tv);

        iv1.setImageResource(imgId);
        iv2.setImageResource(imgId);
        tv.setText(txtId);
    }
}
