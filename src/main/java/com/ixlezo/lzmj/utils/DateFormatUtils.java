package com.ixlezo.lzmj.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtils {
    /**
     * Milliseconds of "yyyy-MM-dd HH:mm" (showTime) or "yyyy-MM-dd"; 0 when the text does not parse.
     */
    public static long str2Long(String date, boolean showTime) {
        String pattern = showTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
