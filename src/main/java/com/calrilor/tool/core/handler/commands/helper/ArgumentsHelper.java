/*
 * Splits a command line into words and picks out the first, which names the command; both methods
 * return null for null input.
 */
package com.calrilor.tool.core.handler.commands.helper;

public class ArgumentsHelper
{

    public static String[] getArguments(String commandAsString)
    {
        if (commandAsString == null) return null;

        // A single space is the separator, so "a  b" gives a, an empty word and b.
        String[] arguments = commandAsString.split(" ");
        return arguments;
    }

    public static String getFirstArgument(String[] arguments)
    {
        if (arguments == null) return null;

        if (arguments.length <= 0) return null;
        String firstArgument = arguments[0];
        return firstArgument;
    }

}
