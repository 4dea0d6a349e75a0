package com.zenveria.android.adremote.view.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Same pattern as common.util.DateUtil: date, time and AM/PM marker separated by spaces.
     */
    public static String getDateFormat(Date date) {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");
        return sdfDate.format(date);
    }
}
