/*
 * Wraps the current local date-time in a java.sql.Timestamp for SQL-style time values.
 */
package com.calrilor.tool.helper;

import java.sql.Timestamp;
import java.time.LocalDateTime;

public class TimestampHelper {

    public static Timestamp getCurrentTimestamp(){
        Timestamp timestamp = Timestamp.valueOf(LocalDateTime.now());
        return timestamp;
    }

}
