/*
 * Maps a file-name suffix, given without its dot, to a drawable resource id for a file-type icon:
 * "mp4" matches, ".mp4" does not. The suffix lists are pipe-separated strings split once when the
 * class loads. Each isX test compares case-insensitively, and a null suffix fails every test.
 * getImgResBySuffix tries the categories in a fixed order (video, audio, image, spreadsheet,
 * presentation, document, text, archive, PDF), and the first match wins. An unmatched suffix falls
 * back to the unknown-file icon.
 */
package com.chinamobile.caiyun.utils;

import com.chinamobile.caiyun.R;

public class IconUtils {

    /**
     * The regex "[|]" makes the pipe literal. A bare "|" would be parsed as alternation and split
     * between every character.
     */
    private static String[] imgSuffixes = "bmp|ilbm|png|gif|jpeg|JPEG|jpg|mng|ppm|heic".split("[|]");
    private static String[] audioSuffixes = "mp3|m4a".split("[|]");
    private static String[] videoSuffixes = "AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf"
            .split("[|]");
    private static String[] excelSuffixes = "xls|xlsx".split("[|]");
    private static String[] pptSuffixes = "ppt|pptx".split("[|]");
    private static String[] wordSuffixes = "doc|docx".split("[|]");
    private static String[] zipSuffixes = "zip|tar|rar|7z".split("[|]");

    public static int getImgResBySuffix(String suffix) {
        // Returned whenever no category below claims the suffix.
        int imgRes = R.drawable.file_icon_unknow;
        // The shown lists share no suffix, so the order only decides which icon a suffix listed in
        // two categories would get.
        if (isVideo(suffix)) {
            imgRes = R.drawable.file_icon_vedio;
        } else if (isAudio(suffix)) {
            imgRes = R.drawable.file_icon_audio;
        } else if (isImg(suffix)) {
            imgRes = R.drawable.file_icon_img;
        } else if (isExcel(suffix)) {
            imgRes = R.drawable.file_icon_excel;
        } else if (isPPT(suffix)) {
            imgRes = R.drawable.file_icon_ppt;
        } else if (isWord(suffix)) {
            imgRes = R.drawable.file_icon_word;
        } else if (isTxt(suffix)) {
            imgRes = R.drawable.file_icon_txt;
        } else if (isZip(suffix)) {
            imgRes = R.drawable.file_icon_zip;
        } else if (isPdf(suffix)) {
            imgRes = R.drawable.file_icon_pdf;
        }
        return imgRes;
    }

    public static boolean isAudio(String suffix) {
        for (String s : audioSuffixes) {
            // equalsIgnoreCase returns false for null, so a null suffix never matches.
            if (s.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExcel(String suffix) {
        for (String s : excelSuffixes) {
            if (s.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImg(String suffix) {
        for (String s : imgSuffixes) {
            if (s.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPPT(String suffix) {
        for (String s : pptSuffixes) {
            if (s.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPdf(String suffix) {
        // A PDF is recognized by this single suffix, checked without regard to case.
        return "pdf".equalsIgnoreCase(suffix);
    }

    public static boolean isTxt(String suffix) {
        // Only "txt" counts as text, checked without regard to case.
        return "txt".equalsIgnoreCase(suffix);
    }

    public static boolean isVideo(String suffix) {
        for (String s : videoSuffixes) {
            if (s.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWord(String suffix) {
        for (String s : wordSuffixes) {
            if (s.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isZip(String suffix) {
        for (String s : zipSuffixes) {
            if (s.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

}
