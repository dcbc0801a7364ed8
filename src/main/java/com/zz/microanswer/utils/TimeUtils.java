package com.zz.microanswer.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Only day-of-month values are compared, not month or year. time must not be null, because
     * unboxing would throw.
     */
    public static String parseChatTime(Long time) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int dt1 = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int dt2 = calendar.get(Calendar.DAY_OF_MONTH);
        int days = dt2 - dt1;
        // When today's day is smaller than the message's day, days becomes today's day. A message
        // on the 30th seen on the 2nd gives 2.
        days = dt2 < dt1 ? dt2 : days;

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
