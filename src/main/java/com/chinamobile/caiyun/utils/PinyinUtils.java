/*
 * Converts each Chinese character to the first letter of its pinyin. It encodes the character in
 * GB2312, turns the two bytes into a section-position number, and finds which letter's range holds
 * it.
 */
package com.chinamobile.caiyun.utils;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母(用于歌曲名按首字母排序与筛选)
 * 按 GB2312 一级汉字(按拼音排序)的区位码分段得到首字母; 非汉字原样保留, 不在一级汉字中的字也原样保留
 */
public class PinyinUtils {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * 各首字母在 GB2312 一级汉字中的起始区位码(没有以 i, u, v 开头的拼音), 最后一项为一级汉字的结束
     */
    private static final int[] SEC_POS_START = {
        1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858,
        4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590
    };

    private static final char[] FIRST_LETTERS = {
        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
        'r', 's', 't', 'w', 'x', 'y', 'z'
    };

    private PinyinUtils() {
    }

    /**
     * 每个汉字换成其拼音的首字母(小写), 其余字符不变, 如 "小苹果1" 得 "xpg1"
     */
    public static String converterToFirstSpell(String chines) {
        StringBuilder sb = new StringBuilder();
        // chines must not be null; characters up to code 128 are copied unchanged.
        for (int i = 0; i < chines.length(); i++) {
            char c = chines.charAt(i);
            sb.append(c > 128 ? firstLetter(c) : c);
        }
        return sb.toString();
    }

    private static char firstLetter(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        // A character GB2312 cannot encode comes out as one replacement byte, so only two-byte
        // results are looked up.
        if (bytes.length != 2) {
            return c;
        }
        // Each byte minus 160 gives the section and the position, e.g. bytes 0xB0 0xA1 give
        // (176-160)*100 + (161-160) = 1601, which lies in [1601, 1637) and so yields 'a'.
        int secPos = ((bytes[0] & 0xFF) - 160) * 100 + ((bytes[1] & 0xFF) - 160);
        for (int i = 0; i < FIRST_LETTERS.length; i++) {
            // SEC_POS_START has one more entry than FIRST_LETTERS, so i + 1 stays in range; a code
            // outside every range keeps the character.
            if (secPos >= SEC_POS_START[i] && secPos < SEC_POS_START[i + 1]) {
                return FIRST_LETTERS[i];
            }
        }
        return c;
    }
}
