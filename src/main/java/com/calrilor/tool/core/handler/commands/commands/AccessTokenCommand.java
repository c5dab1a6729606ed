/*
 * Parses the arguments with its own options and runs one action that adds, removes or lists access
 * tokens through the shared TokenAdministration instance. Add builds a new token bean with default
 * values and stores it by create-or-update. Remove looks the bean up by its token string before
 * deleting it. List prints each token and its description in quotes.
 */
package com.calrilor.tool.core.handler.commands.commands;

import com.calrilor.tool.core.handler.commands.helper.AccessTokenHelper;
import com.calrilor.tool.core.handler.commands.helper.CommandLineHelper;
import com.calrilor.tool.core.token.TokenAdministration;
import com.calrilor.tool.core.token.TokenBean;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

public class AccessTokenCommand
        extends AbstractCommand
{

    @Override
    public void executeCommand(String[] arguments)
    {
        Options options = getOptions();
        CommandLine commandLine = CommandLineHelper.getCommandLine(arguments, options);

        // Only one action runs per call, checked in the order add, remove, list; if none of them
        // is given, nothing happens.
        if (commandLine.hasOption("add"))
        {
            doAddAction(commandLine);
        } else if (commandLine.hasOption("remove"))
        {
            doRemoveAction(commandLine);
        } else if (commandLine.hasOption("list"))
        {
            doListAction(commandLine);
        }
    }

    private void doAddAction(CommandLine commandLine)
    {
        String          accessToken             = commandLine.getOptionValue("add");
        TokenAdministration tokenAdministration = TokenAdministration.getInstance();
        TokenBean          accessTokenBean      = AccessTokenHelper.getDefaultAccessToken(accessToken);
        try
        {
            // A database failure is printed to standard output instead of being thrown, so the
            // command still returns normally.
            tokenAdministration.createOrUpdate(accessTokenBean);
        } catch (SQLException e)
        {
            System.out.println(e.getMessage());
        }
    }

    private void doRemoveAction(CommandLine commandLine)
    {
        String          accessToken             = commandLine.getOptionValue("remove");
        TokenAdministration tokenAdministration = TokenAdministration.getInstance();
        // The bean is fetched first because delete takes a bean rather than the token string.
        TokenBean          accessTokenBean      = tokenAdministration.getTokenBeanByAccessToken(accessToken);
        tokenAdministration.delete(accessTokenBean);
    }

    private void doListAction(CommandLine commandLine)
    {
        TokenAdministration tokenAdministration = TokenAdministration.getInstance();
        List<TokenBean> listOfAccessTokenBeans = tokenAdministration.getTokenBeanList();
        // A null list ends the action without printing even the heading.
        if (listOfAccessTokenBeans == null)
        {
            return;
        }
        System.out.print("\nlist of access tokens:");
        for (TokenBean tokenBean : listOfAccessTokenBeans)
        {
            String accessToken            = tokenBean.getToken();
            String accessTokenDescription = tokenBean.getDescription();
            // Each entry starts on a new line; for example, token abc with description x prints
            // "abc" "x".
            System.out.print("\n" + "\"" + accessToken + "\"" + " " + "\"" + accessTokenDescription + "\"");
        }
    }

    @Override
    public Options getOptions()
    {
        Options options = new Options();
        // add and remove each take a value, the token string, while list is a flag with no value.
        options.addOption("add", true, "Add access token");
        options.addOption("remove", true, "Remove access token");
        options.addOption("list", "Remove access token");

        return options;
    }

}
