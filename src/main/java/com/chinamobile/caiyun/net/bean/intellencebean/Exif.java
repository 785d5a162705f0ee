/*
 * Holds the createTime value of an exif element and offers a length-only check for time strings.
 * parseXml copies the createTime child's text and returns on the closing tag named by tag.
 * isValidTime strips every non-digit and accepts exactly 14 digits.
 */
package com.chinamobile.caiyun.net.bean.intellencebean;

import android.support.annotation.NonNull;

import com.chinamobile.caiyun.utils.kxml2.io.KXmlParser;

import java.io.IOException;
import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * aui图片经纬度标签
 */
@Root(name = "exif", strict = false)
public class Exif implements Serializable {
	@Element(name = "createTime", required = false)
	public String createTime;

	/**
	 * 宽松校验, 仅判断长度
	 * @param time 时间字符串
	 * @return true is valid format
	 */
	public static boolean isValidTime(@NonNull String time) {
		// 0xE is 14: a stamp with 14 digits and any separators passes, 12 digits fail, and a null
		// argument throws NullPointerException at replaceAll.
		int len = extractDigits(time).length();
		return 0xE == len;
	}

	@NonNull
	private static  String extractDigits(@NonNull String time) {
		// The pattern [^0-9] removes every character that is not an ASCII digit, spaces included.
		return time.replaceAll("[^0-9]", "").trim();
	}

	public void parseXml(KXmlParser xmlPullParser, String tag)
			throws XmlPullParserException, IOException {
		boolean flag = true;
		while (flag) {
			int eventType = xmlPullParser.getEventType();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = xmlPullParser.getName();
				if ("createTime".equals(name)) {
					createTime = xmlPullParser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				// 到达本节点的结束标签时停止解析
				if (xmlPullParser.getName().equals(tag)) {
					flag = false;
				}
				break;
			default:
				break;
			}
			if (flag) {
				xmlPullParser.next();
			} else {
				break;
			}
		}
	}

	@Override
	public String toString() {
		return "Exif [createTime=" + createTime + "]";
	}

}
