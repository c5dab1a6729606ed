/*
 * Boots the application. It parses command-line arguments, sets up logging and properties, and
 * exits if ApplicationSettings.checkForOpenPorts fails. It then builds the REST server, prepares
 * SQLite, starts plugins, the tray icon and printer preloading, and starts Jetty. After that it
 * schedules daily cleanups, optionally checks for updates, starts a console command reader and
 * finally calls MainThreadWorkerQueue.handleQueue on the main thread.
 */
package com.calrilor.tool;

import com.beust.jcommander.JCommander;
import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.core.StartupProperties;
import com.calrilor.tool.core.arguments.PlentyArguments;
import com.calrilor.tool.core.db.SqliteHelper;
import com.calrilor.tool.core.handler.TrayHandler;
import com.calrilor.tool.core.handler.commands.manager.CommandManager;
import com.calrilor.tool.core.update.UpdateService;
import com.calrilor.tool.plugins.core.manager.PluginStartManager;
import com.calrilor.tool.server.rest.PlentyRestServer;
import com.calrilor.tool.services.printers.helper.PlentyPrinterJavaHelper;
import com.calrilor.tool.services.printers.history.service.PrintHistoryService;
import com.calrilor.tool.services.printers.queue.MainThreadWorkerQueue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import org.eclipse.jetty.server.Server;

public class PlentyTool {

    //region Fields

    private final static Logger logger = LogManager.getLogger("CalriLor");
    /**
     * Assigned from PlentyRestServer during startup; null until that step is reached.
     */
    private static Server server;
    private static ScheduledExecutorService scheduledExecutorService;

    //endregion

    //region Main

    public static void main(String[] args)
    {
        // Arguments must be parsed first because startup reads flags such as noProp and
        // checkUpdatesAutomatically from the PlentyArguments singleton.
        handleArguments(args);
        startupApplication();
    }

    //endregion

    //region Arguments

    private static void handleArguments(String[] args)
    {
        JCommander jCommander = new JCommander(PlentyArguments.getInstance());
        jCommander.parse(args);

        // Printing usage does not stop the program; startup still runs afterwards.
        if(PlentyArguments.getInstance().isHelp())
        {
            jCommander.usage();
        }
    }

    //endregion

    //region Startup

    private static void startupApplication()
    {
        // With the default value "false" the root log level is set to OFF; any other value of
        // enableRootLoger leaves the level untouched.
        if(StartupProperties.getInstance().getProperty("enableRootLoger", "false").equals("false"))
        {
            Configurator.setRootLevel(Level.OFF);
        }

        logger.info("Start PlentyONE Base");

        // With the noProp flag the properties are not read; a failed read is only logged and
        // startup continues.
        if (!PlentyArguments.getInstance().isNoProp())
        {
            if(StartupProperties.getInstance().readProperties())
            {
                logger.info("Properties loaded!");
            }
            else
            {
                logger.error("Could not load properties!");
            }
        }

        logger.info(ApplicationSettings.getSystemLog());

        // If the port check fails the process ends with exit code 0 before any server or plugin is
        // started.
        if(!ApplicationSettings.checkForOpenPorts())
        {
            System.exit(0);
        }

        if(!ApplicationSettings.isRunningHeadless() && PlentyArguments.getInstance().isCheckUpdatesAutomatically())
        {
            UpdateService.getInstance().initUpdateScheduler();
        }

        // The server is only obtained here; it is started further down, after plugins, tray,
        // tables and printer preload are set up.
        server = PlentyRestServer.getInstance().getServer();

        SqliteHelper.setPragmaJournalMode();

        logger.info("Start plugins");
        PluginStartManager.startActivePlugins();

        // Start tray-icon
        new Thread(TrayHandler::getInstance).start();

        ApplicationSettings.copyPDFTestPageToTempDir();
        SqliteHelper.createTables();

        // Printer data is preloaded on its own thread unless base.printer.preload is set to
        // something other than "true".
        if(StartupProperties.getInstance().getProperty("base.printer.preload", "true").equals("true"))
        {
            new Thread(PlentyPrinterJavaHelper::initPrinterDataList).start();
        }

        // A failed server start is logged, not rethrown, so the scheduled tasks, the update check
        // and the command reader still start.
        try
        {
            logger.info("Start server");
            server.start();
            logger.info("Start server - Finished");

        }
        catch (Exception e)
        {
            logger.error(ExceptionUtils.getStackTrace(e));
        }

        scheduleTasks();

        // Same condition as the scheduler setup above; the check runs on its own thread so it does
        // not hold up the rest of startup.
        if(!ApplicationSettings.isRunningHeadless() && PlentyArguments.getInstance().isCheckUpdatesAutomatically())
        {
            new Thread(() -> UpdateService.getInstance().checkForUpdates(UpdateService.DIALOG_ONLY_ON_UPDATE_FOUND)).start();
        }

        logger.info("Start PlentyONE Base - Done");

        // Typed commands (exit, accessToken) are read from the console on their own thread.
        startCommandReader();

        MainThreadWorkerQueue.handleQueue();
    }

    /**
     * Hands every line typed on the console to the CommandManager until the input ends.
     */
    private static void startCommandReader()
    {
        Thread commandReader = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(System.in)))
            {
                String line;
                // The loop ends when System.in reaches end of input; try-with-resources then
                // closes the reader, and with it System.in.
                while ((line = reader.readLine()) != null)
                {
                    CommandManager.executeCommand(line);
                }
            }
            catch (IOException e)
            {
                logger.error(ExceptionUtils.getStackTrace(e));
            }
        });
        // As a daemon, this thread does not keep the JVM alive while it waits in readLine.
        commandReader.setDaemon(true);
        commandReader.start();
    }

    //endregion

    //region ScheduledTasks

    private static void scheduleTasks()
    {
        // Daemon threads, so the pool alone does not keep the JVM running; one thread for each of
        // the two jobs.
        scheduledExecutorService = Executors.newScheduledThreadPool(2, r -> {
            final Thread thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        });

        // An initial delay of 0 runs both cleanups right away at startup, then every 24 hours
        // counted from the first run.
        scheduledExecutorService.scheduleAtFixedRate(ApplicationSettings::clearUpDownloadDirectory, 0, 24, TimeUnit.HOURS);
        scheduledExecutorService.scheduleAtFixedRate(PrintHistoryService::clearUpPrintHistory, 0, 24, TimeUnit.HOURS);
    }

    //endregion

    //region Getters

    public static Server getActiveServer()
    {
        // Returns the stored server, or null if startup has not assigned it yet.
        if(server != null)
        {
            return server;
        }

        return null;
    }

    //endregion
}
