/*
 * Static helpers for Android views: hiding the soft keyboard, switching focusability, starting and
 * clearing a view animation, and D-pad focus routing. viewFocusControl combines the others. It
 * installs a key listener on one anchor view that hides the keyboard through closeKeybord and then
 * hands focus to one of four target views through setViewFocus. No state is kept between calls, so
 * each helper can be used on its own.
 */
package com.chinamobile.caiyun.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.chinamobile.caiyun.R;

public class ViewUtils
{
    /**
     * Gets InputMethodManager from the context and hides the soft keyboard for the window the view
     * is attached to, with no extra hide flags. The view must not be null.
     */
    public static void closeKeybord(View view, Context context)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The keyboard is left open when v is an EditText, so a text field that is touched or focused
     * keeps its input. A null view is ignored.
     */
    public static void hideKeyboardExceptEditText(View v)
    {
        if (v != null && !(v instanceof EditText))
        {
            closeKeybord(v, v.getContext());
        }
    }

    /**
     * Both focusable flags get the same value, so D-pad and touch agree. Focus is requested only
     * when enabling; disabling just clears focusability without moving focus elsewhere. A null
     * view is ignored.
     */
    public static void setViewFocus(View view, boolean focus)
    {
        if (view != null)
        {
            view.setFocusable(focus);
            view.setFocusableInTouchMode(focus);
            if (focus)
            {
                view.requestFocus();
            }
        }
    }

    /**
     * A null view returns before the animation resource is loaded. Otherwise the animation is
     * attached to the view and started at once.
     */
    public static void startFlick(Context context, View view)
    {
        if (view == null)
        {
            return;
        }

        Animation mBottomToTopAnimation;
        mBottomToTopAnimation = AnimationUtils.loadAnimation(context,
                R.anim.anim_ar_button);
        // 开始动画
        view.setAnimation(mBottomToTopAnimation);
        mBottomToTopAnimation.start();
    }

    /**
     * Removes whatever animation is attached to the view, which undoes startFlick.
     */
    public static void stopFlick(View view)
    {
        if (view == null)
        {
            return;
        }
        view.clearAnimation();
    }

    /**
     * Maps arrow keys to target slots: left to 0, up to 1, right to 2, down to 3. targets must
     * hold at least four entries, or an arrow press indexes past its end. A null slot is skipped.
     * Calling this again on the same anchor replaces the earlier listener.
     */
    public static void viewFocusControl(final View anchor, final View[] targets)
    {
        if (anchor != null)
        {
            anchor.setOnKeyListener(new View.OnKeyListener()
            {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event)
                {
                    // Only key-down is handled; key-up and every non-arrow key return false, so
                    // normal handling still runs.
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        // 键盘下方向键
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                        {
                            // The key is consumed even when the slot is null, so focus then stays
                            // on the anchor instead of moving by default rules.
                            closeKeybord(anchor, anchor.getContext());

                            View gdView = targets[3];

                            if (gdView != null)
                            {
                                setViewFocus(gdView, true);
                            }
                            return true;
                        }
                        else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                        {
                            closeKeybord(anchor, anchor.getContext());
                            View tvSearchView = targets[1];
                            if (tvSearchView != null)
                            {
                                setViewFocus(tvSearchView, true);
                            }
                            return true;
                        }
                        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                        {
                            closeKeybord(anchor, anchor.getContext());
                            View btnView = targets[2];
                            if (btnView != null)
                            {
                                setViewFocus(btnView, true);
                            }
                            return true;
                        }
                        else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                        {

                            closeKeybord(anchor, anchor.getContext());
                            View etView = targets[0];
                            if (etView != null)
                            {
                                setViewFocus(etView, true);
                            }
                            return true;
                        }
                    }
                    return false;
                }

            });
        }
    }

}
