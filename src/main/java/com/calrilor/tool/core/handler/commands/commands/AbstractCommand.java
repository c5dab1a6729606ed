/*
 * Base for console commands, which get the whole split input, name first.
 */
package com.calrilor.tool.core.handler.commands.commands;

import org.apache.commons.cli.Options;

public abstract class AbstractCommand
{

    public abstract void executeCommand(String[] arguments);

    public abstract Options getOptions();

}
