/*
 * Returns the current local time formatted as yyyy-MM-dd hh:mm aa, a 12-hour clock with an AM/PM
 * marker.
 */
package com.zenveria.android.adremote.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String getCurrentDateFormat() {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");
        Date now = new Date();
        return sdfDate.format(now);
    }

}
