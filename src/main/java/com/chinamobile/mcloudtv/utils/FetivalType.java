/*
 * Integer festival type codes, matched against the type field of theme and global festival
 * responses when building banner text.
 */
package com.chinamobile.mcloudtv.utils;

public class FetivalType {
    public static final int BABY_BIRTHDAY = 0;//宝贝生日
    public static final int BABY_A_MONTH = 1;//宝贝满月
    public static final int BABY_HUNDRED_DAY = 2;//百日
    public static final int CHILDREN_DAY = 3;//儿童节
    public static final int FATHER_DAY = 4;//父亲节
    public static final int MOTHER_DAY = 5;//母亲节
}
