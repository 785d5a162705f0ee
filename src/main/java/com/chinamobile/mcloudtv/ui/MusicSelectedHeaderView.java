/*
 * A header bar of focusable controls (a name layout, a menu, six category text views and an
 * introduce view) that steers D-pad focus among them and down into a separate list set with
 * setBottomView. dispatchKeyEvent reroutes arrow keys by the id of the focused child, calling
 * setViewFocus to move and highlight the target. onFocusChange paints or clears the focus
 * background and posts a MusicSelectedEvent, typed 0 to 5, when a category view gains focus.
 * focusedInHeader is raised by any header view gaining focus and lowered when Down moves into the
 * bottom list; isFocusedInHeader exposes it.
 */
package com.chinamobile.mcloudtv.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.model.MusicSelectedEvent;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.db.MusicSelectCache;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.huawei.familyalbum.core.logger.TvLogger;

import org.greenrobot.eventbus.EventBus;

public class MusicSelectedHeaderView extends LinearLayout implements View.OnFocusChangeListener {

    private LinearLayout familyCloudNameLayout;
    private LinearLayout albumDetailMenu;
    private TextView totalView;
    private TextView afView;
    private TextView glView;
    private TextView mrView;
    private TextView szView;
    private TextView otherView;
    private TextView introduceView;
    private ViewGroup bottomView;

    private Context context;
    /**
     * Set by the first key event and never cleared, so focus changes before any key press leave
     * the view backgrounds untouched.
     */
    private boolean keyEventDispatched = false;

    // 焦点是否在顶部View上
    private boolean focusedInHeader = false;

    /**
     * Every constructor stores the context before initView, because initView inflates the header
     * with it.
     */
    public MusicSelectedHeaderView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MusicSelectedHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MusicSelectedHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Only ACTION_DOWN events are rerouted; ACTION_UP and unhandled cases go to the default
     * dispatch. The route is chosen from the id of the focused descendant, so some view in this
     * hierarchy must hold focus when a key arrives.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        keyEventDispatched = true;
        View focussedChild = findFocus();
        int viewId = focussedChild.getId();

        int action = event.getAction();
        TvLogger.i("action", action + "");
        if (action == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // Left from either top control lands on the name layout and is consumed. From any
                // other view it falls through to default dispatch.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (viewId == R.id.family_cloud_name_ll || viewId == R.id.album_detail_menu) {
                        setViewFocus(familyCloudNameLayout, true);
                        return true;
                    }
                    break;
                // Right from either top control moves to the menu but is not consumed, so
                // super.dispatchKeyEvent still runs afterwards.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (viewId == R.id.family_cloud_name_ll || viewId == R.id.album_detail_menu) {
                        setViewFocus(albumDetailMenu, true);
                    }
                    break;
                // Down from the category row or the introduce view enters the bottom list. It is
                // consumed without moving when MusicSelectCache holds no items. The menu goes down
                // to the introduce view, and any other view goes to totalView.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (viewId == R.id.total_tv || viewId == R.id.af_tv
                            || viewId == R.id.gl_tv || viewId == R.id.mr_tv
                            || viewId == R.id.sz_tv || viewId == R.id.other_tv
                            || viewId == R.id.introduce_tv) {

                        if (MusicSelectCache.getInstance().getMusicSelectItemArrayList().size() <= 0) {
                            return true;
                        }
                        // bottomView must already be set and be a TVRecyclerView, because it is
                        // cast on this path. totalView's highlight is cleared here directly as
                        // well.
                        focusedInHeader = false;
                        totalView.setBackground(null);
                        bottomView.setFocusable(true);
                        bottomView.requestFocus();
                        ((TVRecyclerView) bottomView).focusToPosition(new int[]{0, 0});
                        ((TVRecyclerView) bottomView).initFocus();
                    } else if (viewId == R.id.album_detail_menu) {
                        setViewFocus(introduceView, true);
                    } else {
                        setViewFocus(totalView, true);
                    }
                    break;
                // Up from the category row or either top control breaks out to default dispatch.
                // The introduce view goes to the menu and any other view goes to totalView, and
                // both of these are consumed.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (viewId == R.id.total_tv || viewId == R.id.af_tv
                            || viewId == R.id.gl_tv || viewId == R.id.mr_tv
                            || viewId == R.id.sz_tv || viewId == R.id.other_tv
                            || viewId == R.id.album_detail_menu || viewId == R.id.family_cloud_name_ll) {
                        break;
                    } else if (viewId == R.id.introduce_tv) {
                        setViewFocus(albumDetailMenu, true);
                    } else {
                        setViewFocus(totalView, true);
                    }
                    return true;
                default:
                    break;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Makes the target focusable in both modes before requesting focus, so the request can take
     * effect. It then applies the focus drawable whether or not a key has been dispatched yet.
     */
    protected void setViewFocus(View view, boolean change) {
        TvLogger.e("setViewFocus", "" + (view == null) + "   ");

        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setBackgroundResource(R.drawable.top_btn_focus2);
            TvLogger.e("setViewFocus", "view.hasFocus()" + view.hasFocus() + "  view.hasFocusable() " + view.hasFocusable());
        }
    }

    public void initView() {
        // Inflating with a null parent means the layout's root layout_ attributes are not applied.
        // addView then gives it default LinearLayout params.
        View menuView = LayoutInflater.from(context).inflate(R.layout.adapter_music_select_header, null);
        familyCloudNameLayout = menuView.findViewById(R.id.family_cloud_name_ll);
        albumDetailMenu = menuView.findViewById(R.id.album_detail_menu);
        totalView = menuView.findViewById(R.id.total_tv);
        afView = menuView.findViewById(R.id.af_tv);
        glView = menuView.findViewById(R.id.gl_tv);
        mrView = menuView.findViewById(R.id.mr_tv);
        szView = menuView.findViewById(R.id.sz_tv);
        otherView = menuView.findViewById(R.id.other_tv);
        introduceView = menuView.findViewById(R.id.introduce_tv);
        addView(menuView);
        bindFocusListeners();
    }

    public boolean isFocusedInHeader() {
        return focusedInHeader;
    }

    /**
     * All nine controls share this view as their focus listener, so onFocusChange tells them apart
     * by id.
     */
    private void bindFocusListeners() {
        familyCloudNameLayout.setOnFocusChangeListener(this);
        albumDetailMenu.setOnFocusChangeListener(this);
        totalView.setOnFocusChangeListener(this);
        afView.setOnFocusChangeListener(this);
        glView.setOnFocusChangeListener(this);
        mrView.setOnFocusChangeListener(this);
        szView.setOnFocusChangeListener(this);
        otherView.setOnFocusChangeListener(this);
        introduceView.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (keyEventDispatched) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.top_btn_focus2);
            } else {
                v.setBackground(null);
            }
        }
        if (hasFocus) {
            focusedInHeader = true;
            MusicSelectedEvent event = new MusicSelectedEvent();
            switch (v.getId()) {
                case R.id.total_tv:
                    event.type = 0;
                    EventBus.getDefault().post(event);
                    break;
                case R.id.af_tv:
                    event.type = 1;
                    EventBus.getDefault().post(event);
                    break;
                case R.id.gl_tv:
                    event.type = 2;
                    EventBus.getDefault().post(event);
                    break;
                case R.id.mr_tv:
                    event.type = 3;
                    EventBus.getDefault().post(event);
                    break;
                case R.id.sz_tv:
                    event.type = 4;
                    EventBus.getDefault().post(event);
                    break;
                case R.id.other_tv:
                    event.type = 5;
                    EventBus.getDefault().post(event);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Needed before Down is pressed from the category row with a non-empty cache.
     */
    public void setBottomView(ViewGroup bottomView) {
        this.bottomView = bottomView;
    }
}
