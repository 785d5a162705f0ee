/*
 * Builds the app's dialogs and toasts from layout resources. Each create method inflates a layout,
 * fills in its text, image or QR code, and wires its buttons to dismiss the dialog or call back
 * into the caller. It then returns the Dialog without showing it, so the caller decides when to
 * show it. Key-driven dialogs react to D-pad center or Enter on key-up, which suits remote-control
 * input; click-driven ones use OnClickListener and report each click to the analytics helper. Two
 * static Toast fields are created lazily and reused, so repeated calls update one toast instance.
 */
package com.chinamobile.mcloudtv.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CloudMember;
import com.chinamobile.caiyun.ui.component.anim.ScaleTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ShowUtil {
    /**
     * Shared by showNormal and showToast; created on the first call with that call's Context, and
     * reused afterwards with whatever gravity was last set on it.
     */
    private static Toast normalToast;
    /**
     * Used only by showHalfTrans; it keeps the Context passed on its first call.
     */
    private static Toast halfTransToast;

    /**
     * Inflates the processing layout, starts the frame animation of its image and puts tip beneath
     * it. The dialog fills its parent over a half-transparent background.
     */
    public static Dialog createLoadingDialog(Context context, String tip) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_processing, null);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.dialog_view);
        ImageView img = (ImageView) contentView.findViewById(R.id.img);
        TextView msgView = (TextView) contentView.findViewById(R.id.tipTextView);
        // The image in dialog_processing must hold an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) img.getDrawable();
        // Started here, before the dialog is shown, so the animation is already running when the
        // caller shows it.
        animationDrawable.start();
        msgView.setText(tip);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // The dialog_view layout found inside the inflated tree becomes the content, stretched to
        // fill the dialog window.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        loadingDialog.getWindow().setBackgroundDrawableResource(R.drawable.shap_half_transparent);
        return loadingDialog;
    }

    /**
     * Adapts this class's TipsClickListener to the interface of the other ShowUtil and forwards
     * each callback unchanged. clickListener is called on every callback without a null check, so
     * it must be non-null.
     */
    public static Dialog createLoadMoreDialog(Context context, final TipsClickListener clickListener) {
        return com.chinamobile.caiyun.utils.ShowUtil.createLoadMoreDialog(context,
                new com.chinamobile.caiyun.utils.ShowUtil.TipsClickListener() {
                    @Override
                    public void onCancel() {
                        clickListener.onCancel();
                    }

                    @Override
                    public void onOk() {
                        clickListener.onOk();
                    }
                });
    }

    /**
     * One-button variant of createTipsDialog: the cancel button is removed from the layout and the
     * OK button is relabelled, giving a simple acknowledgement dialog.
     */
    public static Dialog createTipsDialogSingleBtn(Context context, String tip, final TipsClickListener clickListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tips2, null);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.dialog_view);
        TextView msgView = (TextView) contentView.findViewById(R.id.tipTextView);
        ScaleTextView okBtn = (ScaleTextView) contentView.findViewById(R.id.btn_ok);
        ScaleTextView cancelBtn = (ScaleTextView) contentView.findViewById(R.id.btn_cancel);
        // GONE rather than INVISIBLE, so the hidden button takes no space and the OK button is
        // laid out alone.
        cancelBtn.setVisibility(View.GONE);
        //local variable for OnKeyListener
        final Dialog dialog = new Dialog(context, R.style.loading_dialog);
        // Replaces the OK label from the layout with a fixed acknowledgement text.
        okBtn.setText("我知道了");
        okBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only D-pad center and Enter count as a press, and only on ACTION_UP, so one
                // press fires once. The matching ACTION_DOWN returns false and passes on.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // With a null clickListener the key is not consumed and the dialog is not
                        // dismissed here, so it stays open until dismissed another way.
                        if (clickListener != null) {
                            clickListener.onOk();
                            // The callback runs first and the dismiss second, so onOk still sees
                            // the dialog showing.
                            dialog.dismiss();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        cancelBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (clickListener != null) {
                            clickListener.onCancel();
                            dialog.dismiss();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        msgView.setText(tip);
        // WRAP_CONTENT sizes the dialog to its message and buttons, unlike the full-size loading
        // dialog.
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.shap_half_transparent);
        return dialog;
    }

    /**
     * Two-button confirmation dialog. OK or cancel, pressed with center or Enter, calls the
     * matching listener method and then dismisses. This is the base that createVideoDialog builds
     * on.
     */
    public static Dialog createTipsDialog(Context context, String tip, final TipsClickListener clickListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.dialog_view);
        TextView msgView = (TextView) contentView.findViewById(R.id.tipTextView);
        ScaleTextView okBtn = (ScaleTextView) contentView.findViewById(R.id.btn_ok);
        ScaleTextView cancelBtn = (ScaleTextView) contentView.findViewById(R.id.btn_cancel);
        //local variable for OnKeyListener
        final Dialog dialog = new Dialog(context, R.style.loading_dialog);
        okBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Same key rule as the one-button dialog: center or Enter, acted on at ACTION_UP
                // only.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Only a non-null listener leads to the dismiss, so a null listener leaves
                        // both buttons without effect on key-up.
                        if (clickListener != null) {
                            clickListener.onOk();
                            dialog.dismiss();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        cancelBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (clickListener != null) {
                            clickListener.onCancel();
                            dialog.dismiss();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        msgView.setText(tip);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.shap_half_transparent);
        return dialog;
    }

    /**
     * Asks whether to video-call the chosen member: OK gives the call service the family's members
     * and calls the chosen one's account; cancel only closes the dialog.
     */
    public static Dialog createVideoDialog(final Context context, final CloudMember member, final List<CloudMember> members) {
        // member must be non-null, because its nickname is read while building the prompt text.
        return createTipsDialog(context, "与" + member.getNickname() + "视频通话", new TipsClickListener() {
            @Override
            public void onOk() {
                // The member list is handed to VOIPUtil before callOut, so the call starts with
                // the whole family list already set.
                VOIPUtil.setContrac(members);
                // getCommonAccountInfo() is dereferenced when OK is pressed, so the member's
                // account info must be set by then.
                VOIPUtil.callOut(context, member.getCommonAccountInfo().getAccount());
            }

            // Left empty because createTipsDialog's key handler already dismisses the dialog after
            // this returns.
            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Callbacks that the tips dialogs invoke from their key handlers, just before dismissing the
     * dialog.
     */
    public interface TipsClickListener {
        void onOk();

        void onCancel();
    }

    /**
     * Each callback receives the Dialog, so the implementer decides whether and when to dismiss
     * it.
     */
    public interface ImgTipsClickListener {
        void onLeftClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }

    public static void showNormal(Context context, String content) {
        // The toast is created once with empty text. Later calls only swap the text and show it
        // again.
        if (normalToast == null) {
            normalToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        normalToast.setText(content);
        normalToast.show();
    }

    /**
     * Shows content in a custom layout. A fresh view is inflated on every call and swapped into
     * the reused Toast. No duration is set, so the Toast default applies.
     */
    public static void showHalfTrans(Context context, String content) {
        if(halfTransToast == null) {
            halfTransToast = new Toast(context);
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
        TextView msgView = (TextView) contentView.findViewById(R.id.content);
        msgView.setText(content);
        halfTransToast.setView(contentView);
        // Centred horizontally and stretched across the full width, with no x or y offset.
        halfTransToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.FILL_HORIZONTAL, 0, 0);
        halfTransToast.show();
    }

    /**
     * Same as showNormal, but centred on screen. Because normalToast is shared, this gravity also
     * stays in effect for later showNormal calls.
     */
    public static void showToast(Context context, String content) {
        if (normalToast == null) {
            normalToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        normalToast.setText(content);
        normalToast.setGravity(Gravity.CENTER, 0, 0);
        normalToast.show();
    }

    /**
     * Single-button notice. okListener is attached directly, so the button dismisses the dialog
     * only if okListener does so itself.
     */
    public static Dialog createConfirmDialog(Context context, String tip, String btnStr, View.OnClickListener okListener) {
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        TextView msgView = (TextView) contentView.findViewById(R.id.tv_tip);
        Button btn = (Button) contentView.findViewById(R.id.btn_confirm);
        msgView.setText(tip);
        btn.setText(btnStr);
        btn.setOnClickListener(okListener);
        // No explicit layout params are passed, unlike the tips dialogs, which wrap their content.
        loadingDialog.setContentView(contentView);
        return loadingDialog;
    }

    /**
     * Identical to createConfirmDialog except for the dialog_confirm2 layout.
     */
    public static Dialog createConfirmDialog2(Context context, String tip, String btnStr, View.OnClickListener okListener) {
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm2, null);
        TextView msgView = (TextView) contentView.findViewById(R.id.tv_tip);
        Button btn = (Button) contentView.findViewById(R.id.btn_confirm);
        msgView.setText(tip);
        btn.setText(btnStr);
        btn.setOnClickListener(okListener);
        loadingDialog.setContentView(contentView);
        return loadingDialog;
    }

    /**
     * Confirmation dialog with a success style that adds gift text and an optional QR code
     * generated from qRUrl.
     */
    public static Dialog createConfirmDialog2New(Context context, String tip, String tips, String qRUrl, String btnStr, View.OnClickListener okListener) {
        Dialog loadingDialog = new Dialog(context, R.style.member_success);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm2_new, null);
        TextView msgView = (TextView) contentView.findViewById(R.id.tv_tip);
        TextView tv_giftContent = (TextView) contentView.findViewById(R.id.tv_giftContent);
        LinearLayout ll_giftQrUrl = (LinearLayout) contentView.findViewById(R.id.ll_giftQrUrl);
        ImageView iv_giftQrUrl = (ImageView) contentView.findViewById(R.id.iv_giftQrUrl);
        Button btn = (Button) contentView.findViewById(R.id.btn_confirm);
        msgView.setText(tip);
        // tips is passed through CommonUtil.getStrLineFeed before display, not shown as given.
        tv_giftContent.setText(CommonUtil.getStrLineFeed(tips));
        // When StringUtil.isEmpty reports no URL, the QR block is made INVISIBLE rather than GONE.
        // It keeps its space, so the rest of the layout does not shift.
        if (!StringUtil.isEmpty(qRUrl)) {
            setQrCodeBackground(iv_giftQrUrl, qRUrl);
        } else {
            ll_giftQrUrl.setVisibility(View.INVISIBLE);
        }
        btn.setText(btnStr);
        btn.setOnClickListener(okListener);
        loadingDialog.setContentView(contentView);
        return loadingDialog;
    }

    //生成二维码并设置为控件背景
    private static Bitmap setQrCodeBackground(ImageView iv_qrcode, String content) {
        new ZxingUtil();
        // These static size fields are set to 260 by 260 before the bitmap is created, and they
        // stay set for any later use of ZxingUtil.
        ZxingUtil.QR_HEIGHT = 260;
        ZxingUtil.QR_WIDTH = 260;
        Bitmap bitmap = ZxingUtil.createQRCodeBitmap(content);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        // The code is set as the background, not the image source, so it is stretched to the
        // ImageView's bounds.
        iv_qrcode.setBackground(bitmapDrawable);
        return bitmap;
    }

    /**
     * Shows either an account-closed notice (isCloseAccount true, which also swaps in a matching
     * image) or an album-creation failure notice that keeps the layout's own image. A close label
     * and the BACK and Enter keys dismiss it.
     */
    public static Dialog createAlbumFailtDialog(Context context, boolean isCloseAccount) {
        final Dialog dialog = new Dialog(context, R.style.album_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_create_album_fail, null);
        TextView tv_close = (TextView) contentView.findViewById(R.id.tv_close);
        TextView tipsView = (TextView) contentView.findViewById(R.id.tv_title);
        ImageView iv_cord = (ImageView) contentView.findViewById(R.id.iv_cord);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (isCloseAccount) {
            tipsView.setText(R.string.login_account_close);
            iv_cord.setImageResource(R.drawable.login_account_close);
        } else {
            tipsView.setText(R.string.album_create_fail);
        }

        dialog.setContentView(contentView);
        dialog.setContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // A transparent window background, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Both ACTION_DOWN and ACTION_UP pass this check, so the down event of BACK or Enter
        // already dismisses the dialog. Every other key is left unhandled.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int eventKeyCode = event.getKeyCode();
                if (eventKeyCode == KeyEvent.KEYCODE_BACK || eventKeyCode == KeyEvent.KEYCODE_ENTER) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * Image plus a large and a small line of text. The single button only dismisses the dialog and
     * records the click.
     */
    public static Dialog createImageTipsDialog2(Context context,
                                                int imgRid, String tip, String tips, String btnStr) {
        final Dialog dialog = new Dialog(context, R.style.member_success);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_img_tips2, null);
        ImageView iv = (ImageView) contentView.findViewById(R.id.iv);
        TextView tv_l = (TextView) contentView.findViewById(R.id.tv_l);
        TextView tv_s = (TextView) contentView.findViewById(R.id.tv_s);
        TextView btn = (TextView) contentView.findViewById(R.id.tv_ok);
        iv.setImageResource(imgRid);
        tv_l.setText(tip);
        tv_s.setText(tips);
        btn.setText(btnStr);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    /**
     * Like createImageTipsDialog2, but with a title, two tip lines, a rounded style and a
     * half-transparent background.
     */
    public static Dialog createImageTipsDialog2New(Context context,
                                                   int imgRid,
                                                   String title,
                                                   String tips1,
                                                   String tips,
                                                   String btnStr) {
        final Dialog dialog = new Dialog(context, R.style.rounded_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_img_tips2_new, null);
        ImageView iv = (ImageView) contentView.findViewById(R.id.iv);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_tips1 = (TextView) contentView.findViewById(R.id.tv_tips1);
        TextView tv_tips = (TextView) contentView.findViewById(R.id.tv_tips);
        TextView btn = (TextView) contentView.findViewById(R.id.tv_ok);
        iv.setImageResource(imgRid);
        tv_title.setText(title);
        tv_tips1.setText(tips1);
        tv_tips.setText(tips);
        btn.setText(btnStr);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.shap_half_transparent);
        return dialog;
    }

    /**
     * Agreement notice whose button dismisses it. dismissListener is told of every dismissal,
     * whether from the button or any other path.
     */
    public static Dialog createAgreementDialog(final Context context, DialogInterface.OnDismissListener dismissListener) {
        final Dialog dialog = new Dialog(context, R.style.loading_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
        TextView titleView = (TextView) contentView.findViewById(R.id.tv_title);
        TextView textView = (TextView) contentView.findViewById(R.id.tv_tip);
        Button btn = (Button) contentView.findViewById(R.id.btn_confirm);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Attached after the content is set; it fires on each dismiss of this dialog.
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    /**
     * Full-screen advert. It loads imgUrl into a drawee view over a sixty-percent-transparent
     * backdrop, and a close label, BACK or Enter dismisses it.
     */
    public static Dialog createAdvertDialog(Context context, String imgUrl) {
        final Dialog dialog = new Dialog(context, R.style.album_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_advert, null);
        SimpleDraweeView iv_dialog_advert = (SimpleDraweeView) contentView.findViewById(R.id.iv_image);
        ScaleTextView tv_close = (ScaleTextView) contentView.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The image is requested asynchronously through ImageLoadController, with a size value
        // that CommonUtil.convert derives from px15.
        ImageLoadController.downLoadImageRequest(iv_dialog_advert, imgUrl, CommonUtil.convert(R.dimen.px15));

        dialog.setContentView(contentView);
        // Sized to the screen: index 0 of getScreenWidthHeight() gives the width and index 1 the
        // height.
        dialog.setContentView(contentView, new LinearLayout.LayoutParams(CommonUtil.getScreenWidthHeight()[0], CommonUtil.getScreenWidthHeight()[1]));
        dialog.getWindow().setBackgroundDrawableResource(R.color.sixty_percent_transparent);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int eventKeyCode = event.getKeyCode();
                // As in the album dialog, the first key event of BACK or Enter, which is the down
                // event, dismisses the dialog.
                if (eventKeyCode == KeyEvent.KEYCODE_BACK || eventKeyCode == KeyEvent.KEYCODE_ENTER) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }
}
