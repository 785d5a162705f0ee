/*
 * A TV header for the music-adding page that holds an album menu, six category tabs and an
 * introduction view, and moves D-pad focus between them and a list below. The constructors inflate
 * the layout and make this view the focus listener of all eight children. setBottomView must then
 * supply the list, which the down key casts to TVRecyclerView. Each time a tab gains focus, a
 * MusicSelectedEvent carrying that tab's type is posted on the default EventBus. focusedInHeader
 * records whether focus is in the header or has been handed to the list.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.db.MusicSelectCache;
import com.chinamobile.caiyun.model.MusicSelectedEvent;
import com.chinamobile.caiyun.ui.component.tv.TVRecyclerView;
import com.huawei.familyalbum.core.logger.TvLogger;

import org.greenrobot.eventbus.EventBus;

/*
 * 音乐添加页面，头部大专辑介绍
 */
public class MusicSelectedHeaderViewCaiyun extends LinearLayout implements View.OnFocusChangeListener{
    private Context context;
    private LinearLayout albumDetailMenu;
    private TextView totalTv;
    private TextView afTv;
    private TextView glTv;
    private TextView mrTv;
    private TextView szTv;
    private TextView otherTv;
    private TextView introduceTv;
    private ViewGroup bottomView;
    /**
     * Set true whenever any header child gains focus, and false only when the down key hands focus
     * to the bottom list; read through isFocusedInHeader.
     */
    private boolean focusedInHeader = false;
    /**
     * Becomes true on the first key event and is never cleared here, so onFocusChange only swaps
     * highlights once the remote has been used.
     */
    private boolean keyEventActive = false;

    public MusicSelectedHeaderViewCaiyun(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MusicSelectedHeaderViewCaiyun(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public MusicSelectedHeaderViewCaiyun(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    //绑定焦点监听
    private void bindFocusListeners() {
        albumDetailMenu.setOnFocusChangeListener(this);
        totalTv.setOnFocusChangeListener(this);
        afTv.setOnFocusChangeListener(this);
        glTv.setOnFocusChangeListener(this);
        mrTv.setOnFocusChangeListener(this);
        szTv.setOnFocusChangeListener(this);
        otherTv.setOnFocusChangeListener(this);
        introduceTv.setOnFocusChangeListener(this);
    }

    /**
     * 上下键在专辑菜单、分类标签和底部列表之间移动焦点
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        keyEventActive = true;
        int focusId = findFocus().getId();
        int action = event.getAction();
        TvLogger.i("action", action + "");
        if (action == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // From a tab or the introduction, up moves to the album menu; the break lets
                    // super also dispatch the key.
                    if (focusId == R.id.total_tv || focusId == R.id.af_tv
                            || focusId == R.id.gl_tv || focusId == R.id.mr_tv
                            || focusId == R.id.sz_tv || focusId == R.id.other_tv
                            || focusId == R.id.introduce_tv) {
                        setViewFocus(albumDetailMenu, true);
                        break;
                    }else if (focusId == R.id.album_detail_menu) {
                        // Already on the top row, so the key is left to the default dispatch.
                        break;
                    }
                    // Any other focused id, such as an item of the bottom list, sends focus back
                    // to the first tab and consumes the key so default dispatch cannot move it
                    // again.
                    setViewFocus(totalTv, true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (focusId == R.id.total_tv || focusId == R.id.af_tv
                            || focusId == R.id.gl_tv || focusId == R.id.mr_tv
                            || focusId == R.id.sz_tv || focusId == R.id.other_tv
                            || focusId == R.id.introduce_tv) {
                        // With nothing in MusicSelectCache there is no list to enter, so the key
                        // is consumed and focus stays on the tab.
                        if (MusicSelectCache.getInstance().getMusicSelectItemArrayList().size() <= 0){
                            return true;
                        }
                        // Leaving the header clears the first tab's highlight, then makes the list
                        // focusable and focuses it at position {0, 0} before initFocus runs;
                        // bottomView must already have been set by setBottomView.
                        focusedInHeader = false;
                        totalTv.setBackground(null);
                        bottomView.setFocusable(true);
                        bottomView.requestFocus();
                        ((TVRecyclerView) bottomView).focusToPosition(new int[]{0, 0});
                        ((TVRecyclerView) bottomView).initFocus();
                        break;
                    }else if (focusId == R.id.album_detail_menu) {
                        // From the album menu, down goes to the introduction view rather than to
                        // the tabs.
                        setViewFocus(introduceTv, true);
                        break;
                    }
                    // From any other view, down lands on the first tab.
                    setViewFocus(totalTv,true);
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // 加载头部布局并绑定各控件
    public void initView() {
        // Inflated without a parent, so addView gives the root default LinearLayout parameters
        // instead of those from the layout file's root.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_music_select_header_caiyun, null);
        albumDetailMenu = view.findViewById(R.id.album_detail_menu);
        totalTv = view.findViewById(R.id.total_tv);
        afTv = view.findViewById(R.id.af_tv);
        glTv = view.findViewById(R.id.gl_tv);
        mrTv = view.findViewById(R.id.mr_tv);
        szTv = view.findViewById(R.id.sz_tv);
        otherTv = view.findViewById(R.id.other_tv);
        introduceTv = view.findViewById(R.id.introduce_tv);
        addView(view);
        // Must follow the lookups above, because it registers listeners on the fields they fill.
        bindFocusListeners();
    }


    public boolean isFocusedInHeader() {
        return focusedInHeader;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Backgrounds are swapped only after a key event, so focus set before any remote input
        // leaves the views unhighlighted.
        if (keyEventActive) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.top_btn_focus2);
            } else {
                v.setBackground(null);
            }
        }
        // Types are total 0, af 1, gl 2, mr 3, sz 4 and other 5; for example, focusing mr_tv posts
        // type 3. The album menu and the introduction still set focusedInHeader but post no event.
        if (hasFocus) {
            focusedInHeader = true;
            MusicSelectedEvent item = new MusicSelectedEvent();
            int id = v.getId();
            if (id == R.id.total_tv) {
                item.type = 0;
                EventBus.getDefault().post(item);
            } else if (id == R.id.af_tv) {
                item.type = 1;
                EventBus.getDefault().post(item);
            } else if (id == R.id.gl_tv) {
                item.type = 2;
                EventBus.getDefault().post(item);
            } else if (id == R.id.mr_tv) {
                item.type = 3;
                EventBus.getDefault().post(item);
            } else if (id == R.id.sz_tv) {
                item.type = 4;
                EventBus.getDefault().post(item);
            } else if (id == R.id.other_tv) {
                item.type = 5;
                EventBus.getDefault().post(item);
            }
        }
    }

    public void setBottomView(ViewGroup viewGroup) {
        this.bottomView = viewGroup;
    }

    /**
     * Makes the view focusable in both modes, requests focus and sets the highlight directly,
     * whatever keyEventActive is; a null view is only logged.
     */
    protected void setViewFocus(View view, boolean activity) {
        TvLogger.e("setViewFocus", (view == null) + "   ");
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setBackgroundResource(R.drawable.top_btn_focus2);
            TvLogger.e("setViewFocus", "view.hasFocus()" + view.hasFocus() + "  view.hasFocusable() " + view.hasFocusable());
        }
    }
}
