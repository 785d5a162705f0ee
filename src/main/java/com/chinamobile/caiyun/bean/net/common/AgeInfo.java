/*
 * Holds an age as three separate ints for years, months and days, each 0 until set; setters store
 * any value as given, with no range checks or carrying between fields.
 */
package com.chinamobile.caiyun.bean.net.common;

import java.io.Serializable;

/**
 * 年龄信息(几岁几个月几天), 用于时间线/主题节日的年龄展示
 */
public class AgeInfo implements Serializable {
    private int age;// 岁
    private int month;// 月
    private int day;// 天

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
