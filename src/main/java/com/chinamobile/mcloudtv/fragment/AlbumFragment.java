/*
 * Shows the user's albums as a scaled, paging carousel, loaded lazily through MainPresenter with a
 * page size of 99. The presenter answers through the MainView callbacks, which switch among three
 * panels: albums, empty, and network failed. A refresh button on the last two panels reloads, and
 * a flag makes the panel that appears next take focus. In loop mode the first and last list
 * entries stand for copies of the real ends. The page listener jumps from them to the real pages,
 * and each selection is reported to the host activity as a 1-based index and a real count. A
 * returned detail result can update the current album, which is refreshed on resume; cover URLs
 * cached in shared preferences feed the change check and are blanked on destroy.
 */
package com.chinamobile.mcloudtv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.AlbumDetailActivity;
import com.chinamobile.mcloudtv.activity.NavigationActivity;
import com.chinamobile.mcloudtv.adapter.AlbumItemAdapter;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.db.AlbumCache;
import com.chinamobile.mcloudtv.interfaces.OnIconChangeListener;
import com.chinamobile.mcloudtv.interfaces.OnItemClickPagerListener;
import com.chinamobile.mcloudtv.presenter.MainPresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumViewPager;
import com.chinamobile.mcloudtv.ui.component.ScalePageTransformer;
import com.chinamobile.mcloudtv.ui.component.tv.TvNavigationView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.SkinUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.chinamobile.mcloudtv.view.MainView;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册Fragment
 */
public class AlbumFragment extends LazyLoadFragment implements OnIconChangeListener,
        OnItemClickPagerListener, MainView {
    /**
     * Created in initData during onCreateView; lazyLoad and setupLoopAlbums both need it.
     */
    private MainPresenter presenter;
    /**
     * Set only when the host activity implements FragmentCallBack and cleared on detach;
     * updateViewPagerPosition calls it directly.
     */
    private FragmentCallBack callBack;

    private AlbumViewPager albumViewPager;
    private AlbumItemAdapter albumAdapter;


    private View hasDataView;
    private View noDataView;
    private View networkFailedView;
    private ImageView networkFailedIcon;
    private TextView networkFailedText;
    private TextView refreshButton;
    private ScalePageTransformer scaleTransformer;

    /**
     * The same list object is handed to the adapter when it is first created. setupLoopAlbums
     * clears and refills it on every load instead of replacing it.
     */
    private ArrayList<CloudPhoto> albumList = new ArrayList<CloudPhoto>();

    //当前ViewPager索引值
    private int currentPosition = 0;
    //相册列表循环标志
    private boolean isLoop = true;
    //判断是否重新进入界面方法
    private boolean hasChangeByBack = false;

    //是否相册数据加载完成后设置焦点
    private boolean needFocusAfterLoad = false;

    /**
     * Records whether the last failure was a failed request (true) or no network (false), so
     * onChanged can reapply the matching skin image.
     */
    private boolean isNetworkFailed = false;

    /**
     * 实现相册ViewPager页面变化监听
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

            //监听ViewPager页面滑动状态，发生变化则调用
            // ViewPager.SCROLL_STATE_IDLE ViewPager.SCROLL_STATE_DRAGGING
            // ViewPager.SCROLL_STATE_SETTLING

        }

        @Override
        public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {

            //监听ViewPager过程中的监听，绘制动画，获取ViewPager的item位置
            if (positionOffset == 0 && albumAdapter != null) {
                // In loop mode, a scroll that comes to rest on an end copy is followed by a jump
                // without animation to the matching real page. Position 0 goes to the adapter's
                // last real item, and the last position goes to its first.
                if (isLoop) {
                    if (position == 0) {
                        if (!albumAdapter.isNeedFocusAnim) {
                            albumAdapter.isNeedFocusAnim = true;
                            albumAdapter.isNeedNotFocusAnim = false;
                        }
                        albumViewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                scaleTransformer.setShowEnd(true);
                                albumViewPager.setCurrentItem(albumAdapter.getLastCount(), false);
                            }
                        }, 100);
                    } else if (position == albumList.size() - 1) {
                        if (!albumAdapter.isNeedFocusAnim) {
                            albumAdapter.isNeedFocusAnim = true;
                            albumAdapter.isNeedNotFocusAnim = false;
                        }
                        albumViewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                scaleTransformer.setShowFrist(true);
                                albumViewPager.setCurrentItem(albumAdapter.getFirstCount(), false);
                            }
                        }, 100);

                    } else {
                        // Middle pages, and every page outside loop mode, turn on both the focus
                        // and unfocus animations.
                        albumAdapter.isNeedFocusAnim = true;
                        albumAdapter.isNeedNotFocusAnim = true;
                    }
                } else {
                    albumAdapter.isNeedFocusAnim = true;
                    albumAdapter.isNeedNotFocusAnim = true;
                }
            }

        }

        @Override
        public void onPageSelected(final int position) {
            //ViewPager滑动位置索引值改动后调用
            updateViewPagerPosition(position);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_album;
    }

    @Override
    protected void lazyLoad() {
        // Asks for the top-level directory (object id 0) with up to 99 entries; reloadAlbums sends
        // the same request.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setObjectId(0L);
        pageInfo.setPageSize(99);
        presenter.queryPhotoDir(pageInfo);
    }

    @Override
    protected void stopLoad() {
        // Dropping the adapter makes the next showAlbums build a fresh one and attach it to the
        // pager again.
        albumAdapter = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initViews must run before initData, because initData uses the pager and transformer that
        // initViews creates.
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void clearFocuse() {
    }

    private void initViews(View view) {
        hasDataView = view.findViewById(R.id.main_hasdata_view);
        noDataView = view.findViewById(R.id.main_nodata_view);
        View refreshBtnView = noDataView.findViewById(R.id.no_data_iv);
        SkinUtil.setEmptyImg(refreshBtnView);
        networkFailedView = view.findViewById(R.id.main_network_failed_view);
        networkFailedIcon = (ImageView) networkFailedView.findViewById(R.id.network_failed_iv);
        networkFailedText = (TextView) networkFailedView.findViewById(R.id.network_failed_tv);
        refreshButton = (TextView) networkFailedView.findViewById(R.id.network_failed_refresh_btn);
        refreshButton.setFocusable(true);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新联网加载相册
                needFocusAfterLoad = true;
                reloadAlbums();
            }
        });

        refreshButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    // The focused button grows to 1.1 times its size over 200 ms and swaps
                    // background; any running view Animation is cleared first.
                    v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                    v.setBackgroundResource(R.drawable.bg_album_detail_menu_focus);
                } else {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                    v.setBackgroundResource(R.drawable.bg_album_detail_menu_def);
                }
            }
        });

        scaleTransformer = new ScalePageTransformer();
        albumViewPager = (AlbumViewPager) view.findViewById(R.id.main_album_viewpager);
        albumViewPager.setmScalePageTransformer(scaleTransformer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only redraws when a returning detail screen changed the current album; see
        // refreshAdapter.
        refreshAdapter();
    }

    public void initData() {
        albumViewPager.setPageTransformer(true, scaleTransformer);
        albumViewPager.setOnPageChangeListener(new PageChangeListener());
        presenter = new MainPresenter(getContext(), this);
    }

    /**
     * hasChangeByBack is set by updateAlbumInfo, and the adapter is redrawn at the current page
     * only.
     */
    private void refreshAdapter() {
        if (null != albumAdapter && hasChangeByBack) {
            albumAdapter.notifyDataSetChanged(currentPosition);
        }
    }

    //从网络重新加载相册
    private void reloadAlbums() {
        // The failure panel is hidden before the request, so only the result callbacks decide
        // which panel shows next.
        hideNetworkFailedView();
        PageInfo pageInfo = new PageInfo();
        pageInfo.setObjectId(0L);
        pageInfo.setPageSize(99);
        presenter.queryPhotoDir(pageInfo);
    }

    //更新相册索引值
    private void updateViewPagerPosition(int index) {
        // Example in loop mode with 5 entries (3 real): index 4 maps to 1, index 0 maps to 3, and
        // the call reports (index, 3). Outside loop mode, index 0 reports (1, size).
        if (isLoop) {
            //循环模式下首尾为复制的Item，映射到对应的真实位置
            if (index == albumList.size() - 1) {
                index = 1;
            } else if (index == 0) {
                index = albumList.size() - 2;
            }
            currentPosition = index;
            callBack.onViewPagerChange(index, albumList.size() - 2);
        } else {
            currentPosition = index;
            callBack.onViewPagerChange(index + 1, albumList.size());
        }
    }

    private void setupLoopAlbums(List<CloudPhoto> albumInfoList) {
        if (albumList == null || albumInfoList == null)
            return;
        // The loop decision comes from the presenter on each load, not from the list itself.
        isLoop = presenter.isCanLoop();
        albumList.clear();
        albumList.addAll(albumInfoList);
        AlbumCache.getInstance().setAlbumInfoArrayList(albumInfoList);
        if (isLoop) {
            scaleTransformer.isLoopScale(true);
            // Tells the transformer that the real pages run from index 1 to size - 2.
            scaleTransformer.setLoopPosition(1, albumList.size() - 2);
        }
    }

    @Override
    public void showLoadingView() {
        ((NavigationActivity) getActivity()).showLoading();
    }

    @Override
    public void hideLoadingView() {
        ((NavigationActivity) getActivity()).hideLoading();
    }

    @Override
    public void hasAlbumsView(List<CloudPhoto> albumInfoList, String photoNumerCount) {
        // Shows the album panel and hides the empty and failure panels before the list is bound.
        hasDataView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        hideNetworkFailedView();
        showAlbums(albumInfoList);
        if (needFocusAfterLoad) {
            // The pager child is looked up by the current item index, and focus is scaled and then
            // requested on a posted runnable.
            final View focusView = albumViewPager.getChildAt(albumViewPager.getCurrentItem());
            if (focusView != null) {
                setViewPagerCurrentFocus();
                focusView.post(new Runnable() {
                    @Override
                    public void run() {
                        focusView.requestFocus();
                    }
                });
            }
            // Cleared so that later loads do not move focus on their own.
            needFocusAfterLoad = false;
        }
    }

    private void showAlbums(List<CloudPhoto> albumInfoList) {
        setupLoopAlbums(albumInfoList);
        // The first load creates and attaches the adapter; later loads pass the new list to
        // addAlbums on the existing adapter.
        if (null == albumAdapter) {
            //实例化adapter
            albumAdapter = new AlbumItemAdapter(getContext(), albumList);
            //设置相册ViewPager点击事件
            albumAdapter.setOnItemClickPagerListener(this);
            //ViewPager关联适配器
            albumViewPager.setAdapter(albumAdapter);
            // The offscreen limit equals the entry count, so the pager keeps every page alive.
            albumViewPager.setOffscreenPageLimit(albumList.size());
            albumViewPager.setVisibility(View.VISIBLE);
        } else {
            albumAdapter.addAlbums(albumInfoList);
        }

        if (isLoop) {
            // Loop mode starts on index 1, the first real album, and reports it; otherwise it
            // reports index 0.
            albumViewPager.setCurrentItem(1, false);
            updateViewPagerPosition(1);
        } else {
            updateViewPagerPosition(0);
        }
    }

    @Override
    public void notAlbumsView() {
        networkFailedView.setVisibility(View.GONE);
        hasDataView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        // The empty panel's refresh button reruns lazyLoad with focus requested after loading; its
        // listeners are attached again each time this panel is shown.
        final TextView refreshView = (TextView) findViewById(R.id.album_detail_refresh_btn);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needFocusAfterLoad = true;
                lazyLoad();
            }
        });

        refreshView.setFocusable(true);
        refreshView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                    v.setBackgroundResource(R.drawable.bg_album_detail_menu_focus);
                } else {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                    v.setBackgroundResource(R.drawable.bg_album_detail_menu_def);
                }
            }
        });

        TvNavigationView view = (TvNavigationView) getActivity().findViewById(R.id.tv_navigation_view);
        // Links the refresh button to the navigation tab layout as the second of four neighbour
        // slots, leaving the other three null.
        ViewUtils.viewFocusControl(refreshView, new View[]{null, view.getTvTabLayout(), null, null});
    }

    @Override
    public void getAlbumsFail(String msg) {
        // Shows the token-failure dialog with the message, then the failure panel in its
        // request-failed form.
        CommonUtil.showDialogFormTokenFailure(getActivity(), msg);
        showFailView(true);
    }

    @Override
    public void showNotNetView() {
        showFailView(false);
    }

    /**
     * @param isGetAlbumFail true表示相册请求失败，显示网络请求失败；false 没有可用网络
     */
    private void showFailView(boolean isGetAlbumFail) {
        this.isNetworkFailed = isGetAlbumFail;
        // Loading is hidden only when the host is a NavigationActivity; the failure panel then
        // replaces both other panels.
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).hideLoading();
        }
        networkFailedView.setVisibility(View.VISIBLE);
        hasDataView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        // Focus goes to the retry button only when the user asked for the reload.
        if (needFocusAfterLoad) {
            refreshButton.setFocusable(true);
            refreshButton.setFocusableInTouchMode(true);
            refreshButton.requestFocus();
            needFocusAfterLoad = false;
        }
        TvNavigationView view = (TvNavigationView) getActivity().findViewById(R.id.tv_navigation_view);
        ViewUtils.viewFocusControl(refreshButton, new View[]{
                null, view.getTvTabLayout(), null, null});
        // true shows the fail image with the request-failed text; false shows the no-network image
        // and text.
        if (isGetAlbumFail) {
            SkinUtil.setFailImg(networkFailedIcon);
            networkFailedText.setText(getResources().getString(R.string.network_request_failed));
        } else {
            SkinUtil.setNoNetImg(networkFailedIcon);
            networkFailedText.setText(getResources().getString(R.string.network_not));
        }
    }

    private void hideNetworkFailedView() {
        networkFailedView.setVisibility(View.GONE);
    }

    private void updateAlbumInfo(CloudPhoto newAlbumInfo) {
        if (null != albumAdapter) {
            // Compares the album at currentPosition with the one returned from the detail screen,
            // and sets hasChangeByBack for the next onResume.
            CloudPhoto curAlbumInfo = albumAdapter.getAlbumInfo(currentPosition);
            if (curAlbumInfo != null && newAlbumInfo != null) {
                hasChangeByBack = isAlbumChanged(curAlbumInfo, newAlbumInfo);
                TvLogger.d("isHasChangeByBack=" + hasChangeByBack);
                // On a change it copies counts, user image and sign. A non-empty cached cover URL
                // then replaces the cover.
                if (hasChangeByBack) {
                    curAlbumInfo.setNodeCount(newAlbumInfo.getNodeCount());
                    curAlbumInfo.setPhotoNumberCount(newAlbumInfo.getPhotoNumberCount());
                    curAlbumInfo.setUserImageURL(newAlbumInfo.getUserImageURL());
                    curAlbumInfo.setSign(newAlbumInfo.getSign());
                    String key = String.format("%s|%s",
                            "album_cover_url", curAlbumInfo.getPhotoID());
                    String albumCoverUrl = SharedPrefManager.getString(key, "");
                    if (!StringUtil.isEmpty(albumCoverUrl)) {
                        curAlbumInfo.setPhotoCoverURL(albumCoverUrl);
                    }
                }
            }
        }
    }

    /**
     * True if the node count, photo count, user image URL or sign differs, or a non-empty cached
     * cover URL differs from the current cover. An empty cached URL never counts as a change.
     */
    private boolean isAlbumChanged(CloudPhoto curAlbumInfo, CloudPhoto newAlbumInfo) {
        String key = String.format("%s|%s", "album_cover_url", curAlbumInfo
                .getPhotoID());
        String albumCoverUrl = SharedPrefManager.getString(key, "");
        return curAlbumInfo.getNodeCount() != newAlbumInfo.getNodeCount() ||
                !curAlbumInfo.getPhotoNumberCount().equals(newAlbumInfo.getPhotoNumberCount()) ||
                (!StringUtil.isEmpty(albumCoverUrl) && !curAlbumInfo.getPhotoCoverURL().equals
                        (albumCoverUrl)) ||
                !curAlbumInfo.getUserImageURL().equals(newAlbumInfo.getUserImageURL()) ||
                !curAlbumInfo.getSign().equals(newAlbumInfo.getSign());
    }

    //点击ViewPager事件
    @Override
    public void OnItemPagerClick(View v) {
        if (v != null) {
            // The clicked page's tag holds its CloudPhoto, which is put into a bundle under
            // "Album" for AlbumDetailActivity.
            CloudPhoto albumInfo = (CloudPhoto) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Album", albumInfo);
            Intent intent = new Intent(getActivity(), AlbumDetailActivity.class);
            intent.putExtras(bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with result code 1002 carries an updated album, read from the
        // "albumInfo" extra.
        if (requestCode == 1001 && resultCode == 1002 && data != null) {
            CloudPhoto albumInfo = (CloudPhoto) data.getExtras().getSerializable("albumInfo");
            updateAlbumInfo(albumInfo);
        }
    }

    /**
     * Receives the 1-based page index and the number of real albums.
     */
    public interface FragmentCallBack {
        void onViewPagerChange(int index, int all);
    }

    //还原当前页的缩放
    public void resetVPFocusWhenPageChange() {

        if (albumViewPager != null) {
            View v = albumViewPager.getChildAt(albumViewPager.getCurrentItem());
            if (v != null) {
                if (v.getAnimation() != null) {
                    v.clearAnimation();
                }
                // With both bounds at 1.0 the formula below gives 1.0, so the page returns to
                // normal size at once (duration 0).
                scaleTransformer.MAX_SCALE = 1.0f;
                scaleTransformer.MIN_SCALE = 1.0f;
                // The formula reduces to MAX_SCALE; for example (1.2 - 1.0) / 1 + 1.0 = 1.2.
                float scaleValue = (scaleTransformer.MAX_SCALE - scaleTransformer.MIN_SCALE) / 1 + scaleTransformer.MIN_SCALE;
                v.animate().scaleX(scaleValue).scaleY(scaleValue).setDuration(0).start();
            }
        }
    }

    @Override
    public void onChanged() {
        // Reapplies the skin images: the empty image, plus the fail or no-network image chosen by
        // isNetworkFailed.
        SkinUtil.setEmptyImg(noDataView.findViewById(R.id.no_data_iv));
        if (isNetworkFailed) {
            SkinUtil.setFailImg(networkFailedIcon);
        } else {
            SkinUtil.setNoNetImg(networkFailedIcon);
        }
    }

    /**
     * Writes an empty string for each album's cover key, which isAlbumChanged and updateAlbumInfo
     * treat as no cached cover.
     */
    private void clearCoverUrlCache() {
        if (albumList != null) {
            for (CloudPhoto albumInfo : albumList) {
                String key = String.format("%s|%s",
                        "album_cover_url", albumInfo.getPhotoID());
                SharedPrefManager.putString(key, "");
            }
        }
    }

    @Override
    public void setViewPagerCurrentFocus() {

        View view = albumViewPager.getChildAt(albumViewPager.getCurrentItem());
        if (view != null) {
            if (view.getAnimation() != null) {
                view.clearAnimation();
            }
            // Sets the transformer bounds to 1.0 and 1.2, grows the current page to 1.2 over 200
            // ms, and shows the album index only when the adapter has items.
            scaleTransformer.MAX_SCALE = 1.2f;
            scaleTransformer.MIN_SCALE = 1.0f;
            float scaleValue = (scaleTransformer.MAX_SCALE - scaleTransformer.MIN_SCALE) / 1 + scaleTransformer.MIN_SCALE;
            view.animate().scaleX(scaleValue).scaleY(scaleValue).setDuration(200).start();
            if (albumAdapter != null && albumAdapter.getCount() > 0) {
                NavigationActivity activity = (NavigationActivity) getActivity();
                activity.showAlbumIndex();
            }
        }
    }

    @Override
    public void loadSuccess(ArrayList<AlbumDetailItem> albumDetailItems, int aibumCount) {

    }

    @Override
    public void loadFail(String msg) {

    }

    @Override
    public void startLoad(boolean isShowLoading) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentCallBack) {
            callBack = (FragmentCallBack) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callBack = null;
    }

    @Override
    public void onDestroy() {
        // Blanks the cached cover URLs while albumList still holds the loaded albums.
        clearCoverUrlCache();
        super.onDestroy();
    }

    public ScalePageTransformer getmScalePageTransformer() {
        return scaleTransformer;
    }
}
