package com.calrilor.tool.core.handler;

import com.calrilor.tool.PlentyTool;
import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.core.PlentyText;
import com.calrilor.tool.core.StartupProperties;
import com.calrilor.tool.core.ui.Configuration;
import com.calrilor.tool.core.update.UpdateEvent;
import com.calrilor.tool.core.update.UpdateEventListener;
import com.calrilor.tool.core.update.UpdateService;
import com.calrilor.tool.helper.TrayIconHelper;
import com.calrilor.tool.plugins.core.manager.PluginMenuManager;
import com.calrilor.tool.server.rest.PlentyRestServer;

import java.awt.AWTException;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Handles logic for tray icon generation, configuration UI and the menu items
 * of the tray icon context menu.
 */
public class TrayHandler {

    /** Holds static instance of this class. */
    private static TrayHandler INSTANCE = null;

    /** Logger instance variable. */
    private static final Logger logger = LogManager.getLogger("CalriLor");

    /** the configuration dialog instance */
    private static Configuration configDialog;

    /**
     * Public method to get an instance of this class.
     *
     * @return INSTANCE
     */
    public static TrayHandler getInstance() {
        // Lazy singleton without synchronization; getInstance is expected from one thread.
        if (INSTANCE == null) {
            INSTANCE = new TrayHandler();
        }

        return INSTANCE;
    }

    /**
     * Private constructor to enforce singleton usage and prevent instantation.
     */
    private TrayHandler() {
        // Must precede building any Swing component so the dialog picks up the system look.
        setLookAndFeel();

        // Set to "true" to always show the configuration dialog on startup.
        boolean alwaysShowConfiguration = StartupProperties.getInstance().getProperty("alwaysShowConfiguration", "false").equals("true");

        // prebuild config dialog
        if(!ApplicationSettings.isRunningHeadless()) {
            logger.info("Initialize configuration dialog!");
            // The dialog is built later on the event thread, so configDialog may still be null
            // right after construction.
            preBuildConfigDialog(alwaysShowConfiguration);
        }

        // A headless run and a missing tray both end in the "not supported" log below.
        if(!ApplicationSettings.isRunningHeadless() && SystemTray.isSupported()) {
            SystemTray systemTray = SystemTray.getSystemTray();
            /* Icon that should be displayed on the tray */
            final TrayIcon trayIcon;

            try {
                trayIcon = new TrayIcon(TrayIconHelper.getTrayIcon());
                trayIcon.setToolTip("PlentyONE Base");
                trayIcon.setImageAutoSize(true);
                PopupMenu popupMenu = new PopupMenu();

                MenuItem configItem = new MenuItem(PlentyText.getString("openConfiguration"));
                configItem.addActionListener(e -> SwingUtilities.invokeLater(() -> {
                    // Guards against a click before the event thread has built the dialog.
                    if (configDialog != null) {
                        configDialog.setVisible(true);
                    }
                }));

                MenuItem openLogDir = new MenuItem(PlentyText.getString("trayIconMenuItemOpenLogDir"));
                openLogDir.addActionListener(e -> openLogDirectory());

                MenuItem checkForUpdates = new MenuItem(PlentyText.getString("trayIconMenuItemCheckForUpdates"));
                checkForUpdates.addActionListener(e -> checkForUpdates());

                /* Server status indicator menu label */
                final MenuItem serverStatus = new MenuItem();
                // Starts as stopped; the mouse listener refreshes it from the live server state.
                serverStatus.setLabel(PlentyText.getString("trayIconMenuItemStatusStopped"));
                serverStatus.setEnabled(false);

                /* IP address of this system */
                final MenuItem ipAddress = new MenuItem();
                ipAddress.setLabel(PlentyText.getString("trayIconMenuItemIpAddress") + ApplicationSettings.getLocalIPAddress());
                ipAddress.setEnabled(false);

                /* HTTPS port where the server runs on */
                final MenuItem sslPort = new MenuItem();
                // Port number is filled in only once the server is seen running.
                sslPort.setLabel("HTTPS-Port: ");
                sslPort.setEnabled(false);

                /* Application Build version */
                final MenuItem applicationVersion = new MenuItem();
                applicationVersion.setLabel("Version: " + ApplicationSettings.getApplicationVersion());
                applicationVersion.setEnabled(false);

                /* available application build version */
                final MenuItem availableVersion = new MenuItem();
                availableVersion.setLabel(PlentyText.getString("trayIconMenuItemVersionAvailable"));
                // Built now but only inserted into the menu once an update is known.
                availableVersion.setEnabled(false);

                /* shutdown menu item of application */
                final MenuItem exitItem = new MenuItem(PlentyText.getString("exitPlentyBase"));
                exitItem.addActionListener(e -> ApplicationSettings.shutdownApplication());

                popupMenu.add(configItem);
                popupMenu.add(openLogDir);
                popupMenu.add(checkForUpdates);
                popupMenu.addSeparator();

                // add all Plugin menu
                PluginMenuManager.init(popupMenu);

                popupMenu.add(serverStatus);
                popupMenu.add(ipAddress);
                popupMenu.add(sslPort);
                popupMenu.add(applicationVersion);
                popupMenu.addSeparator();
                popupMenu.add(exitItem);

                trayIcon.setPopupMenu(popupMenu);

                trayIcon.addMouseListener(new MouseAdapter() {

                    /**
                     * Called before the popup menu is opened, refreshes the menu entries for
                     * server status and HTTPS port.
                     *
                     * @param e the event triggered before the popup menu appears in tray
                     */
                    @Override
                    public void mousePressed(MouseEvent e) {
                        if (PlentyTool.getActiveServer() != null) {
                            if (PlentyTool.getActiveServer().isRunning()) {
                                serverStatus.setLabel(PlentyText.getString("trayIconMenuItemStatusRunning"));
                                // The port label is set only while running; after a stop it keeps
                                // the last port shown.
                                sslPort.setLabel(PlentyText.getString("trayIconMenuItemPort") + PlentyRestServer.getInstance().getHTTPSPort());
                            } else {
                                serverStatus.setLabel(PlentyText.getString("trayIconMenuItemStatusStopped"));
                            }
                        }
                    }
                });

                // Covers an update found before the tray was built, since the listener below only
                // sees later events.
                if (UpdateService.getInstance().getUpdateInformation() != null) {

                    availableVersion.setLabel(PlentyText.getString("trayIconMenuItemVersionAvailable") +
                            UpdateService.getInstance().getUpdateInformation().getAvailableVersion());

                    setUpdateAvailableMenuItem(popupMenu, applicationVersion, checkForUpdates, availableVersion);
                }

                UpdateService.getInstance().addUpdateEventListener(new UpdateEventListener() {

                    @Override
                    public void onEvent(UpdateEvent event) {
                        if(event.getEventType().equals(EventType.UPDATE_AVAILABLE)) {
                            availableVersion.setLabel(PlentyText.getString("trayIconMenuItemVersionAvailable") +
                                    event.getUpdateBean().getAvailableVersion());

                            setUpdateAvailableMenuItem(popupMenu, applicationVersion, checkForUpdates, availableVersion);
                        }
                    }
                });

                // Added last, so the icon appears only with its menu fully built.
                systemTray.add(trayIcon);

            } catch (AWTException e) {
                logger.error(e.getMessage());
            }
        }
        else {
            logger.error("System tray not supported!");
        }
    }

    /**
     * Sets the system look and feel for the user interface.
     */
    private static void setLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (IllegalAccessException | InstantiationException | UnsupportedLookAndFeelException | ClassNotFoundException e) {
            logger.error(e);
        }
    }

    /**
     * Add a menu item (if not already done) for informing the user about the
     * available update
     *
     * @param popupMenu
     * @param applicationVersionItem
     * @param checkForUpdatesItem
     * @param availableVersionItem
     */
    private void setUpdateAvailableMenuItem(PopupMenu popupMenu, MenuItem applicationVersionItem,
                                             MenuItem checkForUpdatesItem, MenuItem availableVersionItem) {
        // Stops one short of the end so getItem(i + 1) stays in range; if the version item is
        // last, nothing is inserted.
        for (int i = 0; i < popupMenu.getItemCount() - 1; i++) {
            if (popupMenu.getItem(i).equals(applicationVersionItem)) {
                // The next-item check makes repeated update events insert the entry only once.
                if (!popupMenu.getItem(i + 1).equals(availableVersionItem)) {
                    // if the menu item is already not set, change the menu item.
                    popupMenu.insert(availableVersionItem, i + 1);
                    // After this the same menu item installs the update instead of only checking,
                    // as checkForUpdates branches on available update information.
                    checkForUpdatesItem.setLabel(PlentyText.getString("trayIconMenuItemCheckForUpdatesUpdateNow"));
                }
                break;
            }
        }
    }

    /**
     * Pre builds the configuration dialog.
     *
     * @param alwaysShowConfiguration
     */
    private void preBuildConfigDialog(boolean alwaysShowConfiguration) {
        SwingUtilities.invokeLater(() -> {
            configDialog = new Configuration();
            configDialog.setResizable(false);
            configDialog.setIconImage(TrayIconHelper.getTrayIcon());
            configDialog.setAlwaysOnTop(true);
            configDialog.setTitle(PlentyText.getString("configurationDialogTitle"));
            configDialog.pack();
            // A null argument centers the dialog on the screen.
            configDialog.setLocationRelativeTo(null);
            // show configuration view
            if (!ApplicationSettings.isRunningHeadless() && alwaysShowConfiguration) {
                logger.info("Show configuration dialog instead of tray icon!");
                configDialog.setVisible(true);
            }
        });
    }

    private void openLogDirectory() {
        try {
            String logDir = ApplicationSettings.getLogsDirectory();
            if (logDir == null) {
                return;
            }
            File file = new File(logDir);
            if (!file.exists() || !file.isDirectory()) {
                return;
            }

            // Desktop is used everywhere except Linux on a Raspberry Pi, which falls back to
            // xdg-open.
            if (!SystemUtils.IS_OS_LINUX || SystemUtils.IS_OS_MAC || !ApplicationSettings.isRaspberryPi()) {
                EventQueue.invokeLater(() -> {
                    try {
                        Desktop.getDesktop().open(file);
                    } catch (IOException ex) {
                        logger.error("openLogDir: " + ex.toString());
                    }
                });
            } else {
                String[] command = {"xdg-open", file.getAbsolutePath()};
                // Passed as an argument array, so a log path containing spaces stays a single
                // argument.
                Runtime.getRuntime().exec(command);
            }
        } catch (IOException e1) {
            logger.error("openLogDir: " + e1.toString());
        }
    }

    /**
     * In a new thread: performs the update if one is available,
     * otherwise checks for updates again.
     */
    private void checkForUpdates() {

        // Runs off the event thread so network checks and updating do not freeze the tray menu.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (UpdateService.getInstance().getUpdateInformation() != null) {
                    UpdateService.getInstance().handleUpdates();
                } else {
                    UpdateService.getInstance().checkForUpdates(UpdateService.ALWAYS_SHOW_DIALOG);
                }
            }
        }).start();
    }
}
