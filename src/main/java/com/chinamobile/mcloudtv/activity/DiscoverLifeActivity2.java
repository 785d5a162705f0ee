/*
 * Hosts a horizontal TV tab bar above a FrozenViewPager with five fragments in a fixed order:
 * Memoirs, Footprint, Category, AIPeople and Story. When tab focus moves, the tab callback sends a
 * log key, blocks moving down, and after a 500 ms debounce switches the pager and allows down
 * again. Pressing down on a tab hands focus into that tab's fragment, and the animation callbacks
 * restyle tab titles. initData first creates the voice scene objects, then wires the callbacks,
 * then builds tabs and fragments. Voice commands go to the current fragment or exit the app, and
 * any MessageEventBean on the default EventBus closes the screen.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.NavigationFragmentAdapter;
import com.chinamobile.mcloudtv.bean.MessageEventBean;
import com.chinamobile.mcloudtv.fragment.AIPeopleFragment;
import com.chinamobile.mcloudtv.fragment.CategoryFragment;
import com.chinamobile.mcloudtv.fragment.FootprintFragment;
import com.chinamobile.mcloudtv.fragment.MemoirsFragment;
import com.chinamobile.mcloudtv.fragment.StoryFragment;
import com.chinamobile.mcloudtv.ui.component.FrozenViewPager;
import com.chinamobile.mcloudtv.ui.component.tv.TvNavigationView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverLifeActivity2 extends BaseActivity implements ISceneListener {

    private TvNavigationView navigationView;
    private NavigationFragmentAdapter pagerAdapter;
    private FrozenViewPager viewPager;
    /**
     * Index of the most recently focused tab. It is set as soon as focus moves, while the pager
     * follows only after the debounce; it also routes voice commands.
     */
    private int currentPosition = 0;
    private Feedback xiriFeedback;
    private Scene xiriScene;
    private String sceneJson;
    private String sceneTag = "DiscoverLifeActivity2";
    // One timer for the tab callback. Each change cancels the pending page switch, so only
    // the last position chosen within 500 ms is applied. A cancelled Timer cannot
    // schedule again, so a new one is created.
    private Timer timer = new Timer();

    /**
     * Runs on the main thread for every MessageEventBean posted while registered, whatever its
     * content, and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEventBean messageEventBean) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_discover_life2);
        // Registering here and unregistering in onDestroy limits event delivery to the activity's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops a page switch still pending at destruction, so the timer task never
        // touches views after that.
        if (timer != null) {
            timer.cancel();
        }
    }

    public TvNavigationView getTvNavigationView() {
        return navigationView;
    }

    @Override
    public void initData() {

        registerPushReceiver();

        // Memoirs is the tab shown first, so its log key is sent once here; later keys come from
        // onPositionChange.
        LogContentUploader.newBuilder().setKey("Tv.Family.Story.Memories.Click").setDefault(this).build().send();
        navigationView.setIsHorizontal(true)
                .setBorderView(null, null, null, viewPager)
                .setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
                    @Override
                    public void onPositionChange(int position, int oldPosition) {
                        // Log keys follow the tab order built in initMessageBoxView. With category
                        // tabs, positions 2 and 3 are Category and AIPeople and position 4 is
                        // Story. Without them, position 2 is Story and gets the Life key.
                        if (position == 0) {
                            LogContentUploader.newBuilder().setKey("Tv.Family.Story.Memories.Click").setDefault(DiscoverLifeActivity2.this).build().send();
                        } else if (position == 1) {
                            LogContentUploader.newBuilder().setKey("Tv.Family.Story.Footprint.Click").setDefault(DiscoverLifeActivity2.this).build().send();
                        } else if (position == 2) {
                            if (hasCategoryTab) {
                                LogContentUploader.newBuilder().setKey("Tv.Family.Story.Thingd.Click").setDefault(DiscoverLifeActivity2.this).build().send();
                            } else {
                                LogContentUploader.newBuilder().setKey("Tv.Family.Story.Life.Click").setDefault(DiscoverLifeActivity2.this).build().send();
                            }
                        } else if (position == 3){
                            if (hasCategoryTab) {
                                LogContentUploader.newBuilder().setKey("Tv.Family.Story.Atlas.Click").setDefault(DiscoverLifeActivity2.this).build().send();
                            } else {
                                LogContentUploader.newBuilder().setKey("Tv.Family.Story.Life.Click").setDefault(DiscoverLifeActivity2.this).build().send();
                            }
                        } else if (position == 4){
                            LogContentUploader.newBuilder().setKey("Tv.Family.Story.Life.Click").setDefault(DiscoverLifeActivity2.this).build().send();
                        }
                        // Down is blocked until the delayed switch runs, so the user cannot enter
                        // a fragment the pager is not yet showing; the runnable below sets it back
                        // to true.
                        navigationView.setCanDown(false);
                        currentPosition = position;
                        if (timer != null) {
                            timer.cancel();
                        }
                        // Example: focus moves to tab 1 at 0 ms and to tab 2 at 200 ms; the first
                        // task is cancelled, and at 700 ms the pager shows page 2. The task runs
                        // on the timer's own thread, so the page change is posted back with
                        // runOnUiThread.
                        timer = new Timer();
                        // switch the page only after the tab focus has settled
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // currentPosition is read when the runnable runs, not when
                                        // it was scheduled, so it holds the tab chosen last.
                                        viewPager.setCurrentItem(currentPosition);
                                        TvLogger.e(getClass().getSimpleName(), "setCurrentItem");
                                        navigationView.setCanDown(true);
                                    }
                                });
                            }
                        }, 500);

                    }

                    @Override
                    public void onPositionClick(int position) {
                        // A click only logs the position; page switching is driven by focus
                        // changes.
                        TvLogger.d("currentPosition", "pos:" + position);
                    }
                })
                .setOnCrossBorderCallBack(new TvTabLayout.ICrossBorderCallBack() {
                    @Override
                    public void onCrossBorder(int borderType, int tabPosition, int count) {
                        // Acts only when the tab layout reports border type 4 (down). The casts
                        // depend on the fragment order built in initMessageBoxView and throw
                        // ClassCastException if that order changes.
                        if (borderType == 4) {
                            // Each fragment type has its own focus entry: requestFocus for
                            // Memoirs, Footprint and Category, and requestFocusError for AIPeople.
                            // Story gets setViewPagerCurrentFocus, at index 4 with category tabs
                            // or index 2 without.
                            if (tabPosition == 0) {
                                MemoirsFragment tabLayoutItem = (MemoirsFragment) pagerAdapter.getItem(tabPosition);
                                tabLayoutItem.requestFocus();
                            } else if (tabPosition == 1) {
                                FootprintFragment tabLayoutItem = (FootprintFragment) pagerAdapter.getItem(tabPosition);
                                tabLayoutItem.requestFocus();
                            } else if (tabPosition == 2) {
                                if (hasCategoryTab) {
                                    CategoryFragment tabLayoutItem = (CategoryFragment) pagerAdapter.getItem(tabPosition);
                                    tabLayoutItem.requestFocus();
                                } else {
                                    StoryFragment tabLayoutItem = (StoryFragment) pagerAdapter.getItem(tabPosition);
                                    tabLayoutItem.setViewPagerCurrentFocus();
                                }
                            } else if (tabPosition == 3) {
                                if (hasCategoryTab) {
                                    AIPeopleFragment tabLayoutItem = (AIPeopleFragment) pagerAdapter.getItem(tabPosition);
                                    tabLayoutItem.requestFocusError();
                                } else {
                                    StoryFragment tabLayoutItem = (StoryFragment) pagerAdapter.getItem(tabPosition);
                                    tabLayoutItem.setViewPagerCurrentFocus();
                                }
                            } else if (tabPosition == 4) {
                                StoryFragment tabLayoutItem = (StoryFragment) pagerAdapter.getItem(tabPosition);
                                tabLayoutItem.setViewPagerCurrentFocus();
                            }
                        }
                    }
                })
                .setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
                    @Override
                    public void resetViewFocusAnim(ViewGroup groupView, int currentPosition, int childPosition) {
                        // Called per child: the child matching currentPosition gets the px45 white
                        // title, every other child the px34 half-white title, and the indicator is
                        // hidden for all. A missing child is skipped.
                        View childAt = groupView.getChildAt(childPosition);
                        if (childAt == null) return;
                        ViewGroup layoutItem = (ViewGroup) childAt;
                        // Each tab child is a ViewGroup whose first child contains the
                        // nav_title_item views inflated in initMessageBoxView; these lookups
                        // depend on that structure.
                        TextView tvTitleItem =  layoutItem.getChildAt(0).findViewById(R.id.tv_nav_title_item);
                        ImageView ivIndicator =  layoutItem.getChildAt(0).findViewById(R.id.iv_indicator);
                        if (currentPosition == childPosition) {
                            tvTitleItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.px45));
                            tvTitleItem.setTextColor(getResources().getColor(R.color.white));
                            ivIndicator.setVisibility(View.INVISIBLE);
                        } else {
                            tvTitleItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.px34));
                            tvTitleItem.setTextColor(getResources().getColor(R.color.half_white));
                            ivIndicator.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void setViewFocusAnim(ViewGroup groupView, int currentPosition, int childPosition) {
                        // Unlike resetViewFocusAnim, this styles the child at currentPosition and
                        // ignores childPosition, showing the indicator under the enlarged white
                        // title.
                        View childAt = groupView.getChildAt(currentPosition);
                        if (childAt == null) return;
                        ViewGroup layoutItem = (ViewGroup) childAt;
                        TextView tvTitleItem =  layoutItem.getChildAt(0).findViewById(R.id.tv_nav_title_item);
                        ImageView ivIndicator =  layoutItem.getChildAt(0).findViewById(R.id.iv_indicator);
                        tvTitleItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.px45));
                        tvTitleItem.setTextColor(getResources().getColor(R.color.white));
                        ivIndicator.setVisibility(View.VISIBLE);
                    }
                });

        initMessageBoxView();
    }

    /**
     * Puts focus back on the tab layout inside the navigation view.
     */
    public void setTvNavigationViewFocus() {
        ViewUtils.setViewFocus(navigationView.getTvTabLayout(), true);
    }

    @Override
    public void initView() {
        navigationView = (TvNavigationView) findViewById(R.id.tv_navigation_view);
        viewPager = (FrozenViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.layout_root);
    }
    boolean hasCategoryTab = false;

    /**
     * Builds tab views and fragments pairwise in the same order, so tab index i shows fragment i
     * in the pager. hasCategoryTab is set true at the top, so the Category and AIPeople pair is
     * always added and there are five tabs.
     */
    private void initMessageBoxView() {
        hasCategoryTab = true;
        List<Fragment> fragments;

        fragments = new ArrayList<>();
        // All five titles come from the same layout; only their text and the first tab's styling
        // differ.
        View memoirsView = View.inflate(this, R.layout.nav_title_item, null);
        View footprintView = View.inflate(this, R.layout.nav_title_item, null);
        View categoryView = View.inflate(this, R.layout.nav_title_item, null);
        View headView = View.inflate(this, R.layout.nav_title_item, null);
        View lifeView = View.inflate(this, R.layout.nav_title_item, null);

        TextView tvMemoirs = memoirsView.findViewById(R.id.tv_nav_title_item);
        ImageView ivIndicatorMemoirs = memoirsView.findViewById(R.id.iv_indicator);

        TextView tvHead = headView.findViewById(R.id.tv_nav_title_item);
        TextView tvLife = lifeView.findViewById(R.id.tv_nav_title_item);
        TextView tvGetCategory = categoryView.findViewById(R.id.tv_nav_title_item);
        TextView tvFootprint = footprintView.findViewById(R.id.tv_nav_title_item);

        tvMemoirs.setText(getString(R.string.tab_memoirs));
        tvFootprint.setText(getString(R.string.tab_footprint));
        tvGetCategory.setText(getString(R.string.tab_getcategory));
        tvHead.setText(getString(R.string.tab_family_album));
        tvLife.setText(getString(R.string.tab_lift));

        // The first tab gets the selected look up front, a px45 white title with visible
        // indicator, matching what setViewFocusAnim applies to a focused tab.
        tvMemoirs.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
        tvMemoirs.setTextColor(getResources().getColor(R.color.white));
        ivIndicatorMemoirs.setVisibility(View.VISIBLE);
        fragments.add(new MemoirsFragment());
        // The memoirs view is added with an extra true argument; the other tabs use the
        // one-argument form.
        navigationView.addViewToLayout(memoirsView, true);

        fragments.add(new FootprintFragment());
        navigationView.addViewToLayout(footprintView);
        if (hasCategoryTab) {
            fragments.add(new CategoryFragment());
            navigationView.addViewToLayout(categoryView);
            fragments.add(new AIPeopleFragment());
            navigationView.addViewToLayout(headView);
        }
        fragments.add(new StoryFragment());
        navigationView.addViewToLayout(lifeView);
        // The adapter receives the list in the same order, which the casts in onCrossBorder rely
        // on.
        pagerAdapter = new NavigationFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Release here pairs with init in onResume, limiting the voice scene to the foreground.
        xiriScene.release();
    }

    @Override
    public String onQuery() {
        // Returns the scene JSON built in registerPushReceiver, or null if that has not run yet.
        return sceneJson;
    }

    @Override
    protected void onResume() {
        super.onResume();
        xiriScene.init(this);
    }
    /**
     * Creates the scene JSON, Scene and Feedback used by onQuery, onResume, onPause and onExecute;
     * initData calls it first.
     */
    private void registerPushReceiver() {
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneTag);
        xiriScene = new Scene(this);
        xiriFeedback = new Feedback(this);
    }

    @Override
    public void onExecute(Intent data) {
        // The command key1 is forwarded to the current fragment and key31 exits the app; other
        // commands are ignored.
        xiriFeedback.begin(data);
        XiriSceneUtil.onExecute(data, sceneTag, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String commands) {
                if ("key1".equals(commands)) {
                    showToastMessage(commands);
                } else if ("key31".equals(commands)) {
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }

    private void showToastMessage(String commands) {
        // Looks up the fragment at currentPosition, which may be the focused tab before the 500 ms
        // page switch has run. It forwards the command with the matching cast; an unknown fragment
        // type does nothing.
        Fragment fragment = pagerAdapter.getItem(currentPosition);
        if (fragment instanceof MemoirsFragment) {
            ((MemoirsFragment) fragment).onExecute(commands);
        } else if (fragment instanceof FootprintFragment) {
            ((FootprintFragment) fragment).onExecute(commands);
        } else if (fragment instanceof CategoryFragment) {
            ((CategoryFragment) fragment).onExecute(commands);
        } else if (fragment instanceof AIPeopleFragment) {
            ((AIPeopleFragment) fragment).onExecute(commands);
        } else if (fragment instanceof StoryFragment) {
            ((StoryFragment) fragment).onExecute(commands);
        }
    }
}
