/*
 * Static helpers for a D-pad driven TV screen: they hide the soft keyboard, make a view focusable
 * and give it focus, start or clear a button animation, and route arrow keys from one anchor view
 * to its neighbours. viewFocusControl builds on the other helpers. On each arrow press it closes
 * the keyboard through CommonUtil.closeKeybord, then moves focus with setViewFocus.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.chinamobile.mcloudtv.R;

public class ViewUtils {
    /**
     * EditText views are skipped so a focused text field keeps its keyboard, and a null view is
     * ignored.
     */
    public static void hideKeyboardExceptEditText(View v) {
        //如果是EditText，则不执行隐藏
        if (null != v && !(v instanceof EditText)) {
            CommonUtil.closeKeybord(v, v.getContext());
        }
    }

    public static void setViewFocus(final View view, final boolean focus) {
        if (view == null) {
            return;
        }
        // Both flags are set together so the view can take focus in D-pad mode and in touch mode
        // alike; passing false removes focusability but does not move focus anywhere else.
        view.setFocusable(focus);
        view.setFocusableInTouchMode(focus);
        if (focus) {
            view.requestFocus();
        }
    }

    /**
     * 开始闪动
     */
    public static void startFlick(Context mContext, View v) {
        if (null == v) {
            return;
        }
        // The animation is loaded fresh on each call and attached to the view before it starts;
        // stopFlick's clearAnimation detaches it again.
        Animation gitf = AnimationUtils.loadAnimation(mContext, R.anim.anim_ar_button);
        v.setAnimation(gitf);
        gitf.start();
    }

    /**
     * 停止闪动
     */
    public static void stopFlick(View v) {
        if (null == v) {
            return;
        }
        v.clearAnimation();

    }

    /**
     * targets is indexed by direction: 0 left, 1 up, 2 right, 3 down, so it needs at least four
     * entries. A null entry still consumes that key without moving focus, and a null anchor
     * installs nothing.
     */
    public static void viewFocusControl(final View anchor, final View[] targets) {

        if (anchor != null) {
            anchor.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down is handled, so the matching key-up events fall through to the
                    // final return false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            CommonUtil.closeKeybord(anchor, anchor.getContext());
                            if (targets[3] != null) {
                                setViewFocus(targets[3], true);
                            }

                            // Returning true consumes the key even when targets[3] is null, which
                            // stops the framework's own focus search for that direction.
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            CommonUtil.closeKeybord(anchor, anchor.getContext());
                            if (targets[1] != null) {
                                setViewFocus(targets[1], true);
                            }

                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            CommonUtil.closeKeybord(anchor, anchor.getContext());
                            if (targets[2] != null) {
                                setViewFocus(targets[2], true);
                            }

                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            CommonUtil.closeKeybord(anchor, anchor.getContext());
                            if (targets[0] != null) {
                                setViewFocus(targets[0], true);
                            }

                            return true;
                        }
                    }

                    // Other keys and key-up events are left unconsumed so the view's default
                    // handling still runs.
                    return false;
                }
            });
        }

    }
}
