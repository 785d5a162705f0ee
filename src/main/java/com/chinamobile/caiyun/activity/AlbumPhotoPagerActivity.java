/*
 * Shows a full-screen photo and video pager for TV remote control, fed by one of several album
 * caches picked by the "cache_type" extra. initData flattens the cache's grouped items into
 * mAlbumContentInfos, finds the start page from the "Position" extra and builds the ViewPager,
 * menus and thumbnail strip, so initView must run first because it looks up the views that
 * initData uses. dispatchKeyEvent routes remote keys by thumbnailMode: pager paging, menus, a
 * thumbnail strip, or loading more items near the end. Loaded pages come back either through a
 * ContentInfoCache callback or through a LoadMoreEvent on EventBus, and both paths end in
 * onContentsLoaded. Photo rotation is sent to the presenter, which reports back through
 * setAlbumPhotoRotateView.
 */
package com.chinamobile.caiyun.activity;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.adapter.AlbumPhotoPagerAdapter;
import com.chinamobile.caiyun.adapter.PreBigImgAdapter;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.bean.TvVideoViewBean;
import com.chinamobile.caiyun.bean.net.common.CloudContent;
import com.chinamobile.caiyun.contract.AlbumMessageContract;
import com.chinamobile.caiyun.db.AlbumCacheConfig;
import com.chinamobile.caiyun.db.AlbumDetaiCache;
import com.chinamobile.caiyun.db.ContentInfoCache;
import com.chinamobile.caiyun.db.IntellectAddressDetaliCache;
import com.chinamobile.caiyun.db.IntellectPersonDetaliCache;
import com.chinamobile.caiyun.db.MemoirsDetaiCache;
import com.chinamobile.caiyun.db.RecentDetaiCache;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.presenter.AlbumPhotoPagerPresenter;
import com.chinamobile.caiyun.presenter.AlbunMessagePresenter;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.ui.component.AlbumPhotoMenuView;
import com.chinamobile.caiyun.ui.component.AlbumVideoMenuView;
import com.chinamobile.mcloudtv.ui.component.MarqueTextView;
import com.chinamobile.caiyun.utils.CaiYunLoadMoreUtil;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.ShowUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.ValueCacheUtil;
import com.chinamobile.caiyun.utils.VideoCodecUtil;
import com.chinamobile.caiyun.view.AlbumPhotoPagerView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Func1;

/**
 * Acts as the view for two presenters: AlbumPhotoPagerPresenter calls back into
 * setAlbumPhotoRotateView, and the AlbumMessageContract callbacks onFileWatchUrlSuccess and
 * onFileWatchUrlFailed refresh the description line.
 */
public class AlbumPhotoPagerActivity extends CaiYunBaseActivity implements AlbumMessageContract.View, AlbumPhotoPagerView {

    public static final String KEY_HIDE_TOP_BAR = "hide_top_bar"; // 隐藏顶部条
    public static final String KEY_LIKE_DISABLE = "like_disable"; // 隐藏喜欢

    private AlbumPhotoMenuView photoMenu;
    private AlbumVideoMenuView videoMenu;
    private AlbumPhotoPagerPresenter presenter;
    private AlbumPhotoPagerAdapter pagerAdapter;

    /**
     * Two entries from the "Position" extra: index 0 is a 1-based group number and index 1 is the
     * photo index inside that group.
     */
    private int[] albumPosition;
    /**
     * The item on the current page; it is matched by contentID to work out indexes in both the
     * pager and the thumbnail strip.
     */
    private ContentInfo currentPhoto;
    private UserTagInfo userTagInfo;

    private ArrayList<AlbumDetailItem> albumDetailItems;

    private boolean hideTopBar;
    private boolean descDisabled = false;

    ViewPager photoViewPager;
    LinearLayout nextVideoLayout;
    MarqueTextView nextVideoName;
    TextView descTextView;
    ImageView leftArrow;
    ImageView rightArrow;
    ConstraintLayout topBar;

    private RecyclerView preRecyclerView;
    private RelativeLayout preRecyclerBg;
    private PreBigImgAdapter preBigImgAdapter;

    /**
     * Only set for the common-album source. loadMoreUserTagContent returns at once while it is
     * null.
     */
    private ContentInfoCache contentInfoCache;

    /**
     * Flat, ordered list behind the pager, holding the contents of every group in group order.
     * Pager positions index into this list.
     */
    public ArrayList<ContentInfo> mAlbumContentInfos;

    /**
     * Pager page index. It stays -1 if getCurrentPosition never finds the current photo.
     */
    private int currentIndex = -1;// 当前位置索引
    /**
     * Adapter position of the thumbnail that last gained focus. Thumbnail-mode left and right keys
     * scroll relative to it.
     */
    private int focusPosition = -1;// 列表获取焦点位置
    /**
     * Shared by the left and right key throttles in both modes, so a press on one arrow also
     * delays the other.
     */
    private long lastKeyTime = 0; // 上次点了键盘时间
    private boolean maskEnabled = true;
    /**
     * One Toast is reused, so a new message replaces the old text instead of queueing another
     * toast.
     */
    private Toast toast;
    /**
     * Chooses the data source, the load-more path and several visibility rules; compared against
     * AlbumCacheConfig.TYPE constants.
     */
    private int cacheType;
    Dialog loadMoreDialog;// 增加加载dialog

    Handler handler = new Handler();
    /**
     * True when the source had no real items and placeholder content was shown. The play menu then
     * shows a toast instead of starting the slideshow.
     */
    private boolean albumEmpty = false;


    /***
     * 关闭水印以及评论
     */
    public void hideMask(){
        // 不做处理
    }

    public boolean isShowPhotoMenu(){
        return photoMenu.isShowing();
    }

    public boolean isShowVideoMenu(){
        // The video menu is created only when hardware acceleration is supported, so it can be
        // null here.
        return videoMenu != null && videoMenu.isShowing();
    }


    public void dissNextVideoName(){
        nextVideoLayout.setVisibility(View.GONE);
    }

    /***
     * 展示水印以及评论
     */
    public void showMask(){
        // 不做处理
    }

    /**
     * Shows the label only when the name is non-empty and the label is not already visible, so
     * repeated calls do not reset the marquee text.
     */
    public void showNextVideoName(ContentInfo info){
        if (info != null && !StringUtil.isEmpty(info.contentName)){
            if (nextVideoLayout.getVisibility() != View.VISIBLE){
                TvLogger.d("AlbumPhotoPagerActivity", "mContentInfoTemp = " + info.toString());
                nextVideoLayout.setVisibility(View.VISIBLE);
                nextVideoName.setText(info.contentName);
            }
        }
    }

    /***
     * 展示评论
     */
    public void showComment(boolean isFinish){
        // 不做处理
    }


    public void showPhotoMenu(){
        photoMenu.showMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_album_photo_pager_new);
        // Registers for the LoadMoreEvent handled by loadMore; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        photoViewPager = (ViewPager) findViewById(R.id.album_photo_vp); // 照片
        nextVideoLayout = (LinearLayout) findViewById(R.id.ll_next_video);
        nextVideoName = (MarqueTextView) findViewById(R.id.tv_next_video_name);
        descTextView = (TextView) findViewById(R.id.tv_desc_update);
        leftArrow = (ImageView) findViewById(R.id.iv_left);
        rightArrow = (ImageView) findViewById(R.id.iv_right);
        topBar = (ConstraintLayout) findViewById(R.id.cl_top);
        preRecyclerView = (RecyclerView) findViewById(R.id.pre_recyclerView);
        preRecyclerBg = (RelativeLayout) findViewById(R.id.pre_recyclerView_bg);
    }

    public boolean isCameFromMemoirs(){
        return cacheType == AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE_MEMOIRS;
    }

    @Override
    public void initData() {

        // 初始化传递数据
        Bundle bundle = getIntent().getExtras();
        // getExtras is read without a null check, so the starting Intent must carry these extras.
        userTagInfo = (UserTagInfo) bundle.getSerializable("CloudPhoto");
        albumPosition = bundle.getIntArray("Position");
        cacheType = bundle.getInt("cache_type");

        bundle.getBoolean(KEY_LIKE_DISABLE, false);

        hideTopBar = bundle.getBoolean(KEY_HIDE_TOP_BAR, false);



        CommonUtil.getCommonAccountInfo();

        // loadAlbumData reads cacheType and userTagInfo, so it has to run after they are read from
        // the bundle above.
        loadAlbumData(); // 加载相册数据

        topBar.setVisibility(View.GONE);
        descDisabled = true;


        new AlbunMessagePresenter(this, this);


        // The presenter gets the same albumDetailItems list that loadAlbumData chose, including
        // the empty-album placeholder groups.
        presenter = new AlbumPhotoPagerPresenter(this, this, albumDetailItems);

        // 初始化相册内容数据
        mAlbumContentInfos = new ArrayList<>();

        ArrayList<ContentInfo> videoList = new ArrayList<>(); // 保存视频列表

        // collectContents flattens the groups in order, so index i here is the same as pager
        // position i.
        List<ContentInfo> tmpDataList = collectContents(albumDetailItems);
        mAlbumContentInfos.addAll(tmpDataList);

        for (int i = 0; i < tmpDataList.size(); i++) {
            // Type 3 items are the video entries; the adapter gets them as a separate list beside
            // the full list.
            if (tmpDataList.get(i).contentType == 3) {
                videoList.add(tmpDataList.get(i));
            }
        }

        // 判断下相册数据是否为空
        if (mAlbumContentInfos.size() == 0) {
            descDisabled = true;
            albumEmpty = true;

            ArrayList<ContentInfo> tmp2DataList = ValueCacheUtil.getEmptyContentInfo(true, userTagInfo);
            mAlbumContentInfos.addAll(tmp2DataList);
            for (int i = 0; i < tmp2DataList.size(); i++) {
                if (tmp2DataList.get(i).contentType == 3) {
                    videoList.add(tmp2DataList.get(i));
                }
            }
        }

        // The return value is not used: the call is made for its side effect of setting
        // currentIndex to the position of currentPhoto in the flat list.
        getCurrentPosition();

        pagerAdapter = new AlbumPhotoPagerAdapter(this, mAlbumContentInfos, userTagInfo, albumDetailItems);
        pagerAdapter.setVideoList(videoList);
        pagerAdapter.setCameraMemoirs(isCameFromMemoirs());
        photoViewPager.setAdapter(pagerAdapter); // set adapter
        photoViewPager.setCurrentItem(currentIndex);


        photoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Runs before currentIndex is updated, so rotatePhoto still finds the page being
                // left and, with updateDB true, resets it to 0 degrees if it was rotated.
                rotatePhoto(true);
                currentIndex = position;
                currentPhoto = pagerAdapter.getCurrentPhoto(currentIndex);
                refreshFamilyCloudId();

                setTvDescVisiable(true);

                // Only the common album shows the digest as description text on page change; the
                // other sources leave the text as it was.
                if (AlbumCacheConfig.TYPE.CACHE_COMMON_ALBUM == cacheType){
                    updateDescText(currentPhoto.digest);
                }
                // Arrows are hidden as soon as the user pages; they are only shown with a timeout
                // for the first page in initData.
                setArrowsVisible(false);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 初始化菜单
        photoMenu = new AlbumPhotoMenuView(this);
        // 回忆专辑栏目下隐藏电视播放的按钮
        if (cacheType == AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE_MEMOIRS){
            photoMenu.setPlayTvVisible(false);
        } else {
            photoMenu.setPlayTvVisible(true);
        }
        photoMenu.setOnPlayListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                photoMenu.hideMenu();
                // Placeholder content cannot start a slideshow, so only a toast is shown.
                if (albumEmpty) {
                    Toast.makeText(AlbumPhotoPagerActivity.this, R.string.album_is_empty, Toast.LENGTH_SHORT).show();
                } else {
                    gotoAlbumPlaySlide();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        photoMenu.setOnRotateListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                rotatePhoto(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Closes the photo menu dialog on release of MENU or BACK. With maskEnabled, showMask and
        // showComment are called first.
        photoMenu.setOnKeyCallBack(new AlbumPhotoMenuView.OnKeyCallBack() {

            @Override
            public void onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                        if (photoMenu.isShowing()) {
                            if (maskEnabled) {
                                showMask();
                                showComment(true);
                            }
                            dialog.dismiss();
                        }
                    }
                }
            }
        });

        // 支持硬件加速时初始化视频菜单
        if (VideoCodecUtil.isHardwareAccelerationSupport()) {
            initVideoMenu();
        }

        refreshFamilyCloudId();

        setTvDescVisiable(true);
        if (AlbumCacheConfig.TYPE.CACHE_COMMON_ALBUM == cacheType){
            updateDescText(currentPhoto.digest);
        }
        // setArrowsVisible(true) shows the arrows and hides them again after 3 seconds.
        setArrowsVisible(true);

        // 如果对应的内容是视频，按循环模式更新顶部导航栏
        if (currentPhoto.contentType == 3) {
            updateTopBarVisibility();
            setTvDescVisiable(false);
            photoViewPager.post(new Runnable() {
                public void run() {
                    setArrowsVisible(false);
                }
            });
        }

        //把回忆链工程数据不需要显示topbar
        if (isCameFromMemoirs()) {
            topBar.setVisibility(View.GONE);
        }

        initPreRecycler();

        // The dialog's OK button retries loading; cancel only closes it. The same dialog opens
        // after load failures and when paging past the end while the loader's state is 2.
        loadMoreDialog = ShowUtil.createLoadMoreDialog(this, new ShowUtil.TipsClickListener() {
            @Override
            public void onCancel() {
                loadMoreDialog.dismiss();
            }

            @Override
            public void onOk() {
                show();
                loadMoreContent();
                loadMoreDialog.dismiss();
            }
        });
    }

    /**
     * 根据传入的分组和位置确定当前照片
     */
    private void initCurrentPhoto() {
        // The first Position entry is 1-based, so {2, 3} selects group index 1, photo 3.
        // currentPhoto is left as it was when there are no groups or either index is negative.
        int groupIndex = albumPosition[0] - 1;
        int photoIndex = albumPosition[1];
        if (albumDetailItems != null && !albumDetailItems.isEmpty() && groupIndex >= 0 && photoIndex >= 0) {
            currentPhoto = albumDetailItems.get(groupIndex).contents.get(photoIndex);
        }
    }

    /***
     * 加载相册数据
     */
    private void loadAlbumData() {

        // 初始化数据
        mAlbumContentInfos = new ArrayList<>();
        albumDetailItems = new ArrayList<>();

        // Shown by default; the person source hides it below, and initData hides it again after
        // this method returns.
        topBar.setVisibility(View.VISIBLE);

        ArrayList<AlbumDetailItem> tempAblumDetailItems = null;

        switch (cacheType) {
            case AlbumCacheConfig.TYPE.CACHE_COMMON_ALBUM:
                contentInfoCache = AlbumDetaiCache.getContentInfoCache(userTagInfo);
                tempAblumDetailItems = ((AlbumDetaiCache) contentInfoCache).getAlbumDetailItemArrayListRealy();
                // A missing or empty common album becomes a placeholder album and sets albumEmpty,
                // so the later flatten step gets placeholder items.
                if (tempAblumDetailItems == null || tempAblumDetailItems.size() == 0) { // 没有相册时显示默认图片
                    albumEmpty = true;
                    ArrayList<AlbumDetailItem> emptyList = ValueCacheUtil.getEmptyAlbum(true, userTagInfo);
                    tempAblumDetailItems = emptyList;
                }
                break;
            case AlbumCacheConfig.TYPE.CACHE_RECENT:
                tempAblumDetailItems = RecentDetaiCache.getInstance().getAlbumDetailItemArrayList();
                break;
            case AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE_MEMOIRS:// 回忆专辑
                tempAblumDetailItems = MemoirsDetaiCache.getInstance().getAlbumDetailItemArrayList();
                break;
            case AlbumCacheConfig.TYPE.CACHE_INTELLECT_PEOPLE: // 人
                topBar.setVisibility(View.GONE);
                tempAblumDetailItems = IntellectPersonDetaliCache.getInstance().getAlbumDetailItemArrayList();
                break;
            case AlbumCacheConfig.TYPE.CACHE_INTELLECT_ADDRESS:// 地点
                tempAblumDetailItems = IntellectAddressDetaliCache.getInstance().getAlbumDetailItemArrayList();
                break;

        }

        // A null or empty list from a source keeps the fresh empty list created above instead of a
        // null reference.
        if (tempAblumDetailItems != null && !tempAblumDetailItems.isEmpty()) {
            albumDetailItems = tempAblumDetailItems;
        }
        initCurrentPhoto();
    }

    /***
     * 初始化缩略图相关RecyclerView
     */
    private void initPreRecycler() {
        preRecyclerBg.setVisibility(View.INVISIBLE);
        preBigImgAdapter = new PreBigImgAdapter(this, new ArrayList<ContentInfo>());
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        preBigImgAdapter.setItemClickListener(new PreBigImgAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, ContentInfo contentInfo) {
                TvLogger.d("devtester", "info id" + ":" + contentInfo.contentID);
                currentPhoto = contentInfo;
                currentIndex = getCurrentPosition();
                photoViewPager.setCurrentItem(currentIndex);
                hidePreRecycler();
            }
        });

        preBigImgAdapter.setItemFocusListener(new PreBigImgAdapter.OnItemFocusListener() {
            @Override
            public void OnItemFocus(View view, ContentInfo contentInfo, Boolean focus, int position) {
                TvLogger.d("devtester", "setItemFocusListener " + "info id" + ":" + contentInfo.contentID + ",focus:" + focus);
                if (focus) {
                    // Only gaining focus is recorded, so focusPosition holds the last focused
                    // thumbnail.
                    focusPosition = position; // 缩放缓存焦点位置
                }
            }
        });

        preRecyclerView.setLayoutManager(manager); // set LayoutManager to RecyclerView
        preRecyclerView.setAdapter(preBigImgAdapter);
    }

    /**
     * 处理遥控器按键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();
        // BACK, MENU, OK, UP and DOWN act on key release; LEFT and RIGHT act on key press so that
        // paging can be throttled. Returning true consumes the key; break hands it to super, which
        // lets the ViewPager or RecyclerView move focus.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_UNKNOWN:
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // In thumbnail mode BACK only closes the strip; otherwise it finishes the
                    // activity.
                    if (!thumbnailMode) {
                        if (isCameFromMemoirs()) {
                            finish();
                            return true;
                        }
                        finish();
                        return true;
                    } else {
                        hidePreRecycler();
                        return true;
                    }
                case KeyEvent.KEYCODE_MENU:
                    if (thumbnailMode) {
                        hidePreRecycler();
                    }

                    // The photo menu opens only for type 1 items, after the thumbnail strip is
                    // closed if it was open.
                    if (currentPhoto.contentType == 1) {// 图片
                        if (!isShowPhotoMenu()) {
                            showPhotoMenu();
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER: // 遥控确定键
                case KeyEvent.KEYCODE_ENTER:
                    // OK on a photo logs a click and opens the photo player at currentIndex. In
                    // thumbnail mode the key goes to super so the focused thumbnail view can
                    // handle it.
                    if (!thumbnailMode) {

                        if (isCameFromMemoirs()) {
                            return true;
                        }

                        if (currentPhoto.contentType == 1) {// 图片

                            LogContentUploader.newBuilder().
                                    setKey("Tv.BigPicture.Click")
                                    .setDefault(this)
                                    .build()
                                    .send();

                            gotoAlbumPlayPhoto();
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (isCameFromMemoirs()) {
                        return true;
                    }
                    // UP is consumed for memoirs and person sources; for the others it goes to
                    // super.
                    if (cacheType == AlbumCacheConfig.TYPE.CACHE_INTELLECT_PEOPLE) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (isCameFromMemoirs()) {
                        return true;
                    }
                    // DOWN toggles the thumbnail strip only for photos; it is consumed for every
                    // item type.
                    if (currentPhoto.contentType == 1) {
                        if (thumbnailMode) {
                            hidePreRecycler();
                        } else {
                            showThumbnails();
                        }
                    }
                    return true;
                default:
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!thumbnailMode) {
                        // Pager paging is limited to one step per 1000 ms. Presses inside that
                        // window are consumed, and lastKeyTime is only reset by a press that gets
                        // through.
                        if (System.currentTimeMillis() - lastKeyTime < 1000) {
                            return true;
                        }

                        lastKeyTime = System.currentTimeMillis();
                        if (currentPhoto.contentType == 1) {// 图片
                            // At the last page, load state 2 of the shared loader offers the retry
                            // dialog; any other state shows a boundary toast. Either way the key
                            // is consumed.
                            if (currentIndex == pagerAdapter.getCount() - 1) {// 最后一张
                                if (CaiYunLoadMoreUtil.getInstance().loadingState == 2) {
                                    loadMoreDialog.show();
                                } else {
                                    showToast("\u5f53\u524d\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u5f20");
                                }
                                return true;
                            }
                            TvLogger.d("AlbumPhotoPagerActivity", "mCurrentPosition = " + currentIndex + "\n page= " + (pagerAdapter.getCount() - 5));
                            // Prefetch happens exactly five pages before the end: with 30 pages it
                            // fires at index 25. It fires once per arrival at that index, since
                            // the count grows after loading.
                            if (currentIndex == pagerAdapter.getCount() - 5) {
                                loadMoreContent();
                            }
                        }
                    } else {
                        // Thumbnail moves use a shorter 100 ms throttle.
                        if (System.currentTimeMillis() - lastKeyTime < 100) { // 防止按键太快导致焦点失控
                            return true;
                        }

                        TvLogger.d("AlbumPhotoPagerActivity", "mFocusViewPosition = " + focusPosition + "\n getItemCount= " + preBigImgAdapter.getItemCount());
                        lastKeyTime = System.currentTimeMillis();
                        if (focusPosition == preBigImgAdapter.getItemCount() - 1) {
                            showToast("\u5f53\u524d\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u5f20");
                            return true;
                        }
                        // Thumbnail prefetch fires ten items before the end, delayed by 500 ms.
                        // With 40 thumbnails, focus at position 30 triggers it.
                        int page = preBigImgAdapter.getItemCount() - 10;
                        TvLogger.d("AlbumPhotoPagerActivity", "mFocusViewPosition = " + focusPosition + "\n page= " + page);
                        if (focusPosition == page) {
                            preRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadMoreContent();
                                }
                            }, 500);
                        }
                        // Scrolling one past focusPosition makes sure the next thumbnail is laid
                        // out; the key then goes to super, which moves focus to it.
                        preRecyclerView.scrollToPosition(focusPosition + 1); // 向后翻1张
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!thumbnailMode) {
                        if (System.currentTimeMillis() - lastKeyTime < 1000) {
                            return true;
                        }

                        lastKeyTime = System.currentTimeMillis();
                        // Only photo pages stop at index 0; on a video page the key goes to the
                        // pager or the video view.
                        if (currentPhoto.contentType == 1 && currentIndex == 0) { // 图片第一张不能用
                            showToast("\u5f53\u524d\u5df2\u7ecf\u662f\u7b2c\u4e00\u5f20");
                            return true;
                        }
                    } else {
                        if (System.currentTimeMillis() - lastKeyTime < 100) { // 防止按键太快导致焦点失控
                            return true;
                        }
                        lastKeyTime = System.currentTimeMillis();
                        if (focusPosition == 0) {
                            showToast("\u5f53\u524d\u5df2\u7ecf\u662f\u7b2c\u4e00\u5f20");
                            return true;
                        }
                        preRecyclerView.scrollToPosition(focusPosition - 1); // 向前翻1张
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (pagerAdapter != null) {
            // The adapter is released first and then set to null, which stops later use of the
            // released adapter.
            pagerAdapter.onAdapterDestroy();
            pagerAdapter = null;
        }
        photoMenu = null;
        videoMenu = null;
        currentPhoto = null;
        userTagInfo = null;
        // Clears Fresco's in-memory image caches, since large bitmaps were decoded for the pages.
        Fresco.getImagePipeline().clearMemoryCaches();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initVideoMenu() {
        videoMenu = new AlbumVideoMenuView(this);
        videoMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                videoMenu.hideMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Same close-on-release handling as the photo menu, without the mask step.
        videoMenu.setOnKeyCallBack(new AlbumVideoMenuView.OnKeyCallBack() {

            @Override
            public void onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                        if (videoMenu.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Full content list for the thumbnail strip, taken from the same source as the pager. The
     * recent source and any unmatched type get an empty list.
     */
    private List<ContentInfo> getTotalContentList() {
        List<ContentInfo> list = new ArrayList<>();

        switch (cacheType) {
            case AlbumCacheConfig.TYPE.CACHE_COMMON_ALBUM:
                list = AlbumDetaiCache.getContentInfoCache(userTagInfo).getTotalContent();
                break;
            case AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE_MEMOIRS:// 回忆专辑
                list = MemoirsDetaiCache.getInstance().getTotalContent();
                break;
            case AlbumCacheConfig.TYPE.CACHE_INTELLECT_PEOPLE: // 人
                list = IntellectPersonDetaliCache.getInstance().getTotalContent();
                break;
            case AlbumCacheConfig.TYPE.CACHE_INTELLECT_ADDRESS:// 地点
                list = IntellectAddressDetaliCache.getInstance().getTotalContent();
                break;

        }

        return list;
    }

    /***
     * 进入播放相片页面
     */
    private void gotoAlbumPlayPhoto() {
        // Hands over the flat index and source type so the player can rebuild the same list and
        // start at this item.
        Bundle bundle = new Bundle();
        bundle.putInt("currentPosition", currentIndex);
        bundle.putSerializable("CloudPhoto", userTagInfo);
        bundle.putBoolean("isPlaySlide", true);
        bundle.putInt("cache_type", cacheType);
        goNext(AlbumPlayPhotoActivity.class, bundle, null);
    }

    /***
     * 进入播放幻灯片页面
     */
    private void gotoAlbumPlaySlide() {
        // Same extras as gotoAlbumPlayPhoto; only the target activity differs.
        Bundle bundle = new Bundle();
        bundle.putInt("currentPosition", currentIndex);
        bundle.putSerializable("CloudPhoto", userTagInfo);
        bundle.putBoolean("isPlaySlide", true);
        bundle.putInt("cache_type", cacheType);
        goNext(AlbumPlaySlideActivity.class, bundle, null);
    }

    /**
     * 更新上传者姓名
     */
    @Override
    public void onFileWatchUrlSuccess(CloudContent cc) {

        // Prefers the cloud nickname, then the plain nickname, then an empty string, so
        // updateDescText never gets null from here.
        String uploaderName = cc.getCloudNickName();
        if (StringUtil.isEmpty(uploaderName)) {
            uploaderName = cc.getNickname();
        }
        if (StringUtil.isEmpty(uploaderName)) {
            uploaderName = "";
        }
        TvLogger.d("nickname = " + cc.getNickname() + "  &&&&  " + cc.getCloudNickName());
        updateDescText(uploaderName);


    }

    /**
     * 设置描述信息
     *
     * @param nickname
     */
    private void updateDescText(String nickname) {
        // Returns early while no photo is selected, as can happen before the start item is found.
        if (currentPhoto == null) {
            return;
        }
        TvLogger.d("mCurrentPhoto", "mCurrentPhoto.toString()  = " + currentPhoto.toString());
        try {
            // 上传人
            if (StringUtil.isEmpty(nickname)) {
                nickname = "";
            }

            // 上传时间
            String uploadTime = currentPhoto.uploadTime;
            if (!StringUtil.isEmpty(uploadTime)) {
                StringBuilder sb = new StringBuilder("");
                // Expects the upload time to start with eight digits in year, month, day order:
                // "12345678xx" becomes "1234.56.78". A shorter string throws an index exception,
                // which the catch below logs, leaving the text unchanged.
                sb.append(uploadTime.substring(0, 4)).append(".");
                sb.append(uploadTime.substring(4, 6)).append(".");
                sb.append(uploadTime.substring(6, 8));

                uploadTime = sb.toString();
            } else {
                uploadTime = "";
            }

            // 相册名称
            String albumName = "";
            // Placeholder items have no content name, so the album's tag name is shown in its
            // place.
            if (currentPhoto.contentName == null) { // 此时相片列表中默认照片
                albumName = userTagInfo.tagName;
            } else {
                albumName = currentPhoto.contentName;
            }
            StringBuilder sbDesc = new StringBuilder();
            // The text is built as the uploader, a fixed label, the formatted time, and the album
            // name inside title brackets when the name is not empty.
            sbDesc.append(nickname).append("\u4e0a\u4f20\u4e8e").append(uploadTime);
            if (!StringUtil.isEmpty(albumName)) {
                sbDesc.append("\u300a").append(albumName).append("\u300b");
            }
            String descStr = sbDesc.toString();

            // 回忆专辑和人物相册不展示描述
            if ((isCameFromMemoirs()) || AlbumCacheConfig.TYPE.CACHE_INTELLECT_PEOPLE == cacheType) {
                descStr = "";
            }
            descTextView.setText(descStr);
        } catch (Exception ex) {
            TvLogger.e("AlbumPhotoPagerActivity", ex.getMessage());
        }
    }


    @Override
    public void onFileWatchUrlFailed(String errorMsg) {

        // A failed lookup still refreshes the time and album name, just with no uploader.
        updateDescText("");
    }

    public int getCurrentPosition() {
        // Linear search by contentID over the flat list. If nothing matches, currentIndex keeps
        // its previous value and that value is returned.
        if (albumDetailItems != null && currentPhoto != null) {
            for (int i = 0; i < mAlbumContentInfos.size(); i++) {

                ContentInfo contentInfo = mAlbumContentInfos.get(i);
                if (currentPhoto.contentID.equals(contentInfo.contentID)) {
                    currentIndex = i;
                    break;
                }
            }
        }

        return currentIndex;
    }

    /**
     * 监听数据数据加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMore(LoadMoreEvent event) {
        // The progress indicator is hidden for both outcomes.
        hide();
        if (event == LoadMoreEvent.SUCCESS) {
            // Only the address and person sources reload the pager from the cache after success.
            // The common album is refreshed through its own callback in loadMoreUserTagContent,
            // and memoirs never load more.
            switch (cacheType) {
                case AlbumCacheConfig.TYPE.CACHE_COMMON_ALBUM:
                case AlbumCacheConfig.TYPE.CACHE_RECENT:
                    break;
                case AlbumCacheConfig.TYPE.CACHE_INTELLECT_ADDRESS: // 地点
                    onContentsLoaded(IntellectAddressDetaliCache.getInstance().getTotalContent());
                    break;
                case AlbumCacheConfig.TYPE.CACHE_INTELLECT_PEOPLE: // 人
                    onContentsLoaded(IntellectPersonDetaliCache.getInstance().getTotalContent());
                    break;
                case AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE_MEMOIRS: // 回忆专辑
                    break;
                default:
                    break;
            }
        } else { // 加载更多失败
            // The retry dialog opens only while the activity is resumed, so a failure that arrives
            // in the background is dropped.
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                loadMoreDialog.show();
            }
        }

    }

    private void refreshFamilyCloudId() {
        if (isFinishing()){
            return;
        }
        if (currentPhoto != null) {
            String contentID = currentPhoto.contentID;
            CommonUtil.getFamilyCloudId();
        }
    }

    /**
     * 根据具体参数状态是否加载显示更多
     */
    private void loadMoreContent() {
        // Common albums load directly through contentInfoCache. Person and address sources post
        // START to their detail activities, and the result comes back through loadMore, which
        // reads the same caches.
        switch (cacheType) {
            case AlbumCacheConfig.TYPE.CACHE_COMMON_ALBUM:
                loadMoreUserTagContent();
                break;
            case AlbumCacheConfig.TYPE.CACHE_INTELLECT_PEOPLE: // 人
                show();
                EventBus.getDefault().post(IntellectPersonDetailActivity.LoadMoreEvent.START);
                break;
            case AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE_MEMOIRS: // 回忆专辑
                //不作加载处理
                break;
            case AlbumCacheConfig.TYPE.CACHE_INTELLECT_ADDRESS: // 地点
                show();
                EventBus.getDefault().post(IntellectAddressdetailActivity.LoadMoreEvent.START);
                break;
            default:
                break;
        }
    }

    /**
     * 增加展示更多
     */
    private void loadMoreUserTagContent() {
        if (null == contentInfoCache){
            return;
        }
        // LOAD_ALL means nothing is left, so nothing happens. LOAD_FAILED shows the retry dialog
        // and then falls through to start another load at once, like any other state.
        switch (contentInfoCache.getLoadState()) {
            case LOAD_ALL:
                break;
            case LOAD_FAILED:
                loadMoreDialog.show();
                // 失败后仍继续尝试加载
            default:
                show();
                contentInfoCache.loadMore(new Func1<List<ContentInfo>, Void>() {
                    @Override
                    public Void call(List<ContentInfo> contentInfoList) {
                        // Reloads from the cache's full content list, not the page passed in, so
                        // the adapters always get the complete list.
                        onContentsLoaded(contentInfoCache.getContentInfos());
                        hide();
                        return null;
                    }
                }, new ContentInfoCache.OnFailed() {
                    @Override
                    public Void call(String error) {
                        hide();
                        loadMoreDialog.show();
                        return null;
                    }
                });
                break;
        }
    }

    /**
     * 加载更多后刷新大图和缩略图列表
     */
    private void onContentsLoaded(List<ContentInfo> contents) {
        TvLogger.d("AlbumPhotoPagerActivity", "loadUserTagContentInfoBack = " + contents.size());
        // Uses the thumbnail adapter's count to spot "nothing new". A list with the same size as
        // the strip is ignored.
        if (contents.size() == preBigImgAdapter.getItemCount()) {
            return;
        }
        // Passing the current item lets the adapter keep the visible page while the list grows.
        pagerAdapter.updateContents(contents, photoViewPager.getCurrentItem());
        if (!thumbnailMode) {
            // Outside thumbnail mode the strip's focus is reset and the pager is put back on
            // currentIndex and given focus. In thumbnail mode the strip keeps focusPosition so
            // focus does not jump.
            preBigImgAdapter.setFocusViewPosition(-1);
            preBigImgAdapter.updateContents(contents);
            photoViewPager.setCurrentItem(currentIndex);
            photoViewPager.requestFocus();
        } else {
            preBigImgAdapter.updateContents(contents, focusPosition);
        }
    }

    private void setArrowsVisible(boolean visible) {
        if (visible) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
            // Each call with true schedules its own hide 3 seconds later. The callback only hides
            // arrows that are still visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (leftArrow != null && leftArrow.getVisibility() == View.VISIBLE){
                        leftArrow.setVisibility(View.GONE);
                    }
                    if (rightArrow != null && rightArrow.getVisibility() == View.VISIBLE){
                        rightArrow.setVisibility(View.GONE);
                    }
                }
            }, 3000);
        } else {
            if (leftArrow.getVisibility() == View.VISIBLE){
                leftArrow.setVisibility(View.GONE);
            }
            if (rightArrow.getVisibility() == View.VISIBLE){
                rightArrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Outcome of a load-more request, received by loadMore on the main thread.
     */
    public enum LoadMoreEvent {
        FAILED,
        SUCCESS
    }

    @Override
    public void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 旋转图片
     *
     * @param updateDB true 状态切换为0度，不进行旋转，false 状态进行旋转，对应的角度，放入数据库
     */
    private void rotatePhoto(boolean updateDB) {

        // Pages are found by the tag "albumImgSdv" plus the page index; the angle and the image
        // URLs are stored as view tags on the same view.
        SimpleDraweeView img = (SimpleDraweeView) photoViewPager.findViewWithTag("albumImgSdv" + currentIndex);
        //一般在视频页面点击操作，无法获取对应的photo
        if (img == null) {
            return;
        }
        //切换时，取离开时的标记，0不初始化，其他则进行旋转
        Integer rotateAngle = img.getTag(R.id.rotate_angle) == null ? 0 : (Integer) img.getTag(R.id.rotate_angle);
        // On page change (updateDB true) an unrotated image needs nothing. A rotated one falls
        // through and is reset to 0.
        if (updateDB && (rotateAngle % 360) == 0) {
            return;
        }

        if (presenter != null) {

            String imgUrlRotate = (String) img.getTag(R.id.url_img_rotate);
            String imgUrlSmall = (String) img.getTag(R.id.url_small_img);
            if (imgUrlRotate == null) {
                TvLogger.e("AlbumPhotoPagerActivity", "img url is null,can not rotate!");
                return;
            }
            // Stores the new angle on the view so that leaving the page later knows whether to
            // reset it.
            rotateAngle = rotationFor(updateDB, rotateAngle);
            //存放当前的值，切换回来时用到
            img.setTag(R.id.rotate_angle, rotateAngle);
            //预览图处理
            if (imgUrlRotate.contains("res://")) {
                Bitmap defaultBitmap = loadEmptyBitmap(imgUrlRotate);
                presenter.setAlbumPhotoRotate(defaultBitmap, currentIndex, imgUrlRotate, imgUrlSmall, rotateAngle);
            } else {
                presenter.setAlbumPhotoRotate(null, currentIndex, imgUrlRotate, imgUrlSmall, rotateAngle);
            }
        }
    }

    /**
     * Always decodes the same placeholder drawable; the URL argument is not read.
     */
    private Bitmap loadEmptyBitmap(String imgUrlRotate) {
        int resID = R.drawable.album_empty_life_img;
        return BitmapFactory.decodeResource(getResources(), resID);
    }

    private int rotationFor(boolean updateDB, Integer rotateAngle) {
        if (updateDB) {
            return 0;
        }
        // Steps a quarter turn clockwise from the stored angle: 0 gives 90, 90 gives 180, 180
        // gives 270, and 270 (270 / 90 = 3) goes back to 0.
        switch (rotateAngle / 90) {
            case 0:
                return 90;
            case 1:
                return 180;
            case 2:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * 设置view
     */
    @Override
    public void setAlbumPhotoRotateView(int index, Bitmap bitmap) {

        // A null bitmap means the rotation failed. The toast appears only if the user is still on
        // that page; otherwise the failure is just logged.
        if (bitmap != null) {
            final SimpleDraweeView photo = (SimpleDraweeView) photoViewPager.findViewWithTag("albumImgSdv" + index);//得到相应的view
            if (photo != null) {
                photo.setImageBitmap(bitmap);
            }
        } else {

            if (currentIndex == index) {
                showToast(getResources().getString(R.string.rotate_photo_error));
            } else {
                TvLogger.e("AlbumPhotoPagerActivity", "index=" + index + "," + getResources().getString(R.string.rotate_photo_error));
            }
        }
    }

    /**
     * Returns a new list, so adding to mAlbumContentInfos never changes the cache's groups. Null
     * input gives an empty list.
     */
    private List<ContentInfo> collectContents(ArrayList<AlbumDetailItem> items) {
        List<ContentInfo> contents = new ArrayList<>();

        if (null == items) {
            return contents;
        }

        //先把数据在本地做一份copy，不要再去取遍历items
        ArrayList<AlbumDetailItem> tmpAblumDetailItems = new ArrayList<>(items);
        for (AlbumDetailItem item : tmpAblumDetailItems) {
            contents.addAll(item.contents);
        }

        tmpAblumDetailItems.clear();
        return contents;
    }

    /**
     * True while the thumbnail strip is open. It decides how dispatchKeyEvent handles arrow, BACK
     * and MENU keys, and how onContentsLoaded refreshes the strip.
     */
    boolean thumbnailMode = false;

    /***
     * 控制描述文案的显示隐藏
     *
     */
    public void setTvDescVisiable(boolean shouldShow) {

        // The checks run in order: a disabled description, then the address and THINFS sources,
        // then the caller's flag. With shouldShow false, the text stays visible only in the
        // single-play repeat mode.
        if (descDisabled) {
            descTextView.setVisibility(View.GONE);
            return;
        }

        if (AlbumCacheConfig.TYPE.CACHE_INTELLECT_ADDRESS == cacheType || AlbumCacheConfig.TYPE.CACHE_THINFS == cacheType){
            descTextView.setVisibility(View.GONE);
            return;
        }

        if (shouldShow) {
            descTextView.setVisibility(View.VISIBLE);
        } else {
            // 播放单次时
            if ("no_repeat".equals(TvVideoViewBean.getCurrentRepert())) {
                descTextView.setVisibility(View.VISIBLE);
            } else {
                descTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 按视频循环模式更新顶部栏；循环播放时隐藏顶部栏
     */
    private void updateTopBarVisibility() {
        // Outside the two looping modes the next-video label is hidden and the top bar is shown,
        // unless it was hidden by extra, or the source is memoirs or people. In looping modes the
        // bar is hidden.
        if (TvVideoViewBean.getCurrentRepert() != "one_repeat" && TvVideoViewBean.getCurrentRepert() != "list_repeat") {
            dissNextVideoName();
            if (!hideTopBar && !isCameFromMemoirs() && cacheType != AlbumCacheConfig.TYPE.CACHE_INTELLECT_PEOPLE) {
                topBar.setVisibility(View.VISIBLE);
            }
        } else {
            topBar.setVisibility(View.GONE);
        }
    }

    private void showThumbnails() {
        LogContentUploader.newBuilder().setKey("Tv.Thumbnail.Click").setDefault(this).build().send();
        // Set before the strip is filled, so keys that arrive during the animation already use
        // thumbnail handling.
        thumbnailMode = true;
        List<ContentInfo> datas = getTotalContentList();

        preRecyclerBg.setVisibility(View.VISIBLE);
        // 进入动画
        TranslateAnimation animation = new TranslateAnimation(0, 0, 500, 0);
        animation.setDuration(500);
        preRecyclerBg.startAnimation(animation);
        // The delayed block below runs after the adapter is updated, so getItemCount reflects the
        // new list.
        preBigImgAdapter.updateContents(datas, currentIndex);
        preRecyclerView.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {

                int dataSize =  preBigImgAdapter.getItemCount();
                //1.先计算一下相关数据
                CommonUtil.setAncestralRecyclerCenterHor(preRecyclerView.getContext(),dataSize,242,20,preRecyclerView);

                // 判断当前内容在哪个位置
                int page = 0;

                // Finds the current photo's index in the strip and scrolls so it is laid out.
                // Example with 20 items: index 10 (middle band, focusPosition not greater) scrolls
                // to 13; index 17 (last four) scrolls to 19; index 2 (first four) scrolls to 2.
                for (int i = 0; i < dataSize; i++) {
                    if (preBigImgAdapter.getItem(i).contentID.equals(currentPhoto.contentID)) {
                        page = i;

                        if (page >= 4 && page < dataSize - 4) {
                            if (focusPosition > page) {
                                preRecyclerView.scrollToPosition(page - 3);
                            } else {
                                preRecyclerView.scrollToPosition(page + 3);
                            }
                        } else if (page >= dataSize - 4 && page <= dataSize - 1) {
                            preRecyclerView.scrollToPosition(dataSize-1); // 最后一张
                        } else {
                            preRecyclerView.scrollToPosition(page);
                        }

                        final int position = page;
                        // 让滚动到位的view获取焦点
                        preRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RecyclerView.ViewHolder holder = preRecyclerView.findViewHolderForAdapterPosition(position);
                                if (holder == null) {
                                    return;
                                }
                                View view = holder.itemView;
                                if (view == null) {
                                    return;
                                }
                                view.requestFocus();
                            }
                        }, 200);
                        break;
                    }
                }
            }
        }, 100);
    }

    private void hidePreRecycler() {
        // Cleared at once so keys go back to the pager, while the view becomes INVISIBLE only
        // after the 500 ms slide-down ends.
        thumbnailMode = false;
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 500);
        animation.setDuration(500);
        preRecyclerBg.startAnimation(animation);
        preRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                preRecyclerBg.setVisibility(View.INVISIBLE);
            }
        }, 500);
    }

    /**
     * Page transform that shrinks pages and turns them around the Y axis as they move away from
     * the center.
     */
    public class RotationPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            // Scale drops linearly with distance but never below 0.85: position 0.1 gives 0.9, and
            // 0.5 already gives 0.85. Rotation is 10 degrees per page of distance.
            float scale = Math.max(0.85f, 1 - Math.abs(position));

            float rotation = 10 * Math.abs(position);

            // Pages one or more screens to the left are fixed at the minimum scale; pages left of
            // center turn positively and pages right of center turn negatively, by the same
            // amount.
            if (position <= -1) { // [-Infinity, -1]
                view.setScaleX(0.85f);

                view.setScaleY(0.85f);
                view.setRotationY(rotation);
            } else if (position < 0) { // [-1, 0]
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotationY(rotation);
            } else if (position >= 0 && position < 1) { // [0, 1]
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotationY(-rotation);
            } else if (position >= 1) { // [1, +Infinity]

                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotationY(-rotation);
            }
        }
    }
}
