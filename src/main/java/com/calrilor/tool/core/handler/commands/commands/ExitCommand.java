/*
 * Logs a shutdown message and ends the JVM with status 0; it defines no options and ignores its
 * arguments.
 */
package com.calrilor.tool.core.handler.commands.commands;

import org.apache.commons.cli.Options;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExitCommand
        extends AbstractCommand
{

    private static Logger logger = LogManager.getLogger("CalriLor");

    @Override
    public void executeCommand(String[] arguments)
    {
        logger.info("Shutdown PlentyONE Base");
        // System.exit does not return, so nothing after this line runs.
        System.exit(0);
    }

    @Override
    public Options getOptions()
    {
        Options options = new Options();
        return options;
    }

}
