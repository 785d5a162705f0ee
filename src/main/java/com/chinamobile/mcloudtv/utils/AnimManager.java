/*
 * Builds and starts the view animations for a TV slideshow: background and control-panel fades and
 * scales on a SimpleDraweeView, cross-fades, flips and slides between two views, a fade for a text
 * label, and numbered transition effects on an EnterAnimLayout. A shared static play rate sets a
 * weight that stretches or shrinks the timing of the background and panel animations. The
 * fixed-duration helpers ignore that weight. startAnimNewIndex keeps two static layout slots and
 * switches between them, so the layouts it caches stay in use until resertAnim clears them. All
 * state is static, so every caller shares one rate and one pair of layouts.
 */
package com.chinamobile.mcloudtv.utils;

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
     * Allowed values for playRate; getPlayRateWeight maps each one to a time multiplier.
     */
    public static final int PLAY_RATE_SLOW = 1;
    public static final int PLAY_RATE_NORMAL = 2;
    public static final int PLAY_RATE_FAST = 3;

    /**
     * Starts at PLAY_RATE_NORMAL. setPlayRate stores any int unchecked, and getPlayRateWeight
     * treats unknown values as normal.
     */
    private static int playRate = 2;

    /**
     * Slots for curIndex 1 and 2 in startAnimNewIndex. Each is filled by the first layout passed
     * for its index and then reused, ignoring later arguments, until resertAnim nulls it.
     */
    private static EnterAnimLayout firstLayout;
    private static EnterAnimLayout secondLayout;

    /**
     * 图片的透明度动画
     */
    private static AnimationSet getBgSdvAnim() {
        // Base times in milliseconds are scaled by the rate weight and rounded. At slow (1.4) this
        // gives 700, 6300 and 7000; at fast (0.6) it gives 300, 2700 and 3000.
        int time1 = Math.round(500 * getPlayRateWeight());
        int time2 = Math.round(4500 * getPlayRateWeight());
        int time3 = Math.round(5000 * getPlayRateWeight());
        TvLogger.d("AnimTrace", "getBgSdvAnim time1:" + time1 + ",time2:" + time2 + ",time3:"
            + time3);
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setInterpolator(new AccelerateInterpolator());
        aa.setStartOffset(time2);
        aa.setDuration(time1);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // 设置插值器（减速）
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(time1);

        ScaleAnimation scaleAnimation =
            new ScaleAnimation(0.98f, 1.0f, 0.98f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(time2);
        scaleAnimation.setFillAfter(true);

        // Only the fade-in is added, so the set plays a decelerating 0-to-1 alpha over time1. It
        // has no set-level duration.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /**
     * 图片的缩放动画
     */
    private static AnimationSet getImageSdvAnim() {
        // Same timing as getBgSdvAnim: 500, 4500 and 5000 ms at normal rate, scaled by the weight.
        int time1 = Math.round(500 * getPlayRateWeight());
        int time2 = Math.round(4500 * getPlayRateWeight());
        int time3 = Math.round(5000 * getPlayRateWeight());
        TvLogger.d("AnimTrace", "getImageSdvAnim time1:" + time1 + ",time2:" + time2 + ",time3:"
            + time3);
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setInterpolator(new AccelerateInterpolator());
        aa.setStartOffset(time2);
        aa.setDuration(time1);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // 设置插值器（减速）
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(time1);

        // Grows from 88% to full size around the view's centre, with fillAfter keeping the final
        // scale.
        ScaleAnimation scaleAnimation =
            new ScaleAnimation(0.88f, 1.0f, 0.88f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(time2);
        scaleAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        // An AnimationSet duration is pushed down to its children, so the scale runs over time3
        // (5000 ms at normal) rather than its own time2.
        animationSet.setDuration(time3);

        return animationSet;
    }

    /**
     * 淡入动画
     */
    private static AnimationSet getFadeInAnim() {
        // A fixed 300 ms decelerating fade-in that the play rate does not scale;
        // startUploadTimeAnim uses it.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(300);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300);
        return animationSet;
    }

    /**
     * 淡出动画
     */
    private static AnimationSet getFadeOutAnim() {
        // The mirror of getFadeInAnim, fading from 1 to 0 over a fixed 300 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(300);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300);
        return animationSet;
    }

    /**
     * Returns the raw stored value, which may be outside the three constants.
     */
    public static int getPlayRate() {
        return playRate;
    }

    /**
     * Multiplies base durations, so slow lengthens animations and fast shortens them. For example,
     * 1500 ms becomes 2100 at slow and 900 at fast.
     */
    public static float getPlayRateWeight() {
        if (playRate == PLAY_RATE_SLOW) {
            return 1.4f;
        } else if (playRate == PLAY_RATE_NORMAL) {
            return 1.0f;
        } else if (playRate == PLAY_RATE_FAST) {
            return 0.6f;
        }
        // Any value other than the three constants falls back to normal timing.
        return 1.0f;
    }

    /**
     * Clearing both slots lets the next startAnimNewIndex calls cache the layouts they are given
     * instead of reusing the old ones.
     */
    public static void resertAnim() {
        if (firstLayout != null) {
            firstLayout = null;
        }
        if (secondLayout != null) {
            secondLayout = null;
        }
    }

    /**
     * 设置背景，消失动画
     */
    public static void setBgGoneAnim(final View bgView, final SimpleDraweeView sdv) {
        // 1500 ms scaled by the weight, so 1500 at normal, 2100 at slow and 900 at fast.
        int time = Math.round(1500 * getPlayRateWeight());
        TvLogger.d("AnimTrace", "setBgGoneAnim time:" + time);
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setInterpolator(new AccelerateInterpolator());
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding happens only when the fade ends. If sdv is null nothing starts and bgView
                // keeps its visibility.
                bgView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        aa.setDuration(time);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(aa);
        if (sdv != null) {
            sdv.startAnimation(animationSet);
        }
    }

    /**
     * 设置背景，显示动画
     */
    public static void setBgVisibleAnim(View bgView, SimpleDraweeView sdv) {
        // Only sdv is animated, with the time1 fade-in from getBgSdvAnim; nothing starts when sdv
        // is null.
        AnimationSet animationSet = getBgSdvAnim();
        if (sdv != null) {
            sdv.startAnimation(animationSet);
        }
    }

    /**
     * 设置淡入淡出动画
     */
    public static void setFadeAnim(final View curView, final View nextView) {
        // Both views must be present; otherwise the method returns without changing either view.
        if (curView == null || nextView == null) {
            return;
        }

        // Both views are made visible, and curView's alpha is reset to 1, so the two animations
        // cross-fade over each other from a known state.
        nextView.setVisibility(View.VISIBLE);

        curView.setVisibility(View.VISIBLE);
        curView.setAlpha(1.0f);

        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setInterpolator(new AccelerateInterpolator());
        // fillAfter holds the final alpha until the end listener hides the view and clears the
        // animation.
        aa.setFillAfter(true);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Once curView has faded out, nextView is raised above it before curView goes
                // GONE. The 1500 ms durations are fixed and do not follow the play rate.
                nextView.bringToFront();
                curView.setVisibility(View.GONE);
                curView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        aa.setDuration(1500);
        curView.startAnimation(aa);

        final AlphaAnimation aaNext = new AlphaAnimation(0, 1);
        aaNext.setInterpolator(new AccelerateInterpolator());
        aaNext.setFillAfter(true);
        aaNext.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                nextView.setVisibility(View.VISIBLE);
                nextView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        aaNext.setDuration(1500);
        nextView.startAnimation(aaNext);
    }

    /**
     * 设置淡入动画
     */
    public static void setFadeOneAnim(final View view) {
        if (view == null) {
            return;
        }

        // Shows the view at once, then fades it in over a fixed 1500 ms. At the end the animation
        // is cleared and the view stays VISIBLE.
        view.setVisibility(View.VISIBLE);

        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setInterpolator(new AccelerateInterpolator());
        aa.setFillAfter(true);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        aa.setDuration(1500);
        view.startAnimation(aa);
    }

    /**
     * 设置控制面板，消失动画
     */
    public static void setGoneAnim(final View mediaController, SimpleDraweeView sdv) {
        if (mediaController != null) {
            // Raises the panel above its siblings before the exit animation. The animation itself
            // runs on sdv, so nothing plays when sdv is null.
            mediaController.bringToFront();
            int time = Math.round(1500 * getPlayRateWeight());
            TvLogger.d("AnimTrace", "setGoneAnim time:" + time);
            // Shrinks to 88% around the centre while the alpha child fades from 1 to 0. Both use
            // the weighted time, which is 1500 ms at normal rate.
            ScaleAnimation scaleAnimation =
                new ScaleAnimation(1.0f, 0.88f, 1.0f, 0.88f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(time);
            scaleAnimation.setFillAfter(true);

            AlphaAnimation aa = new AlphaAnimation(1, 0);
            aa.setInterpolator(new AccelerateInterpolator());
            aa.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Set on the alpha child, this listener hides the panel and clears its
                    // animation once the fade finishes.
                    mediaController.setVisibility(View.GONE);
                    mediaController.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            aa.setDuration(time);

            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(aa);
            if (sdv != null) {
                sdv.startAnimation(animationSet);
            }
        }
    }

    /**
     * 设置PPT，退出动画
     */
    public static void setPPTQuitAnim(final View pptControllerView, SimpleDraweeView sdv) {
        if (pptControllerView != null) {
            pptControllerView.bringToFront();
            // Unlike setGoneAnim, this fades the view itself over a fixed 1000 ms and then hides
            // it. It does nothing when the view is null.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setInterpolator(new AccelerateInterpolator());
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    pptControllerView.setVisibility(View.GONE);
                    pptControllerView.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            alphaAnimation.setDuration(1000);
            pptControllerView.startAnimation(alphaAnimation);
        }
    }

    /**
     * 播放速度倍率 1-慢 2-正常 3-快
     */
    public static void setPlayRate(int playRate) {
        // Takes effect for durations computed after this call; animations already started keep
        // their timing.
        AnimManager.playRate = playRate;
    }

    /**
     * 设置旋转动画
     */
    public static void setRotationAnim(final View oldView, final View newView) {
        if (oldView == null || newView == null) {
            return;
        }

        // Property animators change rotationX directly. oldView turns edge-on (0 to 90 degrees)
        // and newView turns in from -90 to 0.
        final ObjectAnimator flipOutAnimator =
            ObjectAnimator.ofFloat(oldView, "rotationX", new float[] { 0f, 90f });
        final ObjectAnimator flipInAnimator =
            ObjectAnimator.ofFloat(newView, "rotationX", new float[] { -90f, 0f });

        // A tension of 2 makes the incoming view swing past 0 degrees before settling.
        flipInAnimator.setInterpolator(new OvershootInterpolator(2f));

        flipInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both rotations are reset to 0 so the views are upright when they are reused in a
                // later flip.
                oldView.setRotationX(0f);
                newView.setRotationX(0f);
                oldView.clearAnimation();
                newView.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        flipOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flip-in starts only after the flip-out ends, so the whole transition takes
                // 3000 ms. oldView is hidden and newView shown at that handover.
                oldView.setVisibility(View.GONE);
                flipInAnimator.setDuration(1500).start();
                newView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        flipOutAnimator.setDuration(1500).start();
    }

    /**
     * 设置位移动画
     */
    public static void setTransAnim(final View curView, final View nextView) {
        if (curView == null || nextView == null) {
            return;
        }

        // nextView is raised first so it draws over curView while they overlap during the slide.
        nextView.bringToFront();
        nextView.setVisibility(View.VISIBLE);
        nextView.setAlpha(1.0f);

        curView.setVisibility(View.VISIBLE);
        curView.setAlpha(1.0f);

        // Slides curView left by an absolute 1920 pixels over 1500 ms. fillAfter keeps it
        // off-screen until the listener hides it.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -1920.0f, 0, 0);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                curView.setVisibility(View.GONE);
                curView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        translateAnimation.setDuration(1500);
        curView.startAnimation(translateAnimation);

        // nextView starts 2000 pixels to the right and slides to its own position.
        final TranslateAnimation nextAnim = new TranslateAnimation(2000.0f, 0f, 0, 0);
        nextAnim.setInterpolator(new AccelerateInterpolator());
        nextAnim.setFillAfter(true);
        nextAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                nextView.setVisibility(View.VISIBLE);
                nextView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        // At 1540 ms this runs slightly longer than curView's 1500 ms slide, so nextView is the
        // last to settle.
        nextAnim.setDuration(1540);
        nextView.startAnimation(nextAnim);

    }

    /**
     * 设置当前控制面板，显示动画
     */
    public static void setVisibleAnim(View mediaController, SimpleDraweeView sdv) {

        if (mediaController != null) {
            // The scale set from getImageSdvAnim plays on sdv; the panel itself gets no animation.
            AnimationSet animationSet = getImageSdvAnim();
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the set on sdv ends, this clears any animation on the panel view, not
                    // on sdv.
                    mediaController.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            if (sdv != null) {
                sdv.startAnimation(animationSet);
            }
            // The panel is shown at once, whether or not sdv was animated.
            mediaController.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始动画（最新索引）
     */
    public static void startAnimNewIndex(int curIndex, int index, EnterAnimLayout enterAnimLayout,
        long time) {

        // curIndex selects slot 1 or 2. The chosen slot is shown and the other hidden, then an
        // effect is built for it. Any other curIndex leaves both slots untouched.
        Anim anim = null;
        if (curIndex == 1) {
            // Only an empty slot takes the argument; a filled slot ignores the new enterAnimLayout
            // until resertAnim.
            if (firstLayout == null) {
                firstLayout = enterAnimLayout;
            }
            firstLayout.setVisibility(View.VISIBLE);
            if (secondLayout != null) {
                secondLayout.setVisibility(View.GONE);
            }
            anim = createAnim(index, firstLayout);
        } else if (curIndex == 2) {
            if (secondLayout == null) {
                secondLayout = enterAnimLayout;
            }
            secondLayout.setVisibility(View.VISIBLE);
            if (firstLayout != null) {
                firstLayout.setVisibility(View.GONE);
            }
            anim = createAnim(index, secondLayout);
        }
        // createAnim returns null for index 1, index 2 and unknown values. In those cases the
        // layouts are still switched but no effect runs.
        if (anim != null) {
            anim.startAnimation(time);
        }
    }

    public static void startUploadTimeAnim(final TextView mTextView, final String text) {
        if (mTextView == null) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so either one takes the fade-out branch.
        if (!TextUtils.isEmpty(text)) {
            mTextView.setText(text);
            mTextView.setVisibility(View.VISIBLE);
            mTextView.bringToFront();
            AnimationSet animationSet = getFadeInAnim();
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Text and visibility are set before the animation is scheduled, so a GONE
                    // view is drawn, and again on the first frame of the fade.
                    mTextView.setText(text);
                    mTextView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mTextView.startAnimation(animationSet);
        } else {
            // A view that is already GONE is left alone, so hiding it again does not replay a
            // fade-out.
            if (mTextView.getVisibility() == View.GONE) {
                return;
            }
            AnimationSet animationSet = getFadeOutAnim();
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The label is hidden only after the 300 ms fade finishes.
                    mTextView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            mTextView.startAnimation(animationSet);
        }
    }

    public static void stopAnim(View view) {
        // The view must be non-null. Clearing drops any running view Animation along with any
        // fillAfter end state it was holding.
        view.clearAnimation();

    }

    private static Anim createAnim(int index, EnterAnimLayout enterAnimLayout) {
        Anim anim = null;
        // Indices 3 through 16 each build a different Anim subclass bound to the given layout.
        // Indices 1 and 2 and any other value leave anim null.
        switch (index) {
            case 1:

                break;
            case 2:
                break;
            case 3:
                anim = new AnimBaiYeChuang(enterAnimLayout);
                break;
            case 4:
                anim = new AnimQiPan(enterAnimLayout);
                break;
            case 5:
                anim = new AnimHeZhuang(enterAnimLayout);
                break;
            case 6:
                anim = new AnimJieTi(enterAnimLayout);
                break;
            case 7:
                anim = new AnimXiangNeiRongJie(enterAnimLayout);
                break;
            case 8:
                anim = new AnimShanXingZhanKai(enterAnimLayout);
                break;
            case 9:
                anim = new AnimCaChu(enterAnimLayout);
                break;
            case 10:
                anim = new AnimLingXing(enterAnimLayout);
                break;
            case 11:
                anim = new AnimLunZi(enterAnimLayout);
                break;
            case 12:
                anim = new AnimPiLie(enterAnimLayout);
                break;
            case 13:
                anim = new AnimQieRu(enterAnimLayout);
                break;
            case 14:
                anim = new AnimShiZiXingKuoZhan(enterAnimLayout);
                break;
            case 15:
                anim = new AnimSuiJiXianTiao(enterAnimLayout);
                break;
            case 16:
                anim = new AnimYuanXingKuoZhan(enterAnimLayout);
                break;
            default:
                break;
        }
        return anim;
    }
}
