/*
 * Keeps static festival state for photo albums and turns capture dates into festival labels,
 * icons, age text and banner messages. A shared date-to-name map is rebuilt from the global
 * festival response held in SharedPrefManager whenever setGlobalFestivalInfo or
 * addThemeFestivalInfo runs. Per-album theme responses, keyed by photo id, add birthday,
 * full-month and hundred-day dates only inside per-call copies of that map. Lookups therefore need
 * the global info to be set first, or only theme dates can match. Album timelines and content tags
 * are held separately for callers to set, read and clear.
 */
package com.chinamobile.mcloudtv.utils;

import android.text.TextUtils;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AgeInfo;
import com.chinamobile.caiyun.bean.net.common.FestivalDetailInfo;
import com.chinamobile.caiyun.bean.net.common.FestivalInfo;
import com.chinamobile.mcloudtv.bean.net.common.TimelineInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryGlobalFestivalInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryThemeFestivalInfoRsp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FestivalUtils {
    /**
     * Festival date string to festival name; cleared and refilled only by prepareNormalFestivalMap
     * and never changed by lookups.
     */
    private static Map<String, String> festivalNameByDate;
    private static List<TimelineInfo> albumTimelines;
    /**
     * Theme festival responses keyed by photo id; a later response for the same id replaces the
     * earlier one.
     */
    private static Map<String, QueryThemeFestivalInfoRsp> themeFestivalInfos;
    /**
     * Content id to tag text; null until setTagContInfos runs and null again after
     * clearTagContInfos.
     */
    private static Map<String, String> tagContInfos;
    static {
        festivalNameByDate = new HashMap<String, String>();
        themeFestivalInfos = new HashMap<String, QueryThemeFestivalInfoRsp>();
    }

    /**
     * Builds a new SimpleDateFormat on each call and throws ParseException when dateStr does not
     * match format.
     */
    public static Date StringToDate(String dateStr, String format)
            throws ParseException {
        return new SimpleDateFormat(format).parse(dateStr);
    }

    private static boolean hasContInfoTag(String contId) {
        return tagContInfos != null && tagContInfos.containsKey(contId);
    }

    //添加大事件
    public static void addThemeFestivalInfo(QueryThemeFestivalInfoRsp rsp) {
        if (rsp != null) {
            String photoId = rsp.getPhotoId();
            // The shared map is rebuilt afterwards from the stored global response, so adding a
            // theme response also picks up any newer global info.
            themeFestivalInfos.put(photoId, rsp);
            prepareNormalFestivalMap();
        }
    }

    //清楚Tag信息
    public static void clearTagContInfos() {
        if (tagContInfos != null) {
            tagContInfos.clear();
            tagContInfos = null;
        }
    }

    //清楚大事件
    public static void clearThemeFestivalInfo() {
        themeFestivalInfos.clear();
    }

    /**
     * Returns the stored list itself, or a fresh empty list when nothing has been set, so callers
     * never receive null.
     */
    public static List<TimelineInfo> getAlbumTimelines() {
        return albumTimelines == null ? new ArrayList<TimelineInfo>() : albumTimelines;
    }

    /**
     * Returns an empty string when no tags are set or the id has no tag.
     */
    public static String getContInfoTag(String contId) {
        if (hasContInfoTag(contId)) {
            return tagContInfos.get(contId);
        }
        return "";
    }

    /**
     * Only the first eight characters of date are used; both that full value and its month-day
     * part (characters 4 to 8) are looked up. For example, date 20230315 with theme date 20200315
     * gives key 0315, and year 2023 is not before 2020, so the birthday name is returned;
     * unmatched dates give an empty string.
     */
    public static String getFestivalByDate(String photoId, String date) {
        if (!TextUtils.isEmpty(date) && date.length() >= 8
                && festivalNameByDate != null) {
            String oldDate = date.substring(0, 8);
            // Copied so this photo's theme dates added below stay out of the shared map and cannot
            // affect other photos.
            Map<String, String> festivalNameByDate = new HashMap<>(FestivalUtils.festivalNameByDate);

            QueryThemeFestivalInfoRsp rsp = themeFestivalInfos.get(photoId);
            if (rsp != null) {
                try {
                    // The theme date's month-day part becomes a yearly birthday key; a theme date
                    // that is null or too short is logged and skipped.
                    String themeShort = rsp.getThemeDate().substring(4, 8);
                    festivalNameByDate.put(themeShort, "生日");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Full-month and hundred-day dates are stored exactly as given, so which lookup
                // they match depends on their own length.
                festivalNameByDate.put(rsp.getFestivalDate1(), "满月");
                festivalNameByDate.put(rsp.getFestivalDate2(), "百日");
            }
            String shortDate = oldDate.substring(4, 8);
            // Month-day hits apply only when the theme has a date, and only from the theme's year
            // onwards; otherwise the exact eight-character key is tried.
            if (rsp != null && !TextUtils.isEmpty(rsp.getThemeDate())) {
                int getYear = Integer.parseInt(oldDate.substring(0, 4));
                int themeDate = Integer.parseInt(rsp.getThemeDate().substring(0, 4));
                if (festivalNameByDate.containsKey(shortDate)) {
                    if (getYear >= themeDate) {
                        return festivalNameByDate.get(shortDate);
                    }
                }
            }
            if (festivalNameByDate.containsKey(oldDate)) {
                return festivalNameByDate.get(oldDate);
            }

        }
        return "";
    }

    /**
     * Follows the same lookup as getFestivalByDate but returns a drawable id, or -1 when nothing
     * matches or the matched name has no icon.
     */
    public static int getFestivalDrawableIdByDate(String photoId, String date) {
        if (!TextUtils.isEmpty(date) && date.length() >= 8
                && festivalNameByDate != null) {
            String oldDate = date.substring(0, 8);
            Map<String, String> festivalNameByDate = new HashMap<>(FestivalUtils.festivalNameByDate);
            QueryThemeFestivalInfoRsp rsp = themeFestivalInfos.get(photoId);
            if (rsp != null) {
                try {
                    String themeShort = rsp.getThemeDate().substring(4, 8);
                    festivalNameByDate.put(themeShort, "生日");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                festivalNameByDate.put(rsp.getFestivalDate1(), "满月");
                festivalNameByDate.put(rsp.getFestivalDate2(), "百日");
            }
            String shortDate = oldDate.substring(4, 8);
            if (rsp != null && !TextUtils.isEmpty(rsp.getThemeDate())) {
                int getYear = Integer.parseInt(oldDate.substring(0, 4));
                int themeDate = Integer.parseInt(rsp.getThemeDate().substring(0, 4));
                if (festivalNameByDate.containsKey(shortDate)) {
                    // Any month-day hit in or after the theme year yields the birthday icon,
                    // whatever name that key maps to.
                    if (getYear >= themeDate && themeDate != -1) {
                        return R.drawable.ico_birthday;
                    }
                }
            }
            if (festivalNameByDate.containsKey(oldDate)) {
                if (!TextUtils.isEmpty(festivalNameByDate.get(oldDate))) {
                    // Birthday is tested before hundred-day and full-month, all with contains, so
                    // a name holding several of these words gets the first; the three holidays
                    // need an exact match.
                    if (festivalNameByDate.get(oldDate).contains("生日")) {
                        return R.drawable.ico_birthday;
                    } else if (festivalNameByDate.get(oldDate).contains("百日")) {
                        return R.drawable.ico_full_hundred;
                    } else if (festivalNameByDate.get(oldDate).contains("满月")) {
                        return R.drawable.ico_full_month;
                    } else if (festivalNameByDate.get(oldDate).equals("父亲节")) {
                        return R.drawable.ico_father_days;
                    } else if (festivalNameByDate.get(oldDate).equals("母亲节")) {
                        return R.drawable.ico_monther_days;
                    } else if (festivalNameByDate.get(oldDate).equals("儿童节")) {
                        return R.drawable.albumdetails_date_childresday;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Builds age text from the theme response's AgeInfo and leaves out zero or negative parts: age
     * 1, month 2, day 0 gives 1岁2个月. All three zero gives 0天, and a missing response or AgeInfo
     * gives an empty string.
     */
    public static String getGrowDate(String photoId) {
        QueryThemeFestivalInfoRsp rsp = themeFestivalInfos.get(photoId);
        if (rsp == null) {
            return "";
        }
        AgeInfo ageInfo = rsp.getAgeInfo();
        StringBuilder sb = new StringBuilder();

        if (ageInfo == null) {
            return "";
        } else {
            if (ageInfo.getDay() == 0 && ageInfo.getMonth() == 0 && ageInfo.getAge() == 0) {
                return sb.append("0天").toString();
            }
            if (ageInfo.getAge() > 0) {
                sb.append(ageInfo.getAge());
                sb.append("岁");
            }
            if (ageInfo.getMonth() > 0) {
                sb.append(ageInfo.getMonth());
                sb.append("个月");
            }
            if (ageInfo.getDay() > 0) {
                sb.append(ageInfo.getDay());
                sb.append("天");
            }
        }
        return sb.toString();
    }

    /**
     * Returns an empty string for unknown photo ids. The theme response's type and day count are
     * used unless its type is -1; in that case both come from the stored global response, and
     * without that response the type stays -1 and matches no case.
     */
    public static String getThemeAlbumBannerMessage(String photoId) {
        if (!themeFestivalInfos.containsKey(photoId)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        QueryThemeFestivalInfoRsp rsp = themeFestivalInfos.get(photoId);
        int recentDays = rsp.getRecentDays();
        int festivaltype = rsp.getFestivalType();
        if (festivaltype == -1) {
            QueryGlobalFestivalInfoRsp globalRsp = SharedPrefManager.getObject("queryGlobalFestivalInfoRsp", QueryGlobalFestivalInfoRsp.class);
            if (globalRsp == null) {
                festivaltype = -1;
            } else {
                festivaltype = globalRsp.getFestivalType();
                recentDays = globalRsp.getRecentDays();
            }
        }

        //今天
        if (recentDays == 0) {

            // A day count of zero gives today's message; for birthdays, zero day and month parts
            // pick between the birth message and an age birthday, and any other AgeInfo shape adds
            // nothing.
            switch (festivaltype) {
                case FetivalType.BABY_A_MONTH:
                    sb.append("今天宝宝满月");
                    break;
                case FetivalType.BABY_BIRTHDAY:
                    AgeInfo ageInfo = rsp.getAgeInfo();
                    if (ageInfo == null) {
                        sb.append("");
                    } else {
                        if (ageInfo.getDay() == 0 && ageInfo.getMonth() == 0 && ageInfo.getAge() == 0) {
                            sb.append("今天宝宝出生");
                        }
                        if (ageInfo.getDay() == 0 && ageInfo.getMonth() == 0 && ageInfo.getAge() != 0) {
                            sb.append("今天宝宝");
                            sb.append(ageInfo.getAge());
                            sb.append("岁生日");
                        }
                    }
                    break;
                case FetivalType.BABY_HUNDRED_DAY:
                    sb.append("今天宝宝百日");
                    break;
                case FetivalType.CHILDREN_DAY:
                    sb.append("今天儿童节");
                    break;
                case FetivalType.FATHER_DAY:
                    sb.append("今天父亲节");
                    break;
                case FetivalType.MOTHER_DAY:
                    sb.append("今天母亲节");
                    break;
            }
        } else if (recentDays > 0 && recentDays <= 15) {
            // Counts from 1 to 15 produce a countdown: a birthday with age 1 and 3 days left gives
            // 距离2岁生日还有3天, since the next birthday is age plus one. A type with no case or a null
            // AgeInfo still gets the prefix and day count; counts outside 0 to 15 give an empty
            // string.
            sb.append("距离");
            switch (festivaltype) {
                case FetivalType.BABY_A_MONTH:
                    sb.append("宝宝满月");
                    break;
                case FetivalType.BABY_BIRTHDAY:
                    AgeInfo ageInfo = rsp.getAgeInfo();
                    if (ageInfo != null) {
                        sb.append(ageInfo.getAge() + 1);
                        sb.append("岁生日");
                    }
                    break;
                case FetivalType.BABY_HUNDRED_DAY:
                    sb.append("宝宝百日");
                    break;
                case FetivalType.CHILDREN_DAY:
                    sb.append("儿童节");
                    break;
                case FetivalType.FATHER_DAY:
                    sb.append("父亲节");
                    break;
                case FetivalType.MOTHER_DAY:
                    sb.append("母亲节");
                    break;
            }
            sb.append("还有");
            sb.append(recentDays);
            sb.append("天");
        }
        return sb.toString();
    }

    //根据全局节日信息重建 日期 -> 节日名称 的映射
    public static void prepareNormalFestivalMap() {
        // Reads back the global response saved by setGlobalFestivalInfo; the map is cleared even
        // when nothing is stored, leaving only theme dates for later lookups.
        QueryGlobalFestivalInfoRsp globalRsp = SharedPrefManager.getObject("queryGlobalFestivalInfoRsp", QueryGlobalFestivalInfoRsp.class);
        festivalNameByDate.clear();
        if (globalRsp != null && globalRsp.getFestivalInfoList() != null) {
            List<FestivalInfo> festivalInfoListList = globalRsp.getFestivalInfoList();

            for (FestivalInfo funFestivalInfo : festivalInfoListList) {
                for (FestivalDetailInfo detailInfo : funFestivalInfo.getDetailInfoList()) {
                    // A date that appears in several festival entries keeps the name visited last.
                    festivalNameByDate.put(detailInfo.getFestivalDate(), detailInfo.getFestivalName());
                }
            }
        }
    }

    public static void setAlbumTimelines(List<TimelineInfo> TimelinesInfos) {
        // Stores the caller's list by reference.
        albumTimelines = TimelinesInfos;
    }

    public static void setGlobalFestivalInfo(QueryGlobalFestivalInfoRsp info) {
        // Saved first so that the rebuild below reads this response back from SharedPrefManager.
        SharedPrefManager.putObject("queryGlobalFestivalInfoRsp", info);
        prepareNormalFestivalMap();
    }

    //Item 增加Tag
    public static void setTagContInfos(Map<String, String> TagContInfos) {
        // The first map passed in is kept by reference, not copied, so later merges and
        // clearTagContInfos change that caller's map; later calls overwrite tags for repeated
        // content ids.
        if (tagContInfos == null) {
            tagContInfos = TagContInfos;
        } else {
            tagContInfos.putAll(TagContInfos);
        }

    }

}
