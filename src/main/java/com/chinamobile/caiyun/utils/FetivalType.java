/*
 * Integer festival-type codes, 0 to 5, matched against the festivalType values in FestivalUtils'
 * banner-message switches.
 */
package com.chinamobile.caiyun.utils;

public class FetivalType {
	// 宝宝生日
	public final static int BABY_BIRTHDAY = 0;
	// 宝宝满月
	public final static int BABY_A_MONTH = 1;
	// 宝宝百日
	public final static int BABY_HUNDRED_DAY = 2;
	// 儿童节
	public final static int CHILDREN_DAY = 3;
	// 父亲节
	public final static int FATHER_DAY = 4;
	// 母亲节
	public final static int MOTHER_DAY = 5;
}
