/*
 * Builds a dialog-hosted menu of four text items: play, upload, filter and member. Each
 * constructor inflates the layout, attaches focus scaling and a focus chain between the items,
 * then creates the dialog; the overloads hide items so that only upload, only play, or play and
 * member remain. Callers attach a click listener per item and a key callback. showMenu then shows
 * the dialog and focuses play unless another default was set, and key events go to the callback
 * without being consumed.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.ViewUtils;

public class AlbumDetailMenuView {
    private Context context;
    private View menuView;
    private Dialog dialog;
    private TextView playTv;
    private TextView uploadTv;
    private TextView memberTv;
    private TextView filterTv;
    private AlbumPhotoMenuView.OnKeyCallBack keyCallBack;
    /**
     * Item focused by showMenu. Only the requestUpload constructor sets it, to uploadTv; with the
     * other constructors play takes focus.
     */
    private View defaultFocusView;

    public AlbumDetailMenuView(Context context) {
        this.context = context;
        initViews();
        createDialog();
    }

    public AlbumDetailMenuView(Context context, boolean requestUpload) {
        this.context = context;
        initViews();
        createDialog();
        // Leaves upload as the only visible item. Upload becomes the default focus even when
        // requestUpload is false.
        if (requestUpload) {
            playTv.setVisibility(View.GONE);
            memberTv.setVisibility(View.GONE);
            filterTv.setVisibility(View.GONE);
        }
        defaultFocusView = uploadTv;
    }

    public AlbumDetailMenuView(Context context,int select) {
        this.context = context;
        initViews();
        createDialog();
        // select 1 keeps only play. select 2 keeps play and member and links their focus directly,
        // because the items between them are gone. Any other value keeps all four items.
        if(1==select){
            memberTv.setVisibility(View.GONE);
            filterTv.setVisibility(View.GONE);
            uploadTv.setVisibility(View.GONE);
        }else if(2==select){
            uploadTv.setVisibility(View.GONE);
            filterTv.setVisibility(View.GONE);
            bindPlayAndMemberFocus();
        }
    }

    private void initViews() {
        menuView = LayoutInflater.from(context).inflate(
                R.layout.layout_album_detail_menu_view, null);
        playTv = (TextView) menuView.findViewById(R.id.album_detail_menu_paly_tv);
        memberTv = (TextView) menuView
                .findViewById(R.id.album_detail_menu_member_tv);
        filterTv = (TextView) menuView
                .findViewById(R.id.album_detail_menu_filter_tv);
        uploadTv = (TextView) menuView.findViewById(R.id.album_detail_menu_upload_tv);

        // Each item scales to 1.1 over 200 ms when it gains focus and back to 1.0 when it loses
        // it; a running view Animation is cleared first so it does not fight the property
        // animation.
        playTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                } else {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }
            }
        });

        memberTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                } else {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }
            }
        });

        filterTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                } else {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }
            }

        });

        uploadTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                } else {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }
            }

        });

        // 每项屏蔽其周围方向
        ViewUtils.viewFocusControl(playTv, new View[]{null, null, null, uploadTv});
        // The four-slot arrays link play, upload, filter and member in that order: each item names
        // the previous one in its second slot and the next one in its fourth, and the other slots
        // are null.
        ViewUtils.viewFocusControl(uploadTv, new View[]{null, playTv, null, filterTv});
        ViewUtils.viewFocusControl(filterTv, new View[]{null, uploadTv, null, memberTv});
        ViewUtils.viewFocusControl(memberTv, new View[]{null, filterTv, null, null});
    }

    private void bindPlayAndMemberFocus() {
        ViewUtils.viewFocusControl(playTv,new View[] { null, null, null,memberTv });
        ViewUtils.viewFocusControl(memberTv,new View[] { null, playTv, null,null });
    }

    /**
     * Reapplies the same four-item chain that initViews sets, which replaces the direct
     * play-to-member link set for select 2.
     */
    private void bindFocusChain() {
        ViewUtils.viewFocusControl(playTv,new View[] { null, null, null,uploadTv });
        ViewUtils.viewFocusControl(uploadTv,new View[] { null, playTv, null,filterTv });
        ViewUtils.viewFocusControl(filterTv,new View[] { null, uploadTv, null,memberTv });
        ViewUtils.viewFocusControl(memberTv,new View[] { null, filterTv, null,null });
    }
    /**
     * 隐藏menu
     */
    public void hideMenu() {
        if (dialog != null) {
            if (isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 是否正在展示menu
     */
    public boolean isShowing() {
        // Every constructor creates the dialog, so it is never null here.
        return dialog.isShowing();
    }

    /**
     * 设置menu的筛选回调
     */
    public void setOnFilterListener(View.OnClickListener listener) {
        filterTv.setOnClickListener(listener);
    }

    public void setMenuParent(boolean isParent) {
        // Restores the full four-item focus chain through bindFocusChain, whatever the argument.
        bindFocusChain();
    }

    /**
     * 设置menu的key回调
     */
    public void setOnKeyCallBack(AlbumPhotoMenuView.OnKeyCallBack listener) {
        // The stored callback type is AlbumPhotoMenuView.OnKeyCallBack, not the OnKeyCallBack
        // declared in this class.
        this.keyCallBack = listener;
    }

    /**
     * 设置menu的共享回调
     */
    public void setOnMemberListener(View.OnClickListener listener) {
        memberTv.setOnClickListener(listener);
    }

    /**
     * 设置menu的播放回调
     */
    public void setOnPlayListener(View.OnClickListener listener) {
        playTv.setOnClickListener(listener);
    }

    /**
     * 设置menu的上传回调
     */
    public void setOnUploadPhotoListener(View.OnClickListener listener) {
        uploadTv.setOnClickListener(listener);
    }

    /**
     * 设置menu的播放Text
     */
    public void setPlayTv(String str) {
        if (playTv != null) {
            playTv.setText(str);
        }
    }

    /**
     * 展示menu
     */
    public void showMenu() {
        View defaultFocusView = playTv;
        if(this.defaultFocusView != null){
            defaultFocusView = this.defaultFocusView;
        }
        // The menu shows only when it is not already showing, so repeated calls do not pull focus
        // back to the default item. Focus is requested after show, once the content sits in the
        // dialog window.
        if (dialog != null && !isShowing()) {
            dialog.show();
            ViewUtils.setViewFocus(defaultFocusView, true);
        }

    }

    private void createDialog() {
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(menuView);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Key events go to the callback and false is returned, so the dialog still handles
                // them itself; for example, back can still dismiss it.
                if (keyCallBack != null) {
                    keyCallBack.onKey(dialog, keyCode, event);
                }
                return false;
            }
        });
    }

    /**
     * Same signature as AlbumPhotoMenuView.OnKeyCallBack, which is the type this class stores.
     */
    public interface OnKeyCallBack {
        public void onKey(DialogInterface dialog, int keyCode, KeyEvent event);
    }

}
