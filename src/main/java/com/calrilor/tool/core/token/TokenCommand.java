/*
 * Holds one lazily created instance, obtained through getInstance, which exposes handle taking a
 * single argument string.
 */
package com.calrilor.tool.core.token;

public class TokenCommand
{
    private static TokenCommand INSTANCE = null;

    private TokenCommand()
    {
    }

    public static TokenCommand getInstance()
    {
        if(INSTANCE == null)
        {
            INSTANCE = new TokenCommand();
        }

        return INSTANCE;
    }

    public void handle(String args)
    {
    }
}
