/*
 * Shows two focusable entries on a TV screen that open a story album for the latest week or the
 * latest month. After the superclass creates the view, bindViews attaches key, focus and click
 * listeners to both entries. A click, or the "key1" command passed to onExecute, builds a
 * CloudPhoto describing the album and launches StoryAlbumDetailActivity with it. Focus changes
 * swap each entry's icon. Pressing up hands focus to the host activity's navigation, so the host
 * must be a DiscoverLifeActivity2.
 */
package com.chinamobile.mcloudtv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.DiscoverLifeActivity2;
import com.chinamobile.mcloudtv.activity.StoryAlbumDetailActivity;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.caiyun.ui.component.anim.ScaleRelativeLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StoryFragment extends LazyLoadFragment implements View.OnClickListener, View.OnFocusChangeListener {

    private ScaleRelativeLayout weekLayout;
    private ScaleRelativeLayout monthLayout;

    private ImageView weekIcon;
    private ImageView monthIcon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews needs the view returned by the superclass, so it runs after this call. A null
        // view would make it throw.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        weekLayout = view.findViewById(R.id.rl_week);
        monthLayout = view.findViewById(R.id.rl_month);

        weekIcon = view.findViewById(R.id.iv_week);
        monthIcon = view.findViewById(R.id.iv_month);

        // Up clears focus from both entries and moves it to the activity's navigation. Left is
        // consumed, so focus cannot leave the week entry that way. Other keys return false and
        // keep their default handling. The cast throws ClassCastException under any other host
        // activity.
        weekLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                switch (i) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        clearFocuse();
                        ((DiscoverLifeActivity2) getActivity()).setTvNavigationViewFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return true;
                }
                return false;
            }
        });

        // This mirrors the week entry's handler, except that right is consumed, so the month entry
        // keeps focus when right is pressed.
        monthLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                switch (i) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        clearFocuse();
                        ((DiscoverLifeActivity2) getActivity()).setTvNavigationViewFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                }
                return false;
            }
        });

        weekLayout.setOnFocusChangeListener(this);
        monthLayout.setOnFocusChangeListener(this);

        weekLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
    }

    @Override
    public void clearFocuse() {
        monthLayout.clearFocus();
        weekLayout.clearFocus();
    }

    @Override
    public void setViewPagerCurrentFocus() {
        super.setViewPagerCurrentFocus();
        weekLayout.requestFocus();
        weekLayout.setFocusable(true);
    }

    /**
     * Nothing is loaded lazily, because both albums are built locally when opened.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_story_new;
    }

    @Override
    protected void stopLoad() {

    }

    public void onExecute(String toFunc) {
        // Calling equals on the literal means a null toFunc does nothing, and any value other than
        // "key1" is ignored. When neither entry has focus, the week album opens.
        if ("key1".equals(toFunc)) {
            boolean weekFocus = weekLayout.hasFocus();
            boolean monthFocus = monthLayout.hasFocus();
            if (weekFocus) {
                openWeekAlbum();
            } else if (monthFocus) {
                openMonthAlbum();
            } else {
                openWeekAlbum();
            }
        }
    }

    /**
     * The month album passes eTagOprType 1 with type extra 1, while the week album passes 2 with
     * type 0. Changing one number without its partner breaks that pairing.
     */
    private void openMonthAlbum() {
        CloudPhoto photo = new CloudPhoto();
        photo.setPhotoName("最近一月精选");
        photo.setPhotoCoverURL("asset://bg_story_latest_month.png");
        photo.seteTagOprType(1);
        Bundle arg = new Bundle();
        arg.putSerializable("Album", photo);
        arg.putInt("type", 1);
        goNext(StoryAlbumDetailActivity.class, arg, null);
    }

    private void openWeekAlbum() {
        CloudPhoto photo = new CloudPhoto();
        photo.setPhotoName("最近一周精选");
        photo.setPhotoCoverURL("asset://bg_story_latest_week.png");
        photo.seteTagOprType(2);
        Bundle arg = new Bundle();
        arg.putSerializable("Album", photo);
        arg.putInt("type", 0);
        goNext(StoryAlbumDetailActivity.class, arg, null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // An id other than the two entries opens nothing, but the analytics call after the switch
        // still records the click.
        switch (v.getId()) {
            case R.id.rl_week:
                openWeekAlbum();
                break;
            case R.id.rl_month:
                openMonthAlbum();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Each entry swaps only its own icon between the focused and default drawables, keyed by
        // which view changed.
        switch (view.getId()) {
            case R.id.rl_week:
                if (hasFocus) {
                    weekIcon.setImageResource(R.drawable.life_btn_week_focus);
                } else {
                    weekIcon.setImageResource(R.drawable.life_btn_week_default);
                }
                break;
            case R.id.rl_month:
                if (hasFocus) {
                    monthIcon.setImageResource(R.drawable.life_btn_moonth_focus);
                } else {
                    monthIcon.setImageResource(R.drawable.life_btn_moonth_default);
                }
                break;
        }
    }
}
