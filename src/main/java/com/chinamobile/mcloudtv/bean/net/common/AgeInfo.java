package com.chinamobile.mcloudtv.bean.net.common;

/**
 * An age as years, months and days (e.g. a child's age on a photo's date).
 */
public class AgeInfo {

    private int age;

    private int month;

    private int day;

    public int getAge() {
        return age;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
