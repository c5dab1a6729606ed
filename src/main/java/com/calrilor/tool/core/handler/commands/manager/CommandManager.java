/*
 * Turns a command string into arguments and looks up the command named by the first word in
 * CommandRegistry. It then runs that command with the full argument array, name included. Unknown
 * or missing names are logged as errors and skipped.
 */
package com.calrilor.tool.core.handler.commands.manager;

import com.calrilor.tool.core.handler.commands.commands.AbstractCommand;
import com.calrilor.tool.core.handler.commands.helper.ArgumentsHelper;
import com.calrilor.tool.core.handler.commands.registry.CommandRegistry;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CommandManager
{

    private static Logger logger = LogManager.getLogger("CalriLor");

    public static void main(String[] args)
    {

        // Sample input for running the dispatch path directly.
        String command = "accessToken -list gggggggfsgdshggfdhgfh";

        executeCommand(command);
    }

    public static void executeCommand(String commandAsString)
    {
        String[] arguments = ArgumentsHelper.getArguments(commandAsString);
        executeCommand(arguments);
    }

    private static void executeCommand(String[] arguments)
    {
        AbstractCommand command = getCommand(arguments);
        // Null input also ends here, because its first word is null and the registry map has no
        // null key.
        if (command == null)
        {
            logger.error("No matching command found!");
            return;
        }
        // The command gets every word, so its option parser sees the command name too.
        command.executeCommand(arguments);
    }

    private static AbstractCommand getCommand(String[] arguments)
    {

        String firstArgument = ArgumentsHelper.getFirstArgument(arguments);
        AbstractCommand command = CommandRegistry.getCommand(firstArgument);
        return command;
    }

}
