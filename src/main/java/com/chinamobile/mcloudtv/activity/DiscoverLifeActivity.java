/*
 * Hosts a three-tab TV screen whose tabs swap fragments in one container, checking first that the
 * cloud is available before the root layout is shown. Each tab's key listener handles D-pad LEFT
 * and RIGHT itself: it lazily creates the target fragment, shows it, hides the current one,
 * restyles both tab labels through animateTabState, and moves focus to the neighbouring tab.
 * Pressing DOWN restyles the tab as "selected, focus in content" and passes focus into the
 * fragment. initAlbumState must run before any key press, because it assigns the fragment manager
 * that newTransaction uses and adds the initial fragment. clearFocus and the set*Focus methods let
 * outside callers take tabs out of focus search and put them back.
 */
package com.chinamobile.mcloudtv.activity;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.fragment.AIPeopleFragment;
import com.chinamobile.mcloudtv.fragment.MemoirsFragment;
import com.chinamobile.mcloudtv.fragment.StoryFragment;
import com.chinamobile.mcloudtv.presenter.CloudAvailabilityPresenter;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ViewUtils;

/**
 * Receives AIPeopleFragment callbacks through OnCallBackAiFragment; callBack and loadEnd are left
 * empty here.
 */
public class DiscoverLifeActivity extends BaseActivity implements AIPeopleFragment.OnCallBackAiFragment {
    private View rootLayout;
    private LinearLayout footprintLayout;
    private TextView footprintText;
    private View footprintIndicator;
    private LinearLayout albumLayout;
    private TextView albumText;
    private View albumIndicator;

    private LinearLayout albumAddLayout;
    private TextView albumAddText;
    private View albumAddIndicator;

    private FragmentManager fragmentManager;
    private StoryFragment storyFragment;
    private AIPeopleFragment aiPeopleFragment;

    private MemoirsFragment  memoirsFragment;

    /**
     * Decides in initAlbumState whether the middle tab is shown and can take focus.
     */
    private boolean faceCheckEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_discover_life);
        // Keeps the screen hidden until the check answers; every negative outcome opens
        // CloudErrorActivity and finishes this screen after a delay.
        CloudAvailabilityPresenter.getInstance(this).isCloudAvailable(new CloudAvailabilityPresenter.AvailabilityListener() {
            @Override
            public void available(boolean isAvailable) {
                if(isAvailable){
                    // rootLayout is assigned in initView; this callback depends on that having
                    // run.
                    rootLayout.setVisibility(View.VISIBLE);
                }else {
                    goNext(CloudErrorActivity.class,null,null);
                    delayFinish(null);
                }
            }

            @Override
            public void onCloudDelete() {
                CloudErrorActivity.startFromDelete(DiscoverLifeActivity.this);
                delayFinish(null);
            }

            @Override
            public void onUserNoMember() {
                CloudErrorActivity.startFromNoMember(DiscoverLifeActivity.this);
                delayFinish(null);
            }
        });

    }

    @Override
    public void initView() {
        rootLayout = findViewById(R.id.layout_root);
        footprintLayout = (LinearLayout) findViewById(R.id.ll_family_footprint);
        footprintText = (TextView) findViewById(R.id.tv_footprint);
        footprintIndicator = findViewById(R.id.view_footprint);
        albumLayout = (LinearLayout) findViewById(R.id.ll_family_album);
        albumText = (TextView) findViewById(R.id.tv_album);
        albumIndicator = findViewById(R.id.view_album);

        albumAddLayout= (LinearLayout) findViewById(R.id.ll_add1);
        albumAddText= (TextView) findViewById(R.id.tv_add1);
        albumAddIndicator= findViewById(R.id.view_add1);


        // Middle tab: LEFT shows the memoirs fragment, RIGHT shows the story fragment, and DOWN
        // sends focus into the AI people fragment. LEFT, RIGHT, UP and DOWN are all consumed so
        // the default focus search never runs; any other key is passed on.
        albumLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = true;
                FragmentTransaction fragmentTransaction = null;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Acts only on ACTION_DOWN, but the ACTION_UP of the same key is still
                        // consumed because flag stays true.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            fragmentTransaction=newTransaction();
                            // Each fragment is added to the container only once and is only shown
                            // or hidden after that, so it keeps its state between tab switches.
                            if (null == memoirsFragment) {
                                memoirsFragment=new MemoirsFragment();
                                fragmentTransaction.add(R.id.fl_frg_container, memoirsFragment);
                            }
                            switchFragment(fragmentTransaction, memoirsFragment, aiPeopleFragment);
                            // State 3 falls into the "not selected" branch of animateTabState:
                            // smaller, half-white text and no indicator.
                            animateTabState(albumText,albumIndicator,3);
                            animateTabState(albumAddText,albumAddIndicator,1);
                            albumLayout.clearFocus();
                            ViewUtils.setViewFocus(albumAddLayout, true);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            fragmentTransaction = newTransaction();
                            if (null == storyFragment) {
                                storyFragment = new StoryFragment();
                                fragmentTransaction.add(R.id.fl_frg_container, storyFragment);
                            }
                            switchFragment(fragmentTransaction, storyFragment, aiPeopleFragment);
                            animateTabState(albumText,albumIndicator,3);
                            animateTabState(footprintText,footprintIndicator,1);
                            albumLayout.clearFocus();
                            ViewUtils.setViewFocus(footprintLayout, true);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        break;
                    // Runs on both ACTION_DOWN and ACTION_UP, so the restyle and focus request
                    // happen twice for one press.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (null != aiPeopleFragment) {
                            aiPeopleFragment.requestFocusError();
                            albumLayout.clearFocus();
                        }
                        animateTabState(albumText,albumIndicator,2);
                        break;
                    default:
                        flag = false;
                        break;
                }
                return flag;
            }
        });

        // Rightmost tab: only LEFT is consumed. DOWN restyles the tab and returns false, so the
        // normal focus search moves focus into the content.
        footprintLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                FragmentTransaction fragmentTransaction = null;
                boolean flag = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        flag = true;
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            fragmentTransaction=newTransaction();
                            // With the middle tab GONE, LEFT skips past it to the leftmost tab.
                            // Otherwise it goes to the middle tab, which is created here with this
                            // activity as its callback.
                            if(albumLayout.getVisibility()==View.GONE){

                                if (null == memoirsFragment) {
                                    memoirsFragment=new MemoirsFragment();
                                    fragmentTransaction.add(R.id.fl_frg_container, memoirsFragment);
                                }
                                switchFragment(fragmentTransaction, memoirsFragment, storyFragment);
                                animateTabState(footprintText,footprintIndicator,3);
                                animateTabState(albumAddText,albumAddIndicator,1);
                                albumLayout.clearFocus();
                                ViewUtils.setViewFocus(albumAddLayout, true);
                            }else {
                                if (null == aiPeopleFragment) {
                                    aiPeopleFragment = new AIPeopleFragment();
                                    aiPeopleFragment.setOnCallBackAiFragment(DiscoverLifeActivity.this);
                                    fragmentTransaction.add(R.id.fl_frg_container, aiPeopleFragment);
                                }
                                switchFragment(fragmentTransaction, aiPeopleFragment, storyFragment);
                                footprintLayout.clearFocus();
                                ViewUtils.setViewFocus(albumLayout, true);
                                animateTabState(footprintText,footprintIndicator,3);
                                animateTabState(albumText,albumIndicator,1);
                            }

                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        animateTabState(footprintText,footprintIndicator,2);
                        break;
                    default:
                        break;

                }
                return flag;
            }
        });

        // Leftmost tab, focused at start. LEFT is consumed so focus cannot leave the tab bar. UP
        // is passed on to the default handling.
        albumAddLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = true;
                FragmentTransaction fragmentTransaction = null;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            fragmentTransaction = newTransaction();
                            // RIGHT mirrors the rightmost tab's LEFT logic: it jumps to the story
                            // fragment when the middle tab is GONE, and otherwise shows the AI
                            // people fragment.
                            if(albumLayout.getVisibility()==View.GONE){

                                if (null == storyFragment) {
                                    storyFragment = new StoryFragment();
                                    fragmentTransaction.add(R.id.fl_frg_container, storyFragment);
                                }
                                switchFragment(fragmentTransaction, storyFragment, memoirsFragment);
                                animateTabState(albumAddText,albumAddIndicator,3);
                                animateTabState(footprintText,footprintIndicator,1);
                                albumAddLayout.clearFocus();
                                ViewUtils.setViewFocus(footprintLayout, true);
                            }else {
                                if (null == aiPeopleFragment) {
                                    aiPeopleFragment = new AIPeopleFragment();
                                    fragmentTransaction.add(R.id.fl_frg_container, aiPeopleFragment);
                                }
                                switchFragment(fragmentTransaction, aiPeopleFragment, memoirsFragment);
                                albumAddLayout.clearFocus();
                                ViewUtils.setViewFocus(albumLayout, true);
                                animateTabState(albumAddText,albumAddIndicator,3);
                                animateTabState(albumText,albumIndicator,1);

                            }

                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        flag = false;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Acts only on ACTION_UP, but ACTION_DOWN is still consumed (flag true),
                        // so focus moves only when the key is released.
                        if (KeyEvent.ACTION_UP == event.getAction()) {
                            if (null != memoirsFragment) {
                                memoirsFragment.requestFocus();
                                albumAddLayout.clearFocus();
                            }
                            animateTabState(albumAddText,albumAddIndicator,2);
                        }
                        break;
                    default:
                        flag = false;
                        break;
                }
                return flag;
            }
        });

    }

    /**
     * fragmentManager is assigned in initAlbumState; a call before that would dereference null.
     */
    private FragmentTransaction newTransaction() {
        return  this.fragmentManager.beginTransaction();
    }

    /**
     * Show happens before hide in one transaction, so the swap is applied in a single commit.
     * frgToHide may be null when that fragment was never created, and the hide is then skipped.
     * commitAllowingStateLoss avoids the exception a plain commit throws after the activity's
     * state has been saved.
     */
    private void switchFragment(FragmentTransaction fragmentTransaction, Fragment frgToShow, Fragment frgToHide) {
        fragmentTransaction.show(frgToShow);
        if (null != frgToHide) {
            fragmentTransaction.hide(frgToHide);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Makes the tab focusable again after clearFocus and restores its "selected with focus" style.
     */
    public void setFootFocus() {
        footprintLayout.setFocusable(true);
        footprintLayout.requestFocus();
        animateTabState(footprintText,footprintIndicator,1);
    }

    public void setAlbumFocus(){
        albumLayout.setFocusable(true);
        albumLayout.requestFocus();
        animateTabState(albumText,albumIndicator,1);
    }

    public void setAlbumAddFocus(){
        albumAddLayout.setFocusable(true);
        albumAddLayout.requestFocus();
        animateTabState(albumAddText,albumAddIndicator,1);
    }

    /**
     * Takes all three tabs out of focus search, so D-pad navigation inside the content cannot land
     * on the tab bar until one of the set*Focus methods runs.
     */
    public void clearFocus() {
        albumLayout.clearFocus();
        albumLayout.setFocusable(false);
        footprintLayout.clearFocus();
        footprintLayout.setFocusable(false);
        albumAddLayout.clearFocus();
        albumAddLayout.setFocusable(false);
    }


    private void animateTabState(final TextView tabText, final View indicator, final int state) {

        // 1: selected with focus, 2: selected with focus moved into the content, other: not selected
        ViewPropertyAnimator animator = tabText.animate();
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(state==1){
                    tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
                    tabText.setTextColor(getResources().getColor(R.color.white));
                    indicator.setVisibility(View.VISIBLE);
                }else if(state==2) {
                    tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
                    tabText.setTextColor(getResources().getColor(R.color.white));
                    indicator.setVisibility(View.INVISIBLE);
                }else{
                    tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px34));
                    tabText.setTextColor(getResources().getColor(R.color.half_white));
                    indicator.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(100);
        animator.start();

    }



    @Override
    public void initData() {
        initAlbumState();
    }

    private void initAlbumState() {
        // Must precede every newTransaction call, including those made by the key listeners.
        this.fragmentManager = getSupportFragmentManager();
        // Reads the face-check preference, which defaults to false when unset.
        this.faceCheckEnabled = SharedPrefManager.getBoolean("is_open_check_face",
                false);
        this.faceCheckEnabled=true;
        // The memoirs fragment is the first one added and shown, which matches the leftmost tab
        // getting focus below.
        memoirsFragment= new MemoirsFragment();
        this.fragmentManager.beginTransaction().add(R.id.fl_frg_container, memoirsFragment).show(memoirsFragment).commitAllowingStateLoss();
        if (faceCheckEnabled) {
            albumLayout.setVisibility(View.VISIBLE);
            albumLayout.setFocusable(true);
            // Only when the album tab is shown: RIGHT stays on footprint, the rightmost tab, and
            // album links back to footprint for focus search.
            footprintLayout.setNextFocusRightId(R.id.ll_family_footprint);
            albumLayout.setNextFocusLeftId(R.id.ll_family_footprint);
        } else {
            // GONE takes the middle tab out of the layout; the neighbouring tabs' listeners test
            // for GONE to jump over it.
            albumLayout.setVisibility(View.GONE);
            albumLayout.setFocusable(false);
        }
        // Starts with focus and the "selected with focus" style on the leftmost tab.
        ViewUtils.setViewFocus(albumAddLayout, true);
        animateTabState(albumAddText,albumAddIndicator,1);
    }

    @Override
    public void callBack(boolean isEmpty) {
    }

    @Override
    public void loadEnd(boolean isEnd) {
    }
}
