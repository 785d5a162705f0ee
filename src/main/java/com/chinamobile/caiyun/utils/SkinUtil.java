/*
 * Maps the skin name stored by SharedPrefManager to drawable resource IDs for page backgrounds,
 * empty-state images, themed buttons and selection frames. The name is matched against
 * LOCAL_BG_RES, and its position picks the entry at the same index in every parallel array, so all
 * arrays must keep the same length and order. Resolved IDs are cached in static Constant fields,
 * where 0 means not yet resolved. The lazy getters resolve only while a field is 0, so after a
 * skin change updateAllResId must run or the old skin's IDs keep being returned.
 */
package com.chinamobile.caiyun.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.base.Constant;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

public class SkinUtil {
    /**
     * Index 0 is the default skin. Example: a stored name of "bg_sh" gives index 2, which selects
     * the "sea" button drawables and R.drawable.album_seclet_sea.
     */
    public static final String[] LOCAL_BG_RES = {"bg_page","bg_xn","bg_sh", "bg_ly","bg_sq", "bg_wl"};
    public static final String[] LOCAL_EMPTY_RES = {"bg_empty", "bg_empty", "bg_empty", "bg_empty", "bg_empty", "bg_empty"};
    public static final String[] LOCAL_EMPTY_RES2 = {"bg_empty", "bg_empty", "bg_empty", "bg_empty", "bg_empty", "bg_empty"};
    public static final String[] LOCAL_PERSON_BTN_RES = {"mine_button_bg_default","mine_button_bg_red","mine_button_bg_sea", "mine_button_bg_green","mine_button_bg_autumn", "mine_button_bg_future"};
    public static final String[] LOCAL_PERSON_BTN_RES_XL = {"mine_button_bg_default_xl","mine_button_bg_red_xl","mine_button_bg_sea_xl", "mine_button_bg_green_xl","mine_button_bg_autumn_xl", "mine_button_bg_future_xl"};
    public static final String [] LOCAL_PERSON_BTN_RES_SMALL = {"mine_button_bg_tiny_default","mine_button_bg_tiny_red","mine_button_bg_tiny_sea", "mine_button_bg_tiny_green","mine_button_bg_tiny_autumn", "mine_button_bg_tiny_future"};
    /**
     * Holds direct R references instead of names. Entry 0 is also the fallback in getSelectItemBg.
     */
    public static final int[] LOCAL_ALBUM_SECLET = {R.drawable.album_seclet, R.drawable.album_seclet_red,R.drawable.album_seclet_sea, R.drawable.album_seclet_green,R.drawable.album_seclet_spring, R.drawable.album_seclet_future};
	public static final int [] LOCAL_ALBUM_SECLET_BIG={R.drawable.album_seclet_big,R.drawable.album_seclet_red_big,R.drawable.album_seclet_sea_big,R.drawable.album_seclet_green_big,R.drawable.album_seclet_spring_big,R.drawable.album_seclet_future_big};


	/**
	 * Linear search that returns -1 when the stored name matches no entry. Callers then leave
	 * their cache unchanged and return whatever it holds, 0 if never set.
	 */
	private static int getBgIndex(Context context){
		String skinInfo = SharedPrefManager.getAppSkinInfo(context);
		int index = -1;
		for (int i = 0; i < LOCAL_BG_RES.length; i ++){
			if (skinInfo.equals(LOCAL_BG_RES[i])){
				index = i;
				break;
			}
		}
		return index;
	}
	
    public static int getBgResId(Context context) {
        if (Constant.bgResId == 0) {
			// getIdentifier returns 0 when no drawable has that name, so an unknown skin leaves
			// the cache at 0 and the lookup repeats on every call.
			Constant.bgResId = context.getResources().getIdentifier(SharedPrefManager.getAppSkinInfo(context), "drawable", context.getPackageName());
        }
        return Constant.bgResId;
    }
    public static int getEmptyResId(Context context) {
		// The Fujian branch skips the cache check and resolves on every call, overwriting any
		// value updateAllResId stored.
		if(com.chinamobile.caiyun.utils.CommonUtil.isFujianChannel()) {//福建地区时，使用福建空状态图标
			Constant.emptyResId = context.getResources().getIdentifier("ic_img_empty_fujian", "drawable", context.getPackageName());
			TvLogger.d("Constant.emptyResId2 =" + Constant.emptyResId);
		}else if (Constant.emptyResId == 0) {
        	int index = getBgIndex(context);
        	if (index != -1){
				Constant.emptyResId = context.getResources().getIdentifier(LOCAL_EMPTY_RES[index], "drawable", context.getPackageName());
				Log.d("Constant.emptyResId3", "Constant.emptyResId3 =" + Constant.emptyResId);
        	}
        }
		return Constant.emptyResId;
    }
    
	/**
	 * These two getters only read Constant; nothing in this class assigns failResId or
	 * noWifiResId.
	 */
	public static int getFailResId(Context context) {
		return Constant.failResId;
	}

	public static int getNoNetResId(Context context) {
		return Constant.noWifiResId;
	}
    
    public static int getPersonButtonFocusResIdXL(Context context){
    	if (Constant.personBtnFocusResIdXL == 0) {
        	int index = getBgIndex(context);
        	if (index != -1){
        		Constant.personBtnFocusResIdXL = context.getResources().getIdentifier(LOCAL_PERSON_BTN_RES_XL[index], "drawable", context.getPackageName());
        	}
        }
    	return Constant.personBtnFocusResIdXL;
    }
    
    
    public static int getPersonButtonFocuseResId(Context context) {
        if (Constant.personBtnFocusResId == 0) {
        	int index = getBgIndex(context);
        	if (index != -1){
        		Constant.personBtnFocusResId = context.getResources().getIdentifier(LOCAL_PERSON_BTN_RES[index], "drawable", context.getPackageName());
        	}
        }
        return Constant.personBtnFocusResId;
    }

	public static int getPersonButtonFocuseResIdSmall(Context context) {
		if (Constant.personBtnFocusResIdSmall == 0) {
			int index = getBgIndex(context);
			if (index != -1){
				Constant.personBtnFocusResIdSmall = context.getResources().getIdentifier(LOCAL_PERSON_BTN_RES_SMALL[index], "drawable", context.getPackageName());
			}
		}
		return Constant.personBtnFocusResIdSmall;
	}

	public static int getPersonButtonUnfocuseResIdSmall() {
		return R.drawable.mine_button_bg_tiny;
	}

    public static int getPersonButtonUnfocuseResId() {
        return R.drawable.mine_button_bg;
    }
    
    /**
     * Not cached: it reads preferences on each call and falls back to entry 0 when no skin name
     * matches.
     */
    public static int getSelectItemBg(Context context){
    	int resid = LOCAL_ALBUM_SECLET[0];
    	String skinInfo = SharedPrefManager.getAppSkinInfo(context);
    	for(int i = 0;i<LOCAL_BG_RES.length;i++){
    		if(skinInfo.equals(LOCAL_BG_RES[i])){
    			resid=LOCAL_ALBUM_SECLET[i];
    		}
    	}
		return resid;
    }
	public static int getSelectItemBigBg(Context context){
		int resid = LOCAL_ALBUM_SECLET_BIG[0];
		String skinInfo = SharedPrefManager.getAppSkinInfo(context);
		for(int i = 0;i<LOCAL_BG_RES.length;i++){
			if(skinInfo.equals(LOCAL_BG_RES[i])){
				resid=LOCAL_ALBUM_SECLET_BIG[i];
			}
		}
		return resid;
	}
    /**
     * An ImageView gets the empty image as its source; any other view gets it as background.
     */
    public static void setEmptyImg(View view) {
        if(view instanceof ImageView){
            ((ImageView) view).setImageResource(getEmptyResId(view.getContext()));
        }else {
            view.setBackgroundResource(getEmptyResId(view.getContext()));
        }
    }
    public static void setFailImg(View view) {
        view.setBackgroundResource( getFailResId(view.getContext()));
    }
    public static void setNoNetImg(View view) {
        view.setBackgroundResource(getNoNetResId(view.getContext()));
    }
	/**
	 * Unlike the getters, this overwrites the caches without checking them. It is the only place
	 * that sets emptyResId2.
	 */
	public static void updateAllResId(Context context){
		int index = -1;
		String skinInfo = SharedPrefManager.getAppSkinInfo(context);
		for (int i = 0; i < LOCAL_BG_RES.length; i ++){
			if (skinInfo.equals(LOCAL_BG_RES[i])){
				index = i;
				break;
			}
		}
		// bgResId is set before the index check, so it follows even an unlisted skin name. The
		// early return then keeps the previous skin's IDs in the other caches.
		Constant.bgResId = context.getResources().getIdentifier(skinInfo, "drawable", context.getPackageName());
		if (index == -1){
			return;
		}
		Constant.emptyResId = context.getResources().getIdentifier(LOCAL_EMPTY_RES[index], "drawable", context.getPackageName());
		Constant.emptyResId2 = context.getResources().getIdentifier(LOCAL_EMPTY_RES2[index], "drawable", context.getPackageName());
		Constant.personBtnFocusResId = context.getResources().getIdentifier(LOCAL_PERSON_BTN_RES[index], "drawable", context.getPackageName());
		Constant.personBtnFocusResIdSmall = context.getResources().getIdentifier(LOCAL_PERSON_BTN_RES_SMALL[index], "drawable", context.getPackageName());
		Constant.personBtnFocusResIdXL = context.getResources().getIdentifier(LOCAL_PERSON_BTN_RES_XL[index], "drawable", context.getPackageName());
	}
}
