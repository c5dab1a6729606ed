/*
 * Decides whether the running application's version is below a required minimum, using
 * VersionHelper and ApplicationSettings.getApplicationVersion.
 */
package com.calrilor.tool.api.service;

import com.calrilor.tool.api.helper.VersionHelper;
import com.calrilor.tool.core.ApplicationSettings;

public class PlentyBaseVersionService {

    //region Methods

    public static Boolean plentyBaseVersionIsTooLow(String minVersion, Boolean fallbackValue)
    {
        if(minVersion == null)
        {
            // Without a minimum the check passes: the result is false, not the fallback.
            return false;
        }

        String plentyBaseVersion = getPlentyBaseVersion();
        // A null fallback is passed so that an uncomparable pair can be detected and answered with
        // this method's own fallbackValue.
        Boolean minVersionIsHigherThanInstalledVersion = VersionHelper.isFirstVersionHigher(minVersion, plentyBaseVersion, null);

        if(minVersionIsHigherThanInstalledVersion == null)
        {
            return fallbackValue;
        }

        if(minVersionIsHigherThanInstalledVersion)
        {
            return true;
        }

        return false;
    }

    //endregion

    //region Privates

    private static String getPlentyBaseVersion()
    {
        String plentyBaseVersion = ApplicationSettings.getApplicationVersion();
        return plentyBaseVersion;
    }

    //endregion
}
