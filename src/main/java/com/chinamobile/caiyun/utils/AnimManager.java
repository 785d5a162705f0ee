/*
 * Drives slide-show transitions for photo views: fades, zooms, slides and flips built from Android
 * view animations and animators, plus numbered enter effects run on two EnterAnimLayout slots. A
 * shared static play rate (1 slow, 2 normal, 3 fast) feeds getPlayRateWeight, which scales only
 * the durations computed through it; durations written as plain constants (300, 1000, 1500 and
 * 1540 ms) ignore it. startAnimNewIndex caches one layout per slot on first use, shows that slot,
 * hides the other and hands it to createAnim. resertAnim must be called before different layouts
 * can take the slots.
 */
package com.chinamobile.caiyun.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.chinamobile.caiyun.ui.component.anim.Anim;
import com.chinamobile.caiyun.ui.component.anim.AnimBaiYeChuang;
import com.chinamobile.caiyun.ui.component.anim.AnimCaChu;
import com.chinamobile.caiyun.ui.component.anim.AnimHeZhuang;
import com.chinamobile.caiyun.ui.component.anim.AnimJieTi;
import com.chinamobile.caiyun.ui.component.anim.AnimLingXing;
import com.chinamobile.caiyun.ui.component.anim.AnimLunZi;
import com.chinamobile.caiyun.ui.component.anim.AnimPiLie;
import com.chinamobile.caiyun.ui.component.anim.AnimQiPan;
import com.chinamobile.caiyun.ui.component.anim.AnimQieRu;
import com.chinamobile.caiyun.ui.component.anim.AnimShanXingZhanKai;
import com.chinamobile.caiyun.ui.component.anim.AnimShiZiXingKuoZhan;
import com.chinamobile.caiyun.ui.component.anim.AnimSuiJiXianTiao;
import com.chinamobile.caiyun.ui.component.anim.AnimXiangNeiRongJie;
import com.chinamobile.caiyun.ui.component.anim.AnimYuanXingKuoZhan;
import com.chinamobile.caiyun.ui.component.anim.EnterAnimLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;

public class AnimManager {

    /**
     * Rate codes stored in playRate; getPlayRateWeight turns 3 into 0.6, 2 into 1 and 1 into 1.4.
     */
    public static final int PLAY_RATE_FAST = 3;
    public static final int PLAY_RATE_NORMAL = 2;
    public static final int PLAY_RATE_SLOW = 1;
    /**
     * Slot 1 layout, cached by the first startAnimNewIndex call with index 1 and kept until
     * resertAnim clears it.
     */
    private static EnterAnimLayout firstAnimLayout;
    /**
     * Slot 2 layout, cached and cleared the same way as the slot 1 layout.
     */
    private static EnterAnimLayout secondAnimLayout;
    /**
     * Read by getPlayRateWeight whenever a scaled duration is computed, so a change only affects
     * animations built afterwards.
     */
    private static int playRate = PLAY_RATE_NORMAL;

    /**
     * Scaled times at normal rate are time1 = 500, time2 = 4500 and time3 = 5000 ms; at slow rate,
     * 700, 6300 and 7000.
     */
    private static AnimationSet getBgSdvAnim() {
        int time1 = Math.round(500 * getPlayRateWeight());
        int time2 = Math.round(4500 * getPlayRateWeight());
        int time3 = Math.round(5000 * getPlayRateWeight());
        TvLogger.d("AnimTimeLog", "getBgSdvAnim time1:" + time1 + ",time2:" + time2 + ",time3:" + time3);
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1f, 0f);
        alphaAnimation1.setInterpolator(new AccelerateInterpolator());
        alphaAnimation1.setStartOffset(time2);
        alphaAnimation1.setDuration(time1);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0f, 1f);
        alphaAnimation2.setInterpolator(new DecelerateInterpolator());
        alphaAnimation2.setDuration(time1);

        ScaleAnimation animation = new ScaleAnimation(0.98f, 1f,
                0.98f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(time2);
        animation.setFillAfter(true);//动画结束后保持最终状态

        // Only the decelerating 0-to-1 fade goes into the returned set, so the caller sees a plain
        // fade-in lasting time1 (500 ms normal, 300 ms fast).
        AnimationSet as2 = new AnimationSet(false);
        as2.addAnimation(alphaAnimation2);
        return as2;
    }

    /**
     * Uses the same three scaled times as getBgSdvAnim, but returns a zoom-in rather than a fade.
     */
    private static AnimationSet getImageSdvAnim() {
        int time1 = Math.round(500 * getPlayRateWeight());
        int time2 = Math.round(4500 * getPlayRateWeight());
        int time3 = Math.round(5000 * getPlayRateWeight());
        TvLogger.d("AnimTimeLog", "getImageSdvAnim time1:" + time1 + ",time2:" + time2 + ",time3:" + time3);
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1f, 0f);
        alphaAnimation1.setInterpolator(new AccelerateInterpolator());
        alphaAnimation1.setStartOffset(time2);
        alphaAnimation1.setDuration(time1);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0f, 1f);
        alphaAnimation2.setInterpolator(new DecelerateInterpolator());
        alphaAnimation2.setDuration(time1);

        ScaleAnimation animation = new ScaleAnimation(0.88f, 1f,
                0.88f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(time2);
        animation.setFillAfter(true);//动画结束后保持最终状态

        // Only the zoom from 88% to 100% about the view centre joins the set. The set's own
        // duration, time3, is applied to its children by AnimationSet, so the zoom runs 5000 ms at
        // normal rate, 7000 slow and 3000 fast.
        AnimationSet as2 = new AnimationSet(false);
        as2.addAnimation(animation);
        as2.setDuration(time3);
        return as2;
    }

    /**
     * Fixed 300 ms fade-in for the upload-date label; the play rate does not affect it.
     */
    private static AnimationSet getUploadTimeShowAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(300);

        AnimationSet as2 = new AnimationSet(false);
        as2.addAnimation(alphaAnimation);
        as2.setDuration(300);
        return as2;
    }

    /**
     * Fixed 300 ms fade-out for the upload-date label, the mirror of getUploadTimeShowAnim.
     */
    private static AnimationSet getUploadTimeHideAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(300);

        AnimationSet as2 = new AnimationSet(false);
        as2.addAnimation(alphaAnimation);
        as2.setDuration(300);
        return as2;
    }

    public static int getPlayRate() {
        return playRate;
    }

    //慢1.4、中1、快0.6
    public static float getPlayRateWeight() {
        if (playRate == 1) {
            return 1.4f;
        } else if (playRate == 2) {
            return 1f;
        } else if (playRate == 3) {
            return 0.6f;
        }
        return 1f;
    }

    /**
     * Forgets both cached slot layouts, so the next startAnimNewIndex call for each index adopts
     * the layout passed to it.
     */
    public static void resertAnim() {
        if (firstAnimLayout != null) {
            firstAnimLayout = null;
        }
        if (secondAnimLayout != null) {
            secondAnimLayout = null;
        }
    }

    /**
     * Fades sdvPic out over 1500 ms scaled by rate (2100 slow, 900 fast). v is hidden only from
     * the fade's end listener, so with a null sdvPic nothing starts and v keeps its visibility.
     */
    public static void setBgGoneAnim(View v, SimpleDraweeView sdvPic) {

        int time = Math.round(1500 * getPlayRateWeight());
        TvLogger.d("AnimTimeLog", "setBgGoneAnim time:" + time);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        alphaAnimation.setDuration(time);

        AnimationSet as2 = new AnimationSet(false);
        as2.addAnimation(alphaAnimation);
        if (sdvPic != null) {
            sdvPic.startAnimation(as2);
        }
    }

    /**
     * Runs the time1 fade-in from getBgSdvAnim on sdvPic; a null sdvPic means no animation is
     * started.
     */
    public static void setBgVisibleAnim(View v, SimpleDraweeView sdvPic) {
        AnimationSet as2 = getBgSdvAnim();
        if (sdvPic != null) {
            sdvPic.startAnimation(as2);
        }
    }

    /**
     * 淡入淡出动画
     *
     * @param fadeOutView
     * @param fadeInView
     */
    public static void setFadeAnim(View fadeOutView, View fadeInView) {
        // Both views are needed because each is touched from the other's animation listener.
        if (fadeOutView == null || fadeInView == null) {
            return;//如果view传空，直接返回
        }

        fadeInView.setVisibility(View.VISIBLE);
        fadeOutView.setVisibility(View.VISIBLE);
        // A view animation's alpha multiplies the view's own alpha, so it is reset to 1 so that
        // the fade-out starts fully opaque.
        fadeOutView.setAlpha(1.0f);

        AlphaAnimation outAnim = new AlphaAnimation(1f, 0f);
        outAnim.setInterpolator(new AccelerateInterpolator());
        outAnim.setFillAfter(true);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Raising the incoming view when the outgoing one finishes leaves it on top for
                // the next transition. Clearing the animation drops the filled-after alpha of 0,
                // so the view is not stuck invisible when it is shown again.
                fadeInView.bringToFront();
                fadeOutView.setVisibility(View.GONE);
                fadeOutView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Both halves of the cross-fade use a fixed 1500 ms and start together, so they overlap
        // completely.
        outAnim.setDuration(1500);
        fadeOutView.startAnimation(outAnim);

        AlphaAnimation inAnim = new AlphaAnimation(0f, 1f);
        inAnim.setInterpolator(new AccelerateInterpolator());
        inAnim.setFillAfter(true);
        inAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeInView.setVisibility(View.VISIBLE);
                // Removes the filled-after end state so later animations on this view start from
                // its real properties.
                fadeInView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        inAnim.setDuration(1500);
        fadeInView.startAnimation(inAnim);
    }

    /**
     * 淡入单个View动画
     *
     * @param fadeInView
     */
    public static void setFadeOneAnim(View fadeInView) {
        if (fadeInView == null) {
            return;//如果view传空，直接返回
        }

        fadeInView.setVisibility(View.VISIBLE);

        AlphaAnimation outAnim = new AlphaAnimation(0f, 1f);
        outAnim.setInterpolator(new AccelerateInterpolator());
        outAnim.setFillAfter(true);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeInView.setVisibility(View.VISIBLE);
                fadeInView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        outAnim.setDuration(1500);
        fadeInView.startAnimation(outAnim);
    }

    /**
     * 退出当前动画
     *
     * @param lastLayout
     */
    public static void setGoneAnim(View lastLayout, SimpleDraweeView sdvPic) {
        if (lastLayout == null) {
            return;//如果view传空，直接返回
        }
        // The outgoing layout is raised so that its exit plays above whatever is replacing it.
        lastLayout.bringToFront();

        // The scale to 88% and the fade run together over the same scaled time, 1500 ms at normal
        // rate.
        int time = Math.round(1500 * getPlayRateWeight());
        TvLogger.d("AnimTimeLog", "setGoneAnim time:" + time);
        ScaleAnimation animation = new ScaleAnimation(1f, 0.88f,
                1f, 0.88f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(time);
        animation.setFillAfter(true);//动画结束后保持最终状态

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fade's listener hides lastLayout, but the set itself runs on sdvPic, so with
                // a null sdvPic lastLayout stays visible and on top.
                lastLayout.setVisibility(View.GONE);
                lastLayout.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        alphaAnimation.setDuration(time);

        AnimationSet as2 = new AnimationSet(false);
        as2.addAnimation(animation);
        as2.addAnimation(alphaAnimation);
        if (sdvPic != null) {
            sdvPic.startAnimation(as2);
        }
    }

    /**
     * 退出当前动画
     *
     * @param lastLayout
     */
    public static void setPPTQuitAnim(View lastLayout, SimpleDraweeView sdvPic) {
        if (lastLayout == null) {
            return;//如果view传空，直接返回
        }
        lastLayout.bringToFront();

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lastLayout.setVisibility(View.GONE);
                lastLayout.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        alphaAnimation.setDuration(1000);
        lastLayout.startAnimation(alphaAnimation);
    }

    /**
     * No range check; a value other than 1, 2 or 3 makes getPlayRateWeight use the normal weight
     * of 1.
     */
    public static void setPlayRate(int playRate) {
        AnimManager.playRate = playRate;
    }

    /**
     * Two-step flip about the X axis: hideView turns edge-on over 1500 ms, and only then is
     * showView rotated in from -90°, so the whole change takes 3000 ms.
     */
    public static void setRotationAnim(final View hideView, final View showView) {
        if (hideView == null || showView == null) {
            return;//如果view传空，直接返回
        }

        final ObjectAnimator hide = ObjectAnimator.ofFloat(hideView, "rotationX", 0f, 90f);
        final ObjectAnimator show = ObjectAnimator.ofFloat(showView, "rotationX", -90f, 0f);
        // The overshoot with tension 2 makes the incoming view swing past flat before it settles
        // at 0°.
        show.setInterpolator(new OvershootInterpolator(2.0f));
        show.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // ObjectAnimator changes the real rotationX property, so both views are reset to 0
                // here; otherwise hideView would still be turned 90° when it is shown again.
                hideView.setRotationX(0);
                showView.setRotationX(0);
                hideView.clearAnimation();
                showView.clearAnimation();

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        hide.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // showView becomes visible once the hide half ends, right after the show animator
                // has been started from -90°.
                hideView.setVisibility(View.GONE);
                show.setDuration(1500).start();
                showView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        hide.setDuration(1500).start();
    }

    //水平方向动画
    public static void setTransAnim(final View outView, final View inView) {
        if (outView == null || inView == null) {
            return;//如果view传空，直接返回
        }
        // inView is raised and both views are made visible and fully opaque before moving, so both
        // are drawn during the slide.
        inView.bringToFront();
        inView.setVisibility(View.VISIBLE);
        inView.setAlpha(1.0f);
        outView.setVisibility(View.VISIBLE);
        outView.setAlpha(1.0f);

        TranslateAnimation outAnim = new TranslateAnimation(0, -1920, 0, 0);
        outAnim.setInterpolator(new AccelerateInterpolator());
        outAnim.setFillAfter(true);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                outView.setVisibility(View.GONE);
                outView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        outAnim.setDuration(1500);
        outView.startAnimation(outAnim);

        TranslateAnimation inAnim = new TranslateAnimation(2000, 0, 0, 0);
        inAnim.setInterpolator(new AccelerateInterpolator());
        inAnim.setFillAfter(true);
        inAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                inView.setVisibility(View.VISIBLE);
                inView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The incoming slide runs 1540 ms, 40 ms longer than the outgoing one, so it finishes
        // last.
        inAnim.setDuration(1540);
        inView.startAnimation(inAnim);
    }

    /**
     * Starts the scaled zoom from getImageSdvAnim on sdvPic and makes v visible straight away,
     * without waiting for the zoom to end.
     */
    public static void setVisibleAnim(final View v, SimpleDraweeView sdvPic) {
        if (v == null) {
            return;
        }
        AnimationSet as2 = getImageSdvAnim();
        as2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener sits on the set that runs on sdvPic; when it ends, it clears any
                // view animation left on v.
                v.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (sdvPic != null) {
            sdvPic.startAnimation(as2);
        }
        v.setVisibility(View.VISIBLE);
    }

    /**
     * animIndex chooses slot 1 or 2, and any other index does nothing. viewHome is stored only
     * when the slot is empty, so later calls keep using the cached layout until resertAnim.
     */
    public static void startAnimNewIndex(int animIndex, int animType, EnterAnimLayout viewHome, long delay) {
        Anim anim = null;
        if (animIndex == 1) {
            if (firstAnimLayout == null) {
                firstAnimLayout = viewHome;
            }
            // The chosen slot is shown and the other hidden even when animType has no effect and
            // createAnim returns null.
            firstAnimLayout.setVisibility(View.VISIBLE);
            if (secondAnimLayout != null) {
                secondAnimLayout.setVisibility(View.GONE);
            }

            anim = createAnim(animType, firstAnimLayout);
        } else if (animIndex == 2) {
            if (secondAnimLayout == null) {
                secondAnimLayout = viewHome;
            }
            secondAnimLayout.setVisibility(View.VISIBLE);
            if (firstAnimLayout != null) {
                firstAnimLayout.setVisibility(View.GONE);
            }

            anim = createAnim(animType, secondAnimLayout);
        }
        if (anim != null) {
            // The delay is passed through unchanged to the effect's own startAnimation.
            anim.startAnimation(delay);
        }
    }

    /**
     * A non-empty date sets the text, raises the label and fades it in over 300 ms. A null or
     * empty date fades a visible label out and then sets it GONE.
     */
    public static void startUploadTimeAnim(final TextView textView, final String uploadDate) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(uploadDate)) {
            textView.setText(uploadDate);
            textView.setVisibility(View.VISIBLE);
            textView.bringToFront();
            AnimationSet as2 = getUploadTimeShowAnim();
            as2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Text and visibility are set before the animation is scheduled, so a GONE
                    // label is drawn, and again when the fade-in actually starts.
                    textView.setText(uploadDate);
                    textView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            textView.startAnimation(as2);
        } else {
            // A label that is already GONE gets no fade-out, so repeated empty dates do not
            // restart the hide.
            if (textView.getVisibility() == View.GONE) {
                return;
            }
            AnimationSet as2 = getUploadTimeHideAnim();
            as2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    textView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            textView.startAnimation(as2);
        }
    }

    /**
     * Unlike most entry points this has no null check, so a null view throws NullPointerException.
     */
    public static void stopAnim(View view) {
        view.clearAnimation();
    }

    /**
     * Maps effect types 3 to 16 to one Anim subclass each, built on the given layout. Any other
     * type, including 1 and 2, returns null, and startAnimNewIndex then starts nothing.
     */
    private static Anim createAnim(int type, EnterAnimLayout layout) {
        switch (type) {
            case 3:
                return new AnimBaiYeChuang(layout);
            case 4:
                return new AnimQiPan(layout);
            case 5:
                return new AnimHeZhuang(layout);
            case 6:
                return new AnimJieTi(layout);
            case 7:
                return new AnimXiangNeiRongJie(layout);
            case 8:
                return new AnimShanXingZhanKai(layout);
            case 9:
                return new AnimCaChu(layout);
            case 10:
                return new AnimLingXing(layout);
            case 11:
                return new AnimLunZi(layout);
            case 12:
                return new AnimPiLie(layout);
            case 13:
                return new AnimQieRu(layout);
            case 14:
                return new AnimShiZiXingKuoZhan(layout);
            case 15:
                return new AnimSuiJiXianTiao(layout);
            case 16:
                return new AnimYuanXingKuoZhan(layout);
        }
        return null;
    }
}
