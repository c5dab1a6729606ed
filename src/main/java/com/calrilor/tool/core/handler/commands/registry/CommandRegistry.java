/*
 * Maps the first word of a command line to one shared command instance and builds the map on the
 * first lookup.
 */
package com.calrilor.tool.core.handler.commands.registry;

import com.calrilor.tool.core.handler.commands.commands.AbstractCommand;
import com.calrilor.tool.core.handler.commands.commands.AccessTokenCommand;
import com.calrilor.tool.core.handler.commands.commands.ExitCommand;

import java.util.HashMap;
import java.util.Map;

public class CommandRegistry
{

    /**
     * Stays null until the first getCommand call; after that, each command object is reused for
     * every call with its name.
     */
    private static Map<String, AbstractCommand> mapOfFirstArgumentsToCommands;

    public static AbstractCommand getCommand(String firstArgument)
    {
        initMapOfFirstArgumentsToCommandsIfNeeded();
        // Lookups are case sensitive, so "Exit" finds nothing and yields null.
        AbstractCommand command = mapOfFirstArgumentsToCommands.get(firstArgument);
        return command;
    }

    private static void initMapOfFirstArgumentsToCommandsIfNeeded()
    {
        if (mapOfFirstArgumentsToCommands == null)
        {
            mapOfFirstArgumentsToCommands = new HashMap<String, AbstractCommand>();
            mapOfFirstArgumentsToCommands.put("exit", new ExitCommand());
            mapOfFirstArgumentsToCommands.put("accessToken", new AccessTokenCommand());
        }
    }

}
