/*
 * Builds a token bean for the given token string with default values: no user, an empty address
 * and description, the current time, and accepted set to true.
 */
package com.calrilor.tool.core.handler.commands.helper;

import com.calrilor.tool.core.token.TokenBean;
import com.calrilor.tool.helper.TimestampHelper;

import java.sql.Timestamp;

public class AccessTokenHelper
{

    public static TokenBean getDefaultAccessToken(String accessToken)
    {
        String token = accessToken;
        Integer userId = null;
        String ipAddress = "";
        String description = "";
        Timestamp timestamp = TimestampHelper.getCurrentTimestamp();
        boolean accepted = true;

        TokenBean tokenBean = new TokenBean(token, userId, ipAddress, description, timestamp, accepted);
        return tokenBean;
    }

}
