/*
 * Maps a file suffix without its dot to a MIME type for opening the file. The IconUtils image,
 * audio and video checks run first, so they win over the fixed table of document and archive types
 * below.
 */
package com.chinamobile.caiyun.utils;

import java.util.Locale;

/**
 * 由文件后缀(不带点)得到 MIME 类型: 图片、音频、视频分别为 "image/*"、"audio/*"、"video/*"(与 IconUtils 的分类一致),
 * 文档等为具体类型, 用于 Intent.setDataAndType 打开文件; 未知后缀为通配类型
 */
public class MineTypeUtil {

    /**
     * Only static methods are used; no instances are made.
     */
    private MineTypeUtil() {
    }

    public static String getMIMEType(String suffix) {
        if (IconUtils.isImg(suffix)) {
            return "image/*";
        }
        if (IconUtils.isAudio(suffix)) {
            return "audio/*";
        }
        if (IconUtils.isVideo(suffix)) {
            return "video/*";
        }
        String ext = suffix == null ? "" : suffix.toLowerCase(Locale.US);
        switch (ext) {
            case "txt":
                return "text/plain";
            case "pdf":
                return "application/pdf";
            case "doc":
                return "application/msword";
            case "docx":
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xls":
                return "application/vnd.ms-excel";
            case "xlsx":
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "ppt":
                return "application/vnd.ms-powerpoint";
            case "pptx":
                return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "zip":
                return "application/zip";
            case "rar":
                return "application/x-rar-compressed";
            case "7z":
                return "application/x-7z-compressed";
            case "tar":
                return "application/x-tar";
            case "apk":
                return "application/vnd.android.package-archive";
            default:
                return "*/*";
        }
    }
}
