/*
 * Settings overlay for TV playback that pairs a horizontal row of category titles with a grid of
 * that category's options. Focusing a title sets the grid's span count to the category's option
 * count and hands the category to the options adapter, so all options fit in one row. focusSearch
 * overrides D-pad up and down to move between the two lists or close the overlay, and the back and
 * menu keys also close it. show stores the caller's listener and focuses the remembered title
 * after a short delay. hide makes the view invisible and calls that listener with null.
 */
package com.chinamobile.caiyun.ui.component.tv.video;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.chinamobile.caiyun.R;

public class TvVideoSettingView extends FrameLayout implements TvVideoContract.Setting {

    RecyclerView titleRecycler;

    RecyclerView settingsRecycler;

    TvVideoSettingAdapter settingAdapter;

    TvVideoSettingTitleAdapter titleAdapter;

    TvVideoContract.VideoSettingSelectedListener selectedListener;

    public TvVideoSettingView(Context context) {
        super(context);
        initViews();
    }

    public TvVideoSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TvVideoSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.tv_video_setting, this, true);
        settingsRecycler = (RecyclerView) findViewById(R.id.rec_video_settings);
        titleRecycler = (RecyclerView) findViewById(R.id.rec_video_settings_title);

        settingAdapter = new TvVideoSettingAdapter();
        // The initial span of 6 is replaced below once the first category's option count is known.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        settingsRecycler.setAdapter(settingAdapter);
        settingsRecycler.setLayoutManager(gridLayoutManager);
        settingAdapter.setVideoSettingSelectedListener(new TvVideoContract.VideoSettingSelectedListener(){

            @Override
            public Boolean call(VideoSetting.SettingOption settingOption) {
                // Only a true return from the caller's listener closes the overlay. The null
                // returned here is ignored, since TvVideoSettingAdapter does not read the result.
                if (selectedListener != null && selectedListener.call(settingOption)) {
                    hide();
                }
                return null;
            }
        });

        titleAdapter = new TvVideoSettingTitleAdapter();
        titleRecycler.setAdapter(titleAdapter);
        titleRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Span count equals option count, e.g. a category with 3 options gives a 3-column grid of
        // one row.
        gridLayoutManager.setSpanCount(titleAdapter.getFocusSetting().getSubs().length);
        settingAdapter.setVideoSetting(titleAdapter.getFocusSetting());
        titleAdapter.setOnItemFocusChangeListener(new TvVideoSettingTitleAdapter.OnItemFocusChangeListener() {
            @Override
            public void onFocusChanged(VideoSetting setting, boolean focused) {
                // Only gains matter; losing focus leaves the grid showing the last focused
                // category.
                if (focused) {
                    gridLayoutManager.setSpanCount(setting.getSubs().length);
                    settingAdapter.setVideoSetting(setting);
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the key-down of back or menu is consumed; the matching key-up and all other keys go
        // through default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch(keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_MENU:
                    hide();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // While hidden, the normal focus search applies.
        if (!isShow()){
            return super.focusSearch(focused, direction);
        }
        View view = focused;
        // Down from the options grid moves to the remembered title. Down from the titles closes
        // the overlay while the focused view is returned unchanged.
        if (direction == View.FOCUS_DOWN){
            if (settingAdapter.hasFocus()){
                view = titleRecycler.findViewHolderForAdapterPosition(titleAdapter.getFocusPosition()).itemView;
            } else if (titleAdapter.hasFocus()){
                hide();
            }
        } else if (direction == View.FOCUS_UP) {
            // Up from the titles first marks the row unfocused, so the tab keeps only its selected
            // text style. Focus then moves to the option chosen by getFocusPosition, i.e. the
            // first switched-on option.
            if (titleAdapter.hasFocus()){
                titleAdapter.focusOff();
                view = settingsRecycler.findViewHolderForAdapterPosition(settingAdapter.getFocusPosition()).itemView;
            }
        }
        // For left and right, or when neither list reports focus, the currently focused view is
        // returned instead of searching further.
        return view;
    }

    @Override
    public void hide() {
        setVisibility(View.INVISIBLE);
        if (selectedListener != null){
            // Null signals that the overlay closed. This also runs after a confirmed choice, since
            // that path ends in hide.
            selectedListener.call(null);
        }
    }

    @Override
    public boolean isShow() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void show(TvVideoContract.VideoSettingSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
        setVisibility(View.VISIBLE);
        // Rebinding refreshes the selection icons in case the current setting's options changed
        // while hidden.
        settingAdapter.notifyDataSetChanged();
        // The 200 ms delay gives the newly visible title list time to lay out, so a view holder
        // exists at the remembered position before requestFocus.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                titleRecycler.findViewHolderForAdapterPosition(titleAdapter.getFocusPosition()).itemView.requestFocus();
            }
        }, 200);
    }
}
