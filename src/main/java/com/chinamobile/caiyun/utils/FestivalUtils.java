/*
 * Keeps static, process-wide festival state for album photos and turns it into display labels,
 * icons and banner text. setGlobalFestivalInfo persists the global festival response through
 * SharedPrefManager and rebuilds a date-to-name map from it, and addThemeFestivalInfo stores a
 * per-photo theme response and rebuilds the same map. The date lookups copy that map, add the
 * photo's birthday, full-month and hundred-day entries, and then match the date by MMdd (checked
 * against the theme year) or by the full yyyyMMdd. The age and banner methods read the recent-days
 * count, festival type and age fields of the stored theme response. Tag and timeline values are
 * only stored here and handed back.
 */
package com.chinamobile.caiyun.utils;

import android.text.TextUtils;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.net.common.AgeInfo;
import com.chinamobile.caiyun.bean.net.common.FestivalDetailInfo;
import com.chinamobile.caiyun.bean.net.common.FestivalInfo;
import com.chinamobile.caiyun.bean.net.common.TimelineInfo;
import com.chinamobile.caiyun.bean.net.json.response.QueryGlobalFestivalInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryThemeFestivalInfoRsp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

public class FestivalUtils {

    /**
     * Stays null until the first setTagContInfos call, and clearTagContInfos sets it back to null,
     * so the next set adopts the caller's map itself.
     */
    private static Map<String, String> tagContInfos;
    /**
     * Holds whatever list setAlbumTimelines was given, which may be null.
     */
    private static List<TimelineInfo> albumTimelines;
    /**
     * Cleared and refilled only by prepareNormalFestivalMap. Both date lookups work on a copy, so
     * the per-photo entries they add never reach this map.
     */
    private static Map<String, String> normalFestivalMap = new HashMap<>();
    /**
     * Read by every per-photo method and emptied only by clearThemeFestivalInfo.
     */
    private static Map<String, QueryThemeFestivalInfoRsp> themeFestivalInfos = new HashMap<>();

    /**
     * Builds a new SimpleDateFormat on each call and throws ParseException when the text does not
     * match the pattern.
     */
    public static Date StringToDate(String dateStr, String pattern) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.parse(dateStr);
    }

    /**
     * Returns false while no tag map has been set.
     */
    private static boolean hasContInfoTag(String fileId) {
        if (tagContInfos != null) {
            return tagContInfos.containsKey(fileId);
        }
        return false;
    }

    /**
     * Theme info is keyed by photo id, so a later response for the same photo replaces the earlier
     * one. The festival map is rebuilt from the stored global list.
     */
    public static void addThemeFestivalInfo(QueryThemeFestivalInfoRsp rsp) {
        // A null response is ignored. The rebuild reads only the persisted global response, so
        // theme data never enters the shared map.
        if (rsp != null) {
            String photoId = rsp.getPhotoId();
            themeFestivalInfos.put(photoId, rsp);
            prepareNormalFestivalMap();
        }
    }

    /**
     * Clearing before nulling also empties the map first passed to setTagContInfos, because that
     * map was stored by reference.
     */
    public static void clearTagContInfos() {
        if (tagContInfos != null) {
            tagContInfos.clear();
            tagContInfos = null;
        }

    }

    /**
     * Leaves normalFestivalMap alone, since that map holds only global entries.
     */
    public static void clearThemeFestivalInfo() {
        themeFestivalInfos.clear();
    }

    /**
     * Hands back the stored list itself, so changes made by the caller alter the shared state.
     * When nothing is set, a new empty list is returned and not stored.
     */
    public static List<TimelineInfo> getAlbumTimelines() {
        if (albumTimelines == null) {
            return new ArrayList<>();
        }
        return albumTimelines;
    }

    /**
     * Returns "" when no tag map is set or the file id is absent.
     */
    public static String getContInfoTag(String fileId) {
        if (hasContInfoTag(fileId)) {
            return tagContInfos.get(fileId);
        }
        return "";
    }

    /**
     * Returns the festival name for a photo date, or "" when none matches. A null, empty or
     * shorter-than-8 date gives "". Only the first 8 characters are read, as yyyyMMdd.
     */
    public static String getFestivalByDate(String photoId, String date) {
        if (TextUtils.isEmpty(date) || date.length() < "yyyyMMdd".length() || normalFestivalMap == null) {
            return "";
        }

        // Trims the date to its first 8 characters, e.g. "20240601123000" becomes "20240601".
        date = date.substring(0, 8);
        // This local copy shadows the field, so the birthday, full-month and hundred-day entries
        // added below apply to this call only.
        Map<String, String> normalFestivalMap = new HashMap<>(FestivalUtils.normalFestivalMap);
        // 添加生日，满月，百日
        QueryThemeFestivalInfoRsp festivalInfo = themeFestivalInfos.get(photoId);
        if (festivalInfo != null) {
            try {
                // Characters 4 to 8 of a yyyyMMdd theme date give MMdd. A null or short theme date
                // throws, is caught, and only skips the birthday entry, while the two entries
                // after it are still added.
                String bDay = festivalInfo.getThemeDate().substring(4, 8);
                normalFestivalMap.put(bDay, "生日");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The festival dates are used as keys exactly as returned, and a later put with the
            // same key overwrites an earlier one.
            normalFestivalMap.put(festivalInfo.getFestivalDate1(), "满月");
            normalFestivalMap.put(festivalInfo.getFestivalDate2(), "百日");
        }
        // 判断生日 满月 百日的年份
        if (festivalInfo != null) {
            if (!TextUtils.isEmpty(festivalInfo.getThemeDate())) {
                // Any entry whose key equals the photo's MMdd matches here, whether it came from
                // the birthday overlay or elsewhere. It is returned only when the photo year is at
                // or after the theme year: with theme date 20200315, photo 20230315 gives 生日 and
                // photo 20190315 falls through to the full-date match. A year that is not digits
                // throws NumberFormatException out of the method.
                String mmdd = date.substring(4, 8);
                int yyyy = Integer.parseInt(date.substring(0, 4));
                int tyyyy = Integer.parseInt(festivalInfo.getThemeDate().substring(0, 4));
                if (normalFestivalMap.containsKey(mmdd)) {
                    if (yyyy >= tyyyy) {
                        return normalFestivalMap.get(mmdd);
                    }
                }
            }
        }
        // Full yyyyMMdd match against the copy, which holds the global entries plus any overlay
        // keys written as full dates.
        if (normalFestivalMap.containsKey(date)) {
            return normalFestivalMap.get(date);
        }
        return "";
    }

    /**
     * Runs the same lookup as getFestivalByDate but returns a drawable id, or -1 for bad input or
     * no match.
     */
    public static int getFestivalDrawableIdByDate(String photoId, String date) {
        if (TextUtils.isEmpty(date) || date.length() < "yyyyMMdd".length() || normalFestivalMap == null) {
            return -1;
        }
        date = date.substring(0, 8);
        Map<String, String> normalFestivalMap = new HashMap<>(FestivalUtils.normalFestivalMap);
        // 添加生日，满月，百日
        QueryThemeFestivalInfoRsp festivalInfo = themeFestivalInfos.get(photoId);
        if (festivalInfo != null) {
            try {
                String bDay = festivalInfo.getThemeDate().substring(4, 8);
                normalFestivalMap.put(bDay, "生日");
            } catch (Exception e) {
                e.printStackTrace();
            }

            normalFestivalMap.put(festivalInfo.getFestivalDate1(), "满月");
            normalFestivalMap.put(festivalInfo.getFestivalDate2(), "百日");
        }
        // 判断生日 满月 百日的年份
        if (festivalInfo != null) {
            if (!TextUtils.isEmpty(festivalInfo.getThemeDate())) {
                String mmdd = date.substring(4, 8);
                int yyyy = Integer.parseInt(date.substring(0, 4));
                int tyyyy = Integer.parseInt(festivalInfo.getThemeDate().substring(0, 4));
                if (normalFestivalMap.containsKey(mmdd)) {
                    // Any MMdd match that passes the year check gives the birthday icon, whichever
                    // name was stored under that key.
                    if (yyyy >= tyyyy && tyyyy != -1) {
                        return R.drawable.ico_birthday;
                    }
                }
            }
        }
        if (normalFestivalMap.containsKey(date)) {
            if (!TextUtils.isEmpty(normalFestivalMap.get(date))) {
                // contains() is used for birthday, hundred-day and full-month, so names that only
                // include those words also match. The three holidays after these need an exact
                // name, and any other name gives -1.
                if (normalFestivalMap.get(date).contains("生日")) {
                    return R.drawable.ico_birthday;
                }else if (normalFestivalMap.get(date).contains("百日")){
                    return R.drawable.ico_full_hundred;
                }else if (normalFestivalMap.get(date).contains("满月")){
                    return R.drawable.ico_full_month;
                }
                if (normalFestivalMap.get(date).equals("父亲节")) {
                    return R.drawable.ico_father_days;
                } else if (normalFestivalMap.get(date).equals("母亲节")) {
                    return R.drawable.ico_monther_days;
                } else if (normalFestivalMap.get(date).equals("儿童节")) {
                    return R.drawable.albumdetails_date_childresday;
                }
            }

        }
        return -1;
    }

    /**
     * Formats the photo's AgeInfo as a duration, e.g. age 1, month 0, day 5 gives "1岁5天". All zero
     * gives "0天", and a missing response or AgeInfo gives "". Parts that are zero or negative are
     * left out.
     */
    public static String getGrowDate(String photoId) {
        QueryThemeFestivalInfoRsp festivalInfo = themeFestivalInfos.get(photoId);
        String year = "岁";
        String month = "个月";
        String day = "天";
        if (festivalInfo == null) {
            return "";
        }
        AgeInfo ageInfo = festivalInfo.getAgeInfo();
        StringBuilder sBuibuilder = new StringBuilder();
        if (ageInfo == null) {
            return "";
        }
        if (ageInfo.getDay() == 0 && ageInfo.getMonth() == 0 && ageInfo.getAge() == 0) {
            sBuibuilder.append("0天");
            return sBuibuilder.toString();
        } else {
            if (ageInfo.getAge() > 0) {
                sBuibuilder.append(ageInfo.getAge());
                sBuibuilder.append(year);
            }
            if (ageInfo.getMonth() > 0) {
                sBuibuilder.append(ageInfo.getMonth());
                sBuibuilder.append(month);
            }
            if (ageInfo.getDay() > 0) {
                sBuibuilder.append(ageInfo.getDay());
                sBuibuilder.append(day);
            }

        }
        return sBuibuilder.toString();
    }

    // 展示成长、节日tag
    public static String getThemeAlbumBannerMessage(String photoId) {
        // Returns "" when no theme response is stored for the photo.
        if (!themeFestivalInfos.containsKey(photoId)) {
            return "";
        }
        StringBuilder sBuilder = new StringBuilder();
        QueryThemeFestivalInfoRsp festivalInfo = themeFestivalInfos.get(photoId);
        int recentDays = festivalInfo.getRecentDays();
        int festivalType = festivalInfo.getFestivalType();
        // When the type is -1, the recent-days count and type come from the persisted global
        // response. If that response is missing, the theme's own values stay.
        if (festivalType == -1) {
            // 专辑没有节日类型时，取全局节日信息
            QueryGlobalFestivalInfoRsp globalRsp = SharedPrefManager.getObject("queryGlobalFestivalInfoRsp",
                QueryGlobalFestivalInfoRsp.class);
            if (globalRsp != null) {
                recentDays = globalRsp.getRecentDays();
                festivalType = globalRsp.getFestivalType();
            }
        }
        // A recentDays of 0 means the festival is today. The birthday case still reads the photo's
        // AgeInfo even when the type came from the global response.
        if (recentDays == 0) {
            switch (festivalType) {
                case FetivalType.BABY_BIRTHDAY:
                    AgeInfo ageInfo = festivalInfo.getAgeInfo();
                    if (ageInfo == null) {
                        sBuilder.append("");
                    } else {
                        // Only an exact birthday gets text: all zero means born today, and zero
                        // day and month with a nonzero age means an Nth birthday. Any other age
                        // appends nothing.
                        if (ageInfo.getDay() == 0 && ageInfo.getMonth() == 0 && ageInfo.getAge() == 0) {
                            sBuilder.append("今天宝宝出生");
                        }
                        if (ageInfo.getDay() == 0 && ageInfo.getMonth() == 0 && ageInfo.getAge() != 0) {
                            sBuilder.append("今天宝宝");
                            sBuilder.append(ageInfo.getAge());
                            sBuilder.append("岁生日");
                        }
                    }
                    break;
                case FetivalType.BABY_A_MONTH:
                    sBuilder.append("今天宝宝满月");
                    break;
                case FetivalType.BABY_HUNDRED_DAY:
                    sBuilder.append("今天宝宝百日");
                    break;
                case FetivalType.CHILDREN_DAY:
                    sBuilder.append("今天儿童节");
                    break;
                case FetivalType.FATHER_DAY:
                    sBuilder.append("今天父亲节");

                    break;
                case FetivalType.MOTHER_DAY:
                    sBuilder.append("今天母亲节");
                    break;
                default:
                    break;
            }
        } else if (recentDays > 0 && recentDays <= 15) {
            sBuilder.append("距离");
            switch (festivalType) {
                case FetivalType.BABY_BIRTHDAY:
                    AgeInfo ageInfo2 = festivalInfo.getAgeInfo();
                    if (ageInfo2 != null) {
                        // Counts toward the next birthday, so age 2 gives "3岁生日".
                        sBuilder.append(ageInfo2.getAge() + 1);
                        sBuilder.append("岁生日");
                    }
                    break;
                case FetivalType.BABY_A_MONTH:
                    sBuilder.append("宝宝满月");
                    break;
                case FetivalType.BABY_HUNDRED_DAY:
                    sBuilder.append("宝宝百日");
                    break;
                case FetivalType.CHILDREN_DAY:
                    sBuilder.append("儿童节");
                    break;
                case FetivalType.FATHER_DAY:
                    sBuilder.append("父亲节");

                    break;
                case FetivalType.MOTHER_DAY:
                    sBuilder.append("母亲节");
                    break;
                default:
                    break;
            }
            sBuilder.append("还有");
            sBuilder.append(recentDays);
            sBuilder.append("天");
        }
        return sBuilder.toString();
    }

    /**
     * Clears the map first, so a missing global response leaves it empty. Each detail maps its
     * date to its name, and a later duplicate date overwrites an earlier one.
     */
    public static void prepareNormalFestivalMap() {
        QueryGlobalFestivalInfoRsp globalRsp = SharedPrefManager.getObject("queryGlobalFestivalInfoRsp",
            QueryGlobalFestivalInfoRsp.class);
        normalFestivalMap.clear();
        if (globalRsp != null) {

            if (globalRsp.getFestivalInfoList() != null) {
                List<FestivalInfo> festivalList = globalRsp.getFestivalInfoList();
                for (FestivalInfo festivalInfo : festivalList) {
                    List<FestivalDetailInfo> detailInfoList = festivalInfo.getDetailInfoList();
                    for (FestivalDetailInfo detailInfo : detailInfoList) {
                        normalFestivalMap.put(detailInfo.getFestivalDate(), detailInfo.getFestivalName());
                    }
                }
            }
        }
    }

    /**
     * Stores the reference, with no copy made.
     */
    public static void setAlbumTimelines(List<TimelineInfo> albumTimelines) {
        FestivalUtils.albumTimelines = albumTimelines;
    }

    /**
     * The order matters: prepareNormalFestivalMap reads the response back from SharedPrefManager,
     * so it must be written first.
     */
    public static void setGlobalFestivalInfo(QueryGlobalFestivalInfoRsp globalFestivalInfo) {
        SharedPrefManager.putObject("queryGlobalFestivalInfoRsp", globalFestivalInfo);
        prepareNormalFestivalMap();
    }

    /**
     * The first call adopts the caller's map by reference. Later calls merge into it, with new
     * values replacing old ones under the same key.
     */
    public static void setTagContInfos(Map<String, String> tagContInfos) {
        if (FestivalUtils.tagContInfos == null) {
            FestivalUtils.tagContInfos = tagContInfos;
        } else {
            FestivalUtils.tagContInfos.putAll(tagContInfos);
        }
    }

}
