/*
 * Keeps an estimate of server time. updateCurrentTime records a server timestamp together with the
 * monotonic elapsedRealtime clock. currentTimeMillis adds the time elapsed since that update, and
 * falls back to the device wall clock until the first update. isSameDay compares calendar days
 * using a 16:00 UTC rollover.
 */
package com.telmeno.core.base.utils;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * 同步和提供服务器时间
 */
public class TimeCompat {

    private static final long ONE_DAY = TimeUnit.DAYS.toMillis(1);
    private static final long ONE_HOUR = TimeUnit.HOURS.toMillis(1);


    /**
     * Integer.MIN_VALUE marks both fields as unset.
     */
    private static long sCurrentServiceTime = Integer.MIN_VALUE;
    private static long sCurrentLocalTime = Integer.MIN_VALUE;


    public static long currentTimeMillis() {
        if (sCurrentServiceTime == Integer.MIN_VALUE
                || sCurrentLocalTime == Integer.MIN_VALUE) {
            return System.currentTimeMillis();
        }
        long currentLocalTime = SystemClock.elapsedRealtime();
        // elapsedRealtime does not change when the user sets the wall clock. Example: a server
        // time of 1000000 recorded at elapsed 5000 and read at elapsed 8000 gives 1003000.
        long offset = currentLocalTime - sCurrentLocalTime;
        return sCurrentServiceTime + offset;
    }


    /**
     * UTC 16点之后算作下一天（即按UTC+8的日期比较）
     */
    public static boolean isSameDay(long time1st, long time2nd) {
        long zeroTimeMills1 = (time1st / ONE_DAY) * ONE_DAY;
        long zeroTimeMills2 = (time2nd / ONE_DAY) * ONE_DAY;

        long tempZero1 =  time1st % ONE_DAY;
        // Example: 17:00 UTC gives hour 17, so that time moves to the next UTC day and shares its
        // key with 01:00 of that next day.
        if (tempZero1 / ONE_HOUR >= 16) {
            zeroTimeMills1 += ONE_DAY;
        }

        long tempZero2 =  time2nd % ONE_DAY;
        if (tempZero2 / ONE_HOUR >= 16) {
            zeroTimeMills2 += ONE_DAY;
        }

        return zeroTimeMills1 == zeroTimeMills2;
    }

    public static void updateCurrentTime(long serviceTime) {
        sCurrentServiceTime = serviceTime;
        sCurrentLocalTime = SystemClock.elapsedRealtime();
    }


}
