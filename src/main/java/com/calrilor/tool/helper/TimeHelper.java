package com.calrilor.tool.helper;

public class TimeHelper {
    /**
     * Returns the difference between two timestamps. A timestamp is in ms
     * @param currentTimeStamp the newer timestamp
     * @param oldTimeStamp the older timestamp
     * @return the difference in ms, or null if one of the timestamps is null
     */
    public static Long getTimeDifference(Long currentTimeStamp, Long oldTimeStamp) {
        if (currentTimeStamp == null || oldTimeStamp == null) return null;

        // Plain subtraction with no ordering check, so an old timestamp later than the current one
        // gives a negative result.
        Long timeDifference = currentTimeStamp - oldTimeStamp;
        return timeDifference;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Returns null when oldTimeStamp is null; otherwise the ms elapsed since it.
     */
    public static Long getTimeDifferenceFromNow(Long oldTimeStamp) {
        long currentTime = getCurrentTime();
        return getTimeDifference(currentTime, oldTimeStamp);
    }


}
