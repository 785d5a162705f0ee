/*
 * Holds the selected picture-book activity id and item id in static fields and maps them to game
 * types, background drawables, stored preface URLs and scenario flags. Callers set both ids
 * through setActivityId and setItemId, then call the lookups, which switch on the activity id
 * against the five PICTURE_BOOK constants. Fetching an introduction background also clears that
 * book's "new" tag in shared preferences.
 */
package com.chinamobile.mcloudtv.utils;

import com.chinamobile.mcloudtv.R;

public class PictureBookUtil {

    public final static String PICTURE_BOOK_1 = "20190123";
    public final static String PICTURE_BOOK_2 = "20190710";
    public final static String PICTURE_BOOK_3 = "20190718";
    public final static String PICTURE_BOOK_4 = "20190722";
    public final static String PICTURE_BOOK_5 = "20190723";
    /**
     * Starts empty. If setActivityId is given null, every switch-based method except
     * getBookPrefaceUrl throws NullPointerException, because a switch on a null String throws.
     */
    private static String activityId = "";
    /**
     * Empty until setItemId runs; setItemId turns an empty argument into "0010".
     */
    private static String itemId = "";
    public final static String SHOW_NEW_TAG = "showNewTag";
    public final static String PICTURE_BOOK_MAIN_SHOW_NEW_TAG = "MainARNewTag";
    public final static String PICTURE_BOOK_2_SHOW_NEW_TAG = "book2NewTag";
    public final static String PICTURE_BOOK_3_SHOW_NEW_TAG = "book3NewTag";
    public final static String PICTURE_BOOK_4_SHOW_NEW_TAG = "book4NewTag";
    public final static String PICTURE_BOOK_5_SHOW_NEW_TAG = "book5NewTag";

    /**
     * Reads the preference whose key is the activity id followed by the index; for example,
     * PICTURE_BOOK_1 with index 3 reads the key PICTURE_BOOK_1's value plus "3". A missing key
     * gives "".
     */
    private static String getPrefByIndex(int postion) {
        return SharedPrefManager.getString(activityId + postion, "");
    }

    public static String getActivityId() {
        return activityId;
    }

    /**
     * Item "0010" reads slot 1 for every known book. Any other item reads slot 3 for the first
     * three books and slot 4 for the last two. An unknown activity id returns "".
     */
    public static String getBookPrefaceUrl(String postion) {
        String result = "";
        if (activityId == null) {
            return result;
        }
        switch (activityId) {
            case PICTURE_BOOK_1:
            case PICTURE_BOOK_2:
            case PICTURE_BOOK_3:
                if ("0010".equals(postion)) {
                    result = getPrefByIndex(1);
                } else {
                    result = getPrefByIndex(3);
                }
                break;
            case PICTURE_BOOK_4:
            case PICTURE_BOOK_5:
                if ("0010".equals(postion)) {
                    result = getPrefByIndex(1);
                } else {
                    result = getPrefByIndex(4);
                }
                break;
        }
        return result;
    }

    /**
     * Only books 2, 4 and 5 have game types, split by whether the item is the default "0010": book
     * 2 gives "2" or "3", book 5 gives "4" or "5", and book 4 gives "6" or "7". Books 1 and 3 and
     * unknown ids return "".
     */
    public static String getGameType() {
        String result = "";
        switch (activityId) {
            case PICTURE_BOOK_1:
                break;
            case PICTURE_BOOK_2:
                if (isDefaultItem())
                    result = "2";
                else
                    result = "3";
                break;
            case PICTURE_BOOK_3:
                break;
            case PICTURE_BOOK_4:
                if (isDefaultItem())
                    result = "6";
                else
                    result = "7";
                break;
            case PICTURE_BOOK_5:
                if (isDefaultItem())
                    result = "4";
                else
                    result = "5";
                break;
        }
        return result;
    }

    /**
     * The progress argument is not read. For books 2 to 5, choosing the background also writes
     * false to that book's new-tag flag, so the call has a persisted side effect. Unknown ids
     * return 0.
     */
    public static int getIntroductionBg(String progress) {
        int result = 0;
        switch (activityId) {
            case PICTURE_BOOK_1:
                result = R.drawable.ic_picture_book_bg;
                break;
            case PICTURE_BOOK_2:
                result = R.drawable.bg_ar_new2;
                SharedPrefManager.putBoolean(PICTURE_BOOK_2_SHOW_NEW_TAG, false);
                break;
            case PICTURE_BOOK_3:
                result = R.drawable.bg_ar_new5;
                SharedPrefManager.putBoolean(PICTURE_BOOK_3_SHOW_NEW_TAG, false);
                break;
            case PICTURE_BOOK_4:
                result = R.drawable.bg_ar_new3;
                SharedPrefManager.putBoolean(PICTURE_BOOK_4_SHOW_NEW_TAG, false);
                break;
            case PICTURE_BOOK_5:
                result = R.drawable.bg_ar_new4;
                SharedPrefManager.putBoolean(PICTURE_BOOK_5_SHOW_NEW_TAG, false);
                break;
        }
        return result;
    }

    /**
     * For books 2 to 5, index "0020" selects the alternate drawable and any other index selects
     * the start image; books 3 and 4 share the same start image. Book 1 always gets one
     * background, and unknown ids give 0.
     */
    public static int getIntroductionBgPreface(String index) {
        int result = 0;
        switch (activityId) {
            case PICTURE_BOOK_1:
                result = R.drawable.ic_picture_book_bg;
                break;
            case PICTURE_BOOK_2:
                if ("0020".equals(index))
                    result = R.drawable.leave_sheep;
                else
                    result = R.drawable.bg_ar_new2_start;
                break;
            case PICTURE_BOOK_3:
                if ("0020".equals(index))
                    result = R.drawable.bg_ar_new5_3;
                else
                    result = R.drawable.bg_ar_new3_start;
                break;
            case PICTURE_BOOK_4:
                if ("0020".equals(index))
                    result = R.drawable.bg_ar_new3_4;
                else
                    result = R.drawable.bg_ar_new3_start;
                break;
            case PICTURE_BOOK_5:
                if ("0020".equals(index))
                    result = R.drawable.bg_ar_new4_2;
                else
                    result = R.drawable.bg_ar_new4_start;
                break;
        }
        return result;
    }

    public static String getItemId() {
        return itemId;
    }

    /**
     * True only for books 4 and 5; every other id, known or unknown, falls through to false.
     */
    public static boolean isScenario3() {
        switch (activityId) {
            case PICTURE_BOOK_4:
            case PICTURE_BOOK_5:
                return true;
            case PICTURE_BOOK_1:
            case PICTURE_BOOK_2:
            case PICTURE_BOOK_3:
                break;
        }
        return false;
    }

    /**
     * True only for book 3; every other id falls through to false.
     */
    public static boolean isScenario4() {
        switch (activityId) {
            case PICTURE_BOOK_3:
                return true;
            case PICTURE_BOOK_1:
            case PICTURE_BOOK_2:
            case PICTURE_BOOK_4:
            case PICTURE_BOOK_5:
                break;
        }
        return false;
    }

    /**
     * Calling equals on the constant means a null itemId returns false instead of throwing.
     */
    private static boolean isDefaultItem() {
        if ("0010".equals(itemId))
            return true;
        else
            return false;
    }

    public static void setActivityId(String activityId) {
        PictureBookUtil.activityId = activityId;
    }

    public static void setItemId(String itemId) {
        // An empty string becomes the default item "0010", while null is stored as it is, because
        // "".equals(null) is false.
        PictureBookUtil.itemId = "".equals(itemId) ? "0010" : itemId;
    }
}
