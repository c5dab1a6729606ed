package com.calrilor.tool.core.update;

import com.install4j.api.launcher.ApplicationLauncher;
import com.install4j.api.update.UpdateCheckRequest;
import com.install4j.api.update.UpdateChecker;
import com.install4j.api.update.UpdateDescriptor;
import com.install4j.api.update.UpdateDescriptorEntry;
import com.calrilor.tool.PlentyTool;
import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.core.PlentyText;
import com.calrilor.tool.core.update.UpdateEventListener.EventType;
import com.vdurmont.semver4j.Semver;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * UpdateService
 * <p>
 * <p>
 * The update service checks for new versions (via install4j update api) and handles them.
 * <p>
 * The service let's you add as much listeners as you want. {@link UpdateService#addUpdateEventListener(UpdateEventListener)}
 * UpdateService takes care about the current platform and decides how to update the application automatically.
 * <p>
 * UpdateService
 * - registers all eventlistener for specific update events instead of using {@link com.install4j.api.update.UpdateChecker}
 * - returns this UpdateBean: {@link UpdateBean}.
 */
public class UpdateService {

    private static Logger logger = LogManager.getLogger("CalriLor");

    public static final int NO_DIALOG = 0;
    public static final int DIALOG_ONLY_ON_NO_UPDATE_FOUND = 1;
    public static final int DIALOG_ONLY_ON_UPDATE_FOUND = 2;
    public static final int ALWAYS_SHOW_DIALOG = 3;

    private static volatile UpdateService INSTANCE;

    private ArrayList<UpdateEventListener> eventListeners = new ArrayList<UpdateEventListener>();
    private static UpdateBean availableUpdateBean;
    private static UpdateDescriptorEntry updateDescriptorEntry;

    private static ScheduledExecutorService scheduler;

    private static File alreadyDownloadedUpdate;

    private UpdateService() {
    }

    public static UpdateService getInstance() {
        if (INSTANCE == null) {
            synchronized (UpdateService.class) {
                if (INSTANCE == null)
                    INSTANCE = new UpdateService();
            }
        }

        return INSTANCE;
    }

    /**
     * Starts a check for possible available updates.
     * <p>
     * This method starts (can take some time) the process of looking into the update xml file provided by the path set
     * in {@link ApplicationSettings}. If listeners were set this method will trigger their interface function with a
     * {@link UpdateEvent} object.
     * <p>
     * See {@link UpdateService#addUpdateEventListener(UpdateEventListener)}.
     */
    public void checkForUpdates() {
        checkForUpdates(ALWAYS_SHOW_DIALOG);
    }

    /**
     * Starts a check for possible available updates.
     * <p>
     * This method starts (can take some time) the process of looking into the update xml file provided by the path set
     * in {@link ApplicationSettings}. If listeners were set this method will trigger their interface function with a
     * {@link UpdateEvent} object.
     * <p>
     * See {@link UpdateService#addUpdateEventListener(UpdateEventListener)}.
     *
     * @param showAlertDialogOnStatusUpdate {@link int} indicates if and what kind of MessageDialog will be shown after
     *                                      the checking process.
     */
    public void checkForUpdates(int showAlertDialogOnStatusUpdate) {
        // Open installer for Update
        if (showAlertDialogOnStatusUpdate != NO_DIALOG && !(SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_MAC_OSX)) {
            startUpdaterApplication();
            return;
        }
        try {
            UpdateCheckRequest updateCheckRequest = new UpdateCheckRequest(ApplicationSettings.getUpdateXMLPath());
            UpdateDescriptor descriptor = UpdateChecker.getUpdateDescriptor(updateCheckRequest);
            EventType eventType = checkDescriptorAndNotifyListeners(descriptor);

            if (showAlertDialogOnStatusUpdate > NO_DIALOG && (SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_MAC_OSX)) {
                showAndHandleUpdateMessageDialog(eventType, showAlertDialogOnStatusUpdate);
            }
        } catch (Exception e) {
            notifyListeners(EventType.ERROR, null);
        }
    }

    /**
     * Returns info about the newest version if there is any
     *
     * @return UpdateBean or NULL
     */
    public UpdateBean getUpdateInformation() {
        return availableUpdateBean;
    }

    /**
     * Returns the {@link UpdateBean} object with information of the current application version.
     *
     * @return UpdateBean {@link UpdateBean} object
     */
    public UpdateBean getCurrentApplicationVersion() {
        return new UpdateBean(ApplicationSettings.getApplicationVersion(), null);
    }

    /**
     * Handles updates for supported platforms.
     * <p>
     * The status change can be retrieved setting an Eventlistener which can be attached to the UpdateService instance
     * with {@link UpdateService#addUpdateEventListener(UpdateEventListener)}.
     */
    public void handleUpdates() {
        // compute update for supported platforms here
        if (SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_MAC_OSX) {
            // the Mac automatic update service
            if (updateDescriptorEntry != null) {
                try {
                    if (alreadyDownloadedUpdate == null || !alreadyDownloadedUpdate.exists()) {
                        DownloadService.getInstance().showProgressOnNextDownload(true);
                        alreadyDownloadedUpdate = DownloadService.getInstance().downloadTemp(
                            updateDescriptorEntry.getURL().toString(), updateDescriptorEntry.getFileName(), false);
                    }

                    if (Desktop.isDesktopSupported()) {
                        JFrame parent = new JFrame();
                        parent.setAlwaysOnTop(true);
                        parent.setLocationRelativeTo(null);

                        int i = JOptionPane.showConfirmDialog(parent,
                            PlentyText.getString("exitPlentyBaseForUpdate"),
                            PlentyText.getString("progressDialogTitle"),
                            JOptionPane.YES_NO_OPTION);
                        parent.dispose();

                        if (i == 0) {
                            Desktop.getDesktop().open(alreadyDownloadedUpdate);
                            ApplicationSettings.shutdownApplication();
                        }
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }
            else {
                logger.error("There is no update available!");
            }
            return;
        }

        startUpdaterApplication();
    }

    /**
     * Add an UpdateEventListener
     *
     * @param eventListener {@link UpdateEventListener}
     * @return {@link boolean} true on success
     */
    public boolean addUpdateEventListener(UpdateEventListener eventListener) {
        return eventListeners.add(eventListener);
    }

    /**
     * Remove a registered UpdateEventListener.
     *
     * @param eventListener {@link UpdateEventListener}
     * @return {@link boolean} true on success
     */
    public boolean removeUpdateEventListener(UpdateEventListener eventListener) {
        return eventListeners.remove(eventListener);
    }

    /**
     * Gives the update control to an external updater application. <br>
     * <br>
     * It passes the update xml path to the updater, which handles the update process. Before the application shuts
     * down for the update, the active server gets stopped.
     */
    private void startUpdaterApplication() {
        String[] args = {"-VcustomUpdatesUrl=" + ApplicationSettings.getUpdateXMLPath()};
        try {
            ApplicationLauncher.launchApplication("240", args, false, new ApplicationLauncher.Callback() {
                @Override
                public void exited(int exitCode) {
                    logger.info("No update available or updater was closed unexpected! Exit code: " + exitCode);
                }

                @Override
                public void prepareShutdown() {
                    logger.info("Shutting down for update process!");
                    try {
                        PlentyTool.getActiveServer().stop();
                    }
                    catch (Exception e) {
                        logger.error(e);
                    }
                }
            });
        } catch (IOException e) {
            logger.error(e);
        }
    }

    /**
     * Notifies the added update listeners.
     *
     * @param eventType       {@link EventType} the current event which happen to notify the listeners
     * @param updateDescriptor {@link com.install4j.api.update.UpdateDescriptorEntry} holding the new received
     *                                         information from the {@link com.install4j.api.update.UpdateChecker}
     */
    private void notifyListeners(EventType eventType, UpdateDescriptorEntry updateDescriptor) {
        logger.info("UpdateService Event! Type: {}", eventType);

        UpdateEvent updateEvent = new UpdateEvent();
        if (updateDescriptor != null) {
            UpdateBean updateBean = new UpdateBean();
            updateBean.setUpdateDescriptorEntry(updateDescriptor);
            updateBean.setCurrentVersion(ApplicationSettings.getApplicationVersion());
            updateBean.setAvailableVersion(updateDescriptor.getNewVersion());

            updateEvent.setUpdateBean(updateBean);

            availableUpdateBean = updateBean;
        }
        updateEvent.setEventType(eventType);

        eventListeners.stream().forEach(l -> l.onEvent(updateEvent));
    }

    private EventType checkDescriptorAndNotifyListeners(UpdateDescriptor descriptor) {
        if (descriptor == null) {
            notifyListeners(EventType.ERROR, null); // no internet connection or update xml file not found/broken
            return EventType.ERROR;
        }
        else {
            updateDescriptorEntry = getPossibleUpdateEntry(descriptor);
            if (updateDescriptorEntry == null) {
                notifyListeners(EventType.NO_UPDATE_AVAILABLE, null);
                return EventType.NO_UPDATE_AVAILABLE;
            }
            else {
                notifyListeners(EventType.UPDATE_AVAILABLE, updateDescriptorEntry);
                return EventType.UPDATE_AVAILABLE;
            }
        }
    }

    /**
     * Checks for an valid UpdateDescriptorEntry instance with update data.
     *
     * @param descriptor The projected {@link com.install4j.api.update.UpdateDescriptor} instance.
     * @return On fail null or valid {@link UpdateDescriptorEntry} instance.
     */
    private UpdateDescriptorEntry getPossibleUpdateEntry(UpdateDescriptor descriptor) {
        if (descriptor == null || descriptor.getEntries().length == 0) {
            return null;
        }

        if (SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_MAC_OSX) {
            Semver currentVersion = new Semver(ApplicationSettings.getApplicationVersion());
            for (UpdateDescriptorEntry entry : descriptor.getEntries()) {
                if (entry.isSingleBundle() && entry.getFileName().endsWith(".dmg") &&
                    entry.checkVersionCompatible(ApplicationSettings.getApplicationVersion()) &&
                    new Semver(entry.getNewVersion()).isGreaterThan(currentVersion)) {
                    return entry;
                }
            }
        }

        return descriptor.getPossibleUpdateEntry();
    }

    /**
     * Either shows a dialog if an update is available or if no update was found.
     * <p>
     * The dialog gets projected depending on the given dialog option.
     * <ul>
     * <li>{@link UpdateService#NO_DIALOG}</li>
     * <li>{@link UpdateService#DIALOG_ONLY_ON_NO_UPDATE_FOUND}</li>
     * <li>{@link UpdateService#DIALOG_ONLY_ON_UPDATE_FOUND}</li>
     * <li>{@link UpdateService#ALWAYS_SHOW_DIALOG}</li>
     * </ul>
     * <p>
     * If an update could start the download of the update file.
     *
     * @param eventType {@link EventType} instance to decide if the message dialog shall be triggered.
     * @param dialogOption {@link int} of used enum on project if the message dialog shall pose.
     */
    private void showAndHandleUpdateMessageDialog(EventType eventType, int dialogOption) {
        JFrame parent = new JFrame();
        parent.setLocationRelativeTo(null);
        parent.setAlwaysOnTop(true);
        if (eventType.equals(EventType.UPDATE_AVAILABLE) && dialogOption >= DIALOG_ONLY_ON_UPDATE_FOUND) {
            int i = JOptionPane.showConfirmDialog(parent,
                PlentyText.getString("updateAvailableDialog"),
                PlentyText.getString("progressDialogTitle"),
                JOptionPane.YES_NO_OPTION);

            if (i == 0) {
                handleUpdates();
            }

        }
        else if (eventType.equals(EventType.NO_UPDATE_AVAILABLE) &&
            (dialogOption == DIALOG_ONLY_ON_NO_UPDATE_FOUND || dialogOption == ALWAYS_SHOW_DIALOG)) {
            JOptionPane.showMessageDialog(parent,
                PlentyText.getString("noUpdateAvailableDialog"),
                PlentyText.getString("progressDialogTitle"),
                JOptionPane.INFORMATION_MESSAGE);
        }
        parent.dispose();
    }

    /**
     * Triggers the scheduler to start for this application to look for updates every 3 hours.
     */
    public void initUpdateScheduler() {
        if (scheduler != null) {
            return;
        }

        scheduler = Executors.newScheduledThreadPool(1);
        Runnable updateCheckRunnable = new Runnable() {
            public void run() {
                logger.info("Looking for updates now...");
                getInstance().checkForUpdates(NO_DIALOG);
            }
        };

        scheduler.scheduleAtFixedRate(updateCheckRunnable, 5, 180, TimeUnit.MINUTES);
    }

    /**
     * Shuts down this application's running update scheduler.
     */
    public void shutdownScheduler() {
        if (scheduler != null) {
            logger.info("Shutting down update service scheduler");
            scheduler.shutdown();
            scheduler = null;
        }
    }

}
