/*
 * Lets Log4j 2 configuration resolve ${Settings:KEY} values. The log directory and the system log
 * setting come from ApplicationSettings, and the logger name comes from the event. Both lookup
 * forms go through one switch, and the form without an event passes null for it.
 */
package com.calrilor.tool.core.log4j;

import com.calrilor.tool.core.ApplicationSettings;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.lookup.AbstractLookup;

@Plugin(name = "Settings", category = "Lookup")
public class Log4J2PropertiesLookup extends AbstractLookup
{

    @Override
    public String lookup(final String key)
    {
        // Without an event, LOGGERNAME has no name to read and resolves to null.
        return getValue(key, null);
    }

    @Override
    public String lookup(final LogEvent event, final String key)
    {
        return getValue(key, event);
    }

    private String getValue(final String key, final LogEvent event)
    {
        // A null key makes this switch on a String throw a NullPointerException.
        switch (key)
        {
            case "LOGSPATH":
                return ApplicationSettings.getLogsDirectory();
            case "LOGGERNAME":
                if (event != null)
                {
                    // Only the first character of the logger name is used, e.g. "CalriLor"
                    // gives "C"; an empty name would throw.
                    return event.getLoggerName().substring(0, 1);
                }
                break;
            case "SYSLOG":
                return ApplicationSettings.getSystemLog();
            default:
                break;
        }
        // Unknown keys, and LOGGERNAME without an event, end here with null.
        return null;
    }
}
