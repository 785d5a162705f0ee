/*
 * Maps the skin name saved through SharedPrefManager to drawable resource IDs for page
 * backgrounds, empty-album covers, personal-center button highlights and album selection frames.
 * The saved name is looked up in LOCAL_BG_RES, and its position picks the entry at the same
 * position in each parallel six-element array. Resolved IDs are cached in static Constant fields,
 * where 0 means not yet resolved, so most getters look a name up only once. updateAllResId must
 * run after the skin changes to overwrite those caches; otherwise the getters keep returning the
 * old skin's resources.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * 背景图片工具类
 */

public class SkinUtil {

    /**
     * 背景资源数组
     */
    public static final String[] LOCAL_BG_RES = {
            "bg_page","bg_xn","bg_sh","bg_ly","bg_sq","bg_wl",
    };

    /**
     * 空专辑资源数组
     */
    public static final String[] LOCAL_EMPTY_RES = {
            "bg_empty","bg_empty","bg_empty","bg_empty","bg_empty", "bg_empty",
    };

    /**
     * 空专辑资源数组2
     */
    public static final String[] LOCAL_EMPTY_RES2 = {
            "bg_empty","bg_empty","bg_empty","bg_empty","bg_empty", "bg_empty",
    };

    /**
     * 个人中心按键资源数组
     */
    public static final String[] LOCAL_PERSON_BTN_RES = {
            "mine_button_bg_default","mine_button_bg_red","mine_button_bg_sea",
            "mine_button_bg_green","mine_button_bg_autumn","mine_button_bg_future",
    };

    /**
     * 个人中心按键资源数组
     */
    public static final String[] LOCAL_PERSON_BTN_RES_XL = {
            "mine_button_bg_default_xl","mine_button_bg_red_xl","mine_button_bg_sea_xl",
            "mine_button_bg_green_xl","mine_button_bg_autumn_xl","mine_button_bg_future_xl",
    };

    /**
     * 个人中心按键资源数组
     */
    public static final String[] LOCAL_PERSON_BTN_RES_SMALL = {
            "mine_button_bg_tiny_default","mine_button_bg_tiny_red","mine_button_bg_tiny_sea",
            "mine_button_bg_tiny_green","mine_button_bg_tiny_autumn","mine_button_bg_tiny_future",
    };

    /**
     * Drawable IDs for the album selection frame, one per skin, in the same order as LOCAL_BG_RES.
     * getSelectItemBg indexes it with a LOCAL_BG_RES position, so it needs at least as many
     * entries as that array.
     */
    public static final int [] LOCAL_ALBUM_SECLET = {
            R.drawable.album_seclet,R.drawable.album_seclet_red,
            R.drawable.album_seclet_sea,R.drawable.album_seclet_green,
            R.drawable.album_seclet_spring,R.drawable.album_seclet_future,
    };

    /**
     * Larger variant of the selection frames, indexed the same way by getSelectItemBigBg.
     */
    public static final int [] LOCAL_ALBUM_SECLET_BIG = {
            R.drawable.album_seclet_big,R.drawable.album_seclet_red_big,
            R.drawable.album_seclet_sea_big,R.drawable.album_seclet_green_big,
            R.drawable.album_seclet_spring_big,R.drawable.album_seclet_future_big,
    };

    /**
     * 通过当前设定的背景色资源获取本地存储的背景资源下表
     * @param context
     * @return
     */
    private static int getSkinIndex(Context context) {
        // -1 means the saved name matches no entry, and every caller checks for it before indexing
        // the parallel arrays.
        int localBgIndex = -1;
        String skinResName = SharedPrefManager.getAppSkinInfo(context);
        for (int i=0; i<LOCAL_BG_RES.length; i++) {
            // Example: a saved name of "bg_sh" stops the loop at index 2, which selects
            // "mine_button_bg_sea", "mine_button_bg_sea_xl" and "mine_button_bg_tiny_sea" in the
            // button arrays.
            if (skinResName.equals(LOCAL_BG_RES[i])) {
                localBgIndex = i;
                break;
            }
        }
        return localBgIndex;
    }

    /**
     * Uses the saved skin name itself as the drawable name, so unlike the other getters it does
     * not need the name to appear in LOCAL_BG_RES. getIdentifier returns 0 when no drawable has
     * that name, so an unknown name leaves the cache at 0 and repeats the lookup on the next call.
     */
    public static int getBgResId(Context context) {
        if (Constant.bgResId == 0) {
            int mBgResId = context.getResources().getIdentifier(SharedPrefManager.getAppSkinInfo(context), "drawable", context.getPackageName());
            Constant.bgResId = mBgResId;
        }
        return Constant.bgResId;
    }

    /**
     * 空专辑封面资源
     * @return
     */
    public static int getEmptyResId(Context context) {
        // On this channel the fixed drawable ic_img_empty_fujian is looked up on every call and
        // overwrites the cache, whatever the skin.
        if (CommonUtil.isFujianChannel()) {
            int mEmptyResId = context.getResources().getIdentifier("ic_img_empty_fujian", "drawable", context.getPackageName());
            Constant.emptyResId = mEmptyResId;
            TvLogger.d("Constant.emptyResId2 =" + Constant.emptyResId);
            return Constant.emptyResId;
        }
        // Otherwise the cached ID is reused. When the skin is not found in LOCAL_BG_RES, the cache
        // stays as it was, which may be 0.
        if (Constant.emptyResId == 0) {
            int localBgIndex = getSkinIndex(context);
            if (localBgIndex != -1) {
                int mEmptyResId = context.getResources()
                        .getIdentifier(LOCAL_EMPTY_RES[localBgIndex], "drawable", context.getPackageName());
                Constant.emptyResId = mEmptyResId;
                TvLogger.d("Constant.emptyResId3 =" + Constant.emptyResId);
            }
        }
        return Constant.emptyResId;
    }

    /**
     * 空专辑封面资源2
     * @return
     */
    public static int getEmptyResId2(Context context) {
        // Same cached lookup as getEmptyResId, but against LOCAL_EMPTY_RES2 and without the
        // channel override.
        if (Constant.emptyResId2 == 0) {
            int localBgIndex = getSkinIndex(context);
            if (localBgIndex != -1) {
                int mEmptyResId2 = context.getResources()
                        .getIdentifier(LOCAL_EMPTY_RES2[localBgIndex], "drawable", context.getPackageName());
                Constant.emptyResId2 = mEmptyResId2;
            }
        }
        return Constant.emptyResId2;
    }

    /**
     * 专辑封面加载失败资源
     * @return
     */
    public static int getFailResId(Context context) {
        // Returns the value already held in Constant.failResId; nothing in this class resolves or
        // changes it.
        return Constant.failResId;
    }

    /**
     * 无网络资源
     * @return
     */
    public static int getNoNetResId(Context context) {
        // Likewise returns Constant.noWifiResId as set outside this class.
        return Constant.noWifiResId;
    }

    /**
     * 个人中心按键失焦资源
     * @return
     */
    public static int getPersonButtonUnfocuseResId() {
        // The unfocused button background is one drawable for all skins; only the focused drawable
        // varies by skin.
        return R.drawable.mine_button_bg;
    }

    public static int getPersonButtonFocusResIdXL(Context context) {
        // Cached per-skin lookup into the XL button array; updateAllResId refreshes this cache
        // too.
        if (Constant.personBtnFocusResIdXL == 0) {
            int localBgIndex = getSkinIndex(context);
            if (localBgIndex != -1) {
                int mPersonBtnFocusResId = context.getResources().getIdentifier(LOCAL_PERSON_BTN_RES_XL[localBgIndex],
                        "drawable", context.getPackageName());
                Constant.personBtnFocusResIdXL = mPersonBtnFocusResId;
            }
        }
        return Constant.personBtnFocusResIdXL;
    }

    /**
     * 个人中心按键焦点资源
     * @return
     */
    public static int getPersonButtonFocuseResId(Context context) {
        // Cached per-skin lookup into the regular button array, paired with the fixed unfocused
        // drawable from getPersonButtonUnfocuseResId.
        if (Constant.personBtnFocusResId == 0) {
            int localBgIndex = getSkinIndex(context);
            if (localBgIndex != -1) {
                int mPersonBtnFocusResId = context.getResources().getIdentifier(LOCAL_PERSON_BTN_RES[localBgIndex],
                        "drawable", context.getPackageName());
                Constant.personBtnFocusResId = mPersonBtnFocusResId;
            }
        }
        return Constant.personBtnFocusResId;
    }

    /**
     * 个人中心按键焦点资源
     * @return
     */
    public static int getPersonButtonFocuseResIdSmall(Context context) {
        // Cached per-skin lookup into the small button array, paired with the fixed unfocused
        // drawable from getPersonButtonUnfocuseResIdSmall.
        if (Constant.personBtnFocusResIdSmall == 0) {
            int localBgIndex = getSkinIndex(context);
            if (localBgIndex != -1) {
                int mPersonBtnFocusResIdSmall = context.getResources().getIdentifier(LOCAL_PERSON_BTN_RES_SMALL[localBgIndex],
                        "drawable", context.getPackageName());
                Constant.personBtnFocusResIdSmall = mPersonBtnFocusResIdSmall;
            }
        }
        return Constant.personBtnFocusResIdSmall;
    }

    /**
     * 个人中心按键失焦资源
     * @return
     */
    public static int getPersonButtonUnfocuseResIdSmall() {
        return R.drawable.mine_button_bg_tiny;
    }

    /**
     * 相册选中图片
     * @return
     */
    public static int getSelectItemBg(Context context) {
        // Not cached, and it falls back to index 0 rather than -1, so an unmatched skin name
        // yields album_seclet, the first entry.
        int localBgIndex = 0;
        int resId;
        resId = SkinUtil.LOCAL_ALBUM_SECLET[0];
        String skinResName = SharedPrefManager.getAppSkinInfo(context);
        // The loop has no break, but the names in LOCAL_BG_RES are distinct, so at most one index
        // matches.
        for (int i=0; i<LOCAL_BG_RES.length; i++) {
            if (skinResName.equals(LOCAL_BG_RES[i])) {
                localBgIndex = i;
                resId = SkinUtil.LOCAL_ALBUM_SECLET[localBgIndex];
            }
        }
        return resId;
    }

    /**
     * 相册选中图片
     * @return
     */
    public static int getSelectItemBigBg(Context context) {
        // Same selection as getSelectItemBg but from LOCAL_ALBUM_SECLET_BIG, defaulting to
        // album_seclet_big.
        int localBgIndex = 0;
        int resId;
        resId = SkinUtil.LOCAL_ALBUM_SECLET_BIG[0];
        String skinResName = SharedPrefManager.getAppSkinInfo(context);
        for (int i=0; i<LOCAL_BG_RES.length; i++) {
            if (skinResName.equals(LOCAL_BG_RES[i])) {
                localBgIndex = i;
                resId = SkinUtil.LOCAL_ALBUM_SECLET_BIG[localBgIndex];
            }
        }
        return resId;
    }

    /**
     * 设置空专辑图片资源
     * @param view
     */
    public static void setEmptyImg(View view) {
        // An ImageView gets the empty cover as its image content; any other view gets it as its
        // background.
        if (view instanceof ImageView) {
            ((ImageView)view).setImageResource(SkinUtil.getEmptyResId(view.getContext()));
        } else {
            view.setBackgroundResource(SkinUtil.getEmptyResId(view.getContext()));
        }
    }

    /**
     * 设置专辑封面失败图片资源
     * @param view
     */
    public static void setFailImg(View view) {
        // Always sets a background, even on an ImageView, unlike setEmptyImg.
        view.setBackgroundResource(SkinUtil.getFailResId(view.getContext()));
    }

    /**
     * 设置无网络图片背景资源
     * @param view
     */
    public static void setNoNetImg(View view) {
        view.setBackgroundResource(SkinUtil.getNoNetResId(view.getContext()));
    }

    /**
     * Recomputes every cached skin resource from the current saved skin name, overwriting the
     * Constant fields that the lazy getters would otherwise keep.
     */
    public static void updateAllResId(Context context) {
        int localBgIndex = -1;
        String resName = SharedPrefManager.getAppSkinInfo(context);
        for (int i=0; i<LOCAL_BG_RES.length; i++) {
            if (resName.equals(LOCAL_BG_RES[i])) {
                localBgIndex = i;
                break;
            }
        }

        // The background is updated before the early return below, so it follows the saved name
        // even when that name is not in LOCAL_BG_RES.
        int bgResId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        Constant.bgResId = bgResId;

        // With an unknown skin, the empty-cover and button caches keep their previous values
        // instead of being reset to 0.
        if (localBgIndex == -1) {
            return;
        }

        int emptyResId;
        // Mirrors the channel override in getEmptyResId, so both paths store the same ID.
        if (CommonUtil.isFujianChannel()) {
            emptyResId = context.getResources().getIdentifier("ic_img_empty_fujian", "drawable", context.getPackageName());
            Constant.emptyResId = emptyResId;
            TvLogger.d("Constant.emptyResId1 =" + Constant.emptyResId);
        } else {
            emptyResId = context.getResources().getIdentifier(LOCAL_EMPTY_RES[localBgIndex],
                    "drawable", context.getPackageName());
            Constant.emptyResId = emptyResId;
        }

        int emptyResId2 = context.getResources().getIdentifier(LOCAL_EMPTY_RES2[localBgIndex],
                "drawable", context.getPackageName());
        Constant.emptyResId2 = emptyResId2;

        // These three lookups share one index. Example: index 4 ("bg_sq") selects
        // "mine_button_bg_autumn", "mine_button_bg_tiny_autumn" and "mine_button_bg_autumn_xl".
        int mPersonBtnFocusResId = context.getResources().getIdentifier(LOCAL_PERSON_BTN_RES[localBgIndex],
                "drawable", context.getPackageName());
        Constant.personBtnFocusResId = mPersonBtnFocusResId;

        int personBtnFocusResIdSmall = context.getResources().getIdentifier(LOCAL_PERSON_BTN_RES_SMALL[localBgIndex],
                "drawable", context.getPackageName());
        Constant.personBtnFocusResIdSmall = personBtnFocusResIdSmall;

        int personBtnFocusResIdXL = context.getResources().getIdentifier(LOCAL_PERSON_BTN_RES_XL[localBgIndex],
                "drawable", context.getPackageName());
        Constant.personBtnFocusResIdXL = personBtnFocusResIdXL;
    }
}
