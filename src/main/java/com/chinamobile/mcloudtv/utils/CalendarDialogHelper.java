/*
 * Constructing the helper shows a date picker right away. It opens on today and cannot go past
 * today. When the user confirms, the chosen date is formatted as yyyyMMdd and handed to the
 * listener. setPickerListener may be called after construction, because the listener is read only
 * when a date is confirmed.
 */
package com.chinamobile.mcloudtv.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.Calendar;
import java.util.Locale;

/**
 * 主题相册(生日相册)选择日期的对话框: 创建即弹出日期选择, 选定后把日期(yyyyMMdd)交给监听者
 */
public class CalendarDialogHelper {

    private static final String TAG = "CalendarDialogHelper";

    private onThemeDatePickerListener pickerListener;

    public CalendarDialogHelper(Context context) {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, so 0 is written as "01". Each part is zero-padded
                // to 4, 2 and 2 digits, and Locale.US keeps the digits ASCII.
                String themeDate = String.format(Locale.US, "%04d%02d%02d", year, month + 1, dayOfMonth);
                TvLogger.d(TAG, "theme date picked: " + themeDate);
                // With no listener set by then, the pick is only logged.
                if (pickerListener != null) {
                    pickerListener.getThemeDate(themeDate);
                }
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // 生日不能晚于今天
        dialog.getDatePicker().setMaxDate(today.getTimeInMillis());
        dialog.show();
    }

    public void setPickerListener(onThemeDatePickerListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    public interface onThemeDatePickerListener {
        void getThemeDate(String themeDate);
    }
}
