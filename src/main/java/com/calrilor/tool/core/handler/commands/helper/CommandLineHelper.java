package com.calrilor.tool.core.handler.commands.helper;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CommandLineHelper
{

    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Parses the arguments of a command against its options. Arguments that don't fit the options
     * are reported and give a command line without options, so the command does nothing.
     */
    public static CommandLine getCommandLine(String[] arguments, Options options)
    {
        try
        {
            return new DefaultParser().parse(options, arguments);
        } catch (ParseException e)
        {
            logger.error(e.getMessage());
            System.out.println(e.getMessage());
        }

        return new CommandLine.Builder().get();
    }

}
