package com.zz.microanswer.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Calendar days are compared in the default time zone. time must not be null, because
     * unboxing would throw.
     */
    public static String parseChatTime(Long time) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        long dt1 = (time + calendar.getTimeZone().getOffset(time)) / 86400000L;
        calendar.setTimeInMillis(System.currentTimeMillis());
        long dt2 = (calendar.getTimeInMillis() + calendar.getTimeZone().getOffset(calendar.getTimeInMillis())) / 86400000L;
        int days = (int) (dt2 - dt1);
        // When the message's day is after today, days is negative and the full date is shown.
        days = dt2 < dt1 ? -1 : days;

        String dateStr;
        if (days > 1 && days < 6) {
            dateStr = "E HH:mm";
        } else if (days == 1) {
            dateStr = "HH:mm";
        } else if (days == 0) {
            dateStr = "HH:mm";
        } else {
            dateStr = "yyyy年MM月dd日 HH:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateStr);
        String returnTime = sdf.format(new Date(time));
        if (days == 1) {
            returnTime = "昨天 " + returnTime;
        }
        return returnTime;
    }

    public static String timeParse(long duration, long currentTime) {
        return "刚刚";
    }

    /**
     * 格式时间戳
     * @param time  时间戳
     * @return 格式化后的日期
     */
    public static String parse(long time){
        SimpleDateFormat sdf=new SimpleDateFormat("MM月dd日");
        String s= sdf.format(new Date(time));
        return s;
    }


}
