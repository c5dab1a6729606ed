/*
 * Points user.home at its own temp folder, writes a property file that forces the configuration
 * dialog to show, reads it as the program does at start, sets free ports, and starts the rest
 * server once for the class. Each test opens the dialog on the Swing event thread, opens
 * sub-dialogs by clicking buttons found by their translated labels, edits their tables, saves, and
 * checks the result in the database, the property file or the server's connectors. Modal dialogs
 * block whoever shows them, so those clicks are queued with invokeLater while the test thread
 * polls for the window. All windows are hidden after each test.
 */
package com.calrilor.tool.core.ui;

import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.core.PlentyText;
import com.calrilor.tool.core.StartupProperties;
import com.calrilor.tool.core.arguments.DefaultArguments;
import com.calrilor.tool.core.arguments.PlentyArguments;
import com.calrilor.tool.core.db.SqliteHelper;
import com.calrilor.tool.core.handler.TrayHandler;
import com.calrilor.tool.core.security.DirectoryAdministration;
import com.calrilor.tool.core.security.DomainAdministration;
import com.calrilor.tool.core.token.TokenAdministration;
import com.calrilor.tool.core.ui.DomainAccessDialog.DomainAccessDialog;
import com.calrilor.tool.core.ui.accessTokenManagement.AccessTokenManagementDialog;
import com.calrilor.tool.core.ui.directoryAccessDialog.DirectoryAccessDialog;
import com.calrilor.tool.server.rest.PlentyRestServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

/**
 * Drives the configuration dialog and its three access dialogs under a display (Xvfb in CI)
 * against a database and property file in a temporary home folder and a running rest server.
 */
class ConfigurationTest
{
    /**
     * Temp home of this class; directoryIsSavedAndReadBack creates the folder it adds below it.
     */
    private static Path home;

    /**
     * Another test class may have started the shared server already; only a server started here is
     * stopped here.
     */
    private static boolean serverStartedHere;

    /**
     * The order matters: the property file is written, then read, then freePort values overwrite
     * the ports, and only then does the server start with them.
     */
    @BeforeAll
    static void setUp() throws Exception
    {
        // ApplicationSettings puts the data folder (database, property file) below user.home; this
        // has to happen before anything reads it.
        home = Files.createTempDirectory("configuration-test");
        System.setProperty("user.home", home.toString());

        // createAndGetCachesDirectoryWithIdentifier creates the data folder as well as returning
        // it, so the write below has a directory to go into.
        Path propertyFile = Paths.get(ApplicationSettings.createAndGetCachesDirectoryWithIdentifier(), DefaultArguments.DEFAULT_PROPERTY_FILE_NAME);
        Files.write(propertyFile, "alwaysShowConfiguration=true\n".getBytes());
        // As at program start, then the test's own ports.
        StartupProperties.getInstance().readProperties();

        PlentyArguments.getInstance().setHTTPSPort(freePort());
        PlentyArguments.getInstance().setHTTPPort(freePort());
        // HTTP starts off, so portChangesMoveTheConnectors can turn it on with a single click.
        PlentyArguments.getInstance().setEnableHTTP(false);

        SqliteHelper.createTables();
        // Checked before start, since after start the server would always look running and a
        // server started by another class would be stopped here too.
        serverStartedHere = !PlentyRestServer.getInstance().getServer().isStarted();
        PlentyRestServer.getInstance().getServer().start();
    }

    @AfterAll
    static void tearDown() throws Exception
    {
        if(serverStartedHere)
        {
            PlentyRestServer.getInstance().getServer().stop();
        }
    }

    @AfterEach
    void closeWindows() throws Exception
    {
        // Runs on the event thread and hides every window, including dialogs a failed test left
        // open, so the next test's lookups find only its own.
        onEdt(() -> {
            for(Window window : Window.getWindows())
            {
                window.setVisible(false);
            }
        });
    }

    @Test
    void trayOpensConfiguration() throws Exception
    {
        // Creating the handler builds the tray icon when a tray is supported.
        TrayHandler.getInstance();

        // Without a tray, or without an icon in it, the test relies on alwaysShowConfiguration to
        // open the dialog; both paths end in the same wait.
        if(SystemTray.isSupported() && SystemTray.getSystemTray().getTrayIcons().length > 0)
        {
            TrayIcon trayIcon = SystemTray.getSystemTray().getTrayIcons()[0];
            // The first entry of the tray menu opens the configuration.
            for(ActionListener listener : trayIcon.getPopupMenu().getItem(0).getActionListeners())
            {
                // Calling the listeners directly does what choosing the tray entry would do.
                listener.actionPerformed(new ActionEvent(trayIcon, ActionEvent.ACTION_PERFORMED, ""));
            }
        }
        else
        {
            // Without a system tray the property alwaysShowConfiguration shows the dialog.
            assumeTrue("true".equals(StartupProperties.getInstance().getProperty("alwaysShowConfiguration")),
                    "property file was read before the test could write it");
        }

        // waitForWindow polls up to 200 times, 50 ms apart, about ten seconds.
        Configuration configuration = waitForWindow(Configuration.class);
        assertEquals(PlentyText.getString("configurationDialogTitle"), configuration.getTitle());
    }

    @Test
    void domainIsSavedAndReadBack() throws Exception
    {
        Configuration configuration = openConfiguration();

        DomainAccessDialog dialog = openSubDialog(configuration, "domainAccessDialogTitle", DomainAccessDialog.class);
        // All three steps run in one event-thread task; typeIntoEditor requires that Add left the
        // new row in editing mode.
        onEdt(() -> {
            click(dialog, "domainAccessDialogAdd");
            typeIntoEditor(find(dialog, JTable.class), "*.shop.test");
            click(dialog, "domainAccessDialogSave");
        });

        // Reads the saved domains from the database, not from the dialog.
        assertTrue(DomainAdministration.getWhitelistetDomains().contains("*.shop.test"));

        DomainAccessDialog reopened = openSubDialog(configuration, "domainAccessDialogTitle", DomainAccessDialog.class);
        JTable table = find(reopened, JTable.class);
        // indexOf gives -1 when the domain wasn't loaded, which the assertion below catches.
        int row = columnValues(table, 0).indexOf("*.shop.test");
        assertTrue(row >= 0);

        // Removing the row deletes the domain again.
        onEdt(() -> {
            // The row is selected first because Remove acts on the selection.
            table.setRowSelectionInterval(row, row);
            click(reopened, "domainAccessDialogRemove");
            click(reopened, "domainAccessDialogSave");
        });
        assertFalse(DomainAdministration.getWhitelistetDomains().contains("*.shop.test"));
    }

    @Test
    void directoryIsSavedAndReadBack() throws Exception
    {
        // createDirectories returns the path whether or not the folder existed already.
        File directory = Files.createDirectories(home.resolve("documents")).toFile();
        Configuration configuration = openConfiguration();

        DirectoryAccessDialog dialog = openSubDialog(configuration, "directoryAccessDialogTitle", DirectoryAccessDialog.class);
        JTable table = find(dialog, JTable.class);
        // Add opens a modal file chooser, so the click is queued instead of run with
        // invokeAndWait, which would block until the chooser closed.
        SwingUtilities.invokeLater(() -> click(dialog, "directoryAccessDialogAdd"));
        JFileChooser fileChooser = waitForFileChooser();
        onEdt(() -> {
            fileChooser.setSelectedFile(directory);
            // approveSelection closes the chooser as if OK were pressed, which lets the queued
            // click return and the dialog add the row.
            fileChooser.approveSelection();
        });
        // The row appears after the chooser closes, so it is polled for rather than checked at
        // once.
        waitFor(() -> columnValues(table, 0).contains(directory.getAbsolutePath()));
        onEdt(() -> click(dialog, "directoryAccessDialogSave"));

        assertNotNull(DirectoryAdministration.getDirectoryBeanFromDatabase(directory.getAbsolutePath()));

        DirectoryAccessDialog reopened = openSubDialog(configuration, "directoryAccessDialogTitle", DirectoryAccessDialog.class);
        assertTrue(columnValues(find(reopened, JTable.class), 0).contains(directory.getAbsolutePath()));
    }

    @Test
    void tokenIsSavedAndReadBack() throws Exception
    {
        Configuration configuration = openConfiguration();

        AccessTokenManagementDialog dialog = openSubDialog(configuration, "accessTokenManagementDialogTitle", AccessTokenManagementDialog.class);
        onEdt(() -> {
            click(dialog, "accessTokenManagementDialogAdd");
            // Surrounding blanks are cut off before the token is stored.
            typeIntoEditor(find(dialog, JTable.class), " token-of-the-shop ");
            click(dialog, "accessTokenManagementDialogSave");
        });

        // Looked up without the blanks, because the test expects them trimmed before storing.
        assertNotNull(TokenAdministration.getInstance().getTokenBeanByAccessToken("token-of-the-shop"));

        AccessTokenManagementDialog reopened = openSubDialog(configuration, "accessTokenManagementDialogTitle", AccessTokenManagementDialog.class);
        assertTrue(columnValues(find(reopened, JTable.class), 0).contains("token-of-the-shop"));
    }

    @Test
    void portChangesMoveTheConnectors() throws Exception
    {
        int httpsPort = freePort();
        int httpPort = freePort();
        Configuration configuration = openConfiguration();

        onEdt(() -> {
            // Spinners come in component-tree order; the test relies on the HTTPS port being
            // first.
            List<JSpinner> spinners = findAll(configuration, JSpinner.class);
            // HTTPS port first, HTTP port second.
            spinners.get(0).setValue(httpsPort);
            // HTTP is off since setUp, so this click turns it on and makes the second spinner
            // count.
            click(configuration, "configurationDialogEnableHttp");
            spinners.get(1).setValue(httpPort);
            // Save is expected to close the dialog, move both connectors, and write the ports to
            // the property file.
            click(configuration, "configurationDialogSave");
        });

        assertFalse(configuration.isShowing());
        assertEquals(httpsPort, PlentyRestServer.getInstance().getHTTPSPort());
        assertTrue(PlentyRestServer.getInstance().isHTTPServerRunning());
        assertEquals(httpPort, PlentyRestServer.getInstance().getHTTPPort());

        // The property file is read straight from disk to show the new HTTPS port was written, not
        // only applied.
        String properties = new String(Files.readAllBytes(Paths.get(ApplicationSettings.createAndGetCachesDirectoryWithIdentifier(), DefaultArguments.DEFAULT_PROPERTY_FILE_NAME)));
        assertTrue(properties.contains("httpsPort=" + httpsPort));

        // Switching HTTP off again stops its connector.
        Configuration reopened = openConfiguration();
        onEdt(() -> {
            click(reopened, "configurationDialogEnableHttp");
            click(reopened, "configurationDialogSave");
        });
        // The second click turns HTTP off again, so saving must stop its connector.
        assertFalse(PlentyRestServer.getInstance().isHTTPServerRunning());
    }

    //region Helpers

    private static Configuration openConfiguration() throws Exception
    {
        // The reference carries the dialog out of the event-thread lambda; invokeAndWait returns
        // only after it has been set.
        AtomicReference<Configuration> configuration = new AtomicReference<>();
        onEdt(() -> {
            configuration.set(new Configuration());
            configuration.get().pack();
            configuration.get().setVisible(true);
        });

        return configuration.get();
    }

    /**
     * The access dialogs are modal, so the button is clicked later and the dialog is waited for.
     */
    private static <T extends Window> T openSubDialog(Configuration configuration, String buttonKey, Class<T> dialogClass) throws Exception
    {
        // The click is queued and not awaited, because the modal dialog keeps the click from
        // returning until it closes.
        SwingUtilities.invokeLater(() -> click(configuration, buttonKey));

        return waitForWindow(dialogClass);
    }

    /**
     * Writes the text into the cell editor directly; this relies on the editor being a JTextField,
     * as the default editor for plain cells is.
     */
    private static void typeIntoEditor(JTable table, String text)
    {
        assertTrue(table.isEditing());
        ((JTextField) table.getEditorComponent()).setText(text);
    }

    /**
     * Reads the model, not the view, so sorting or hidden columns don't change the values or their
     * order.
     */
    private static List<Object> columnValues(JTable table, int column)
    {
        List<Object> values = new ArrayList<>();
        for(int row = 0; row < table.getModel().getRowCount(); row++)
        {
            values.add(table.getModel().getValueAt(row, column));
        }

        return values;
    }

    /**
     * The label is looked up through PlentyText, so the tests follow the UI language; the first
     * button in tree order with that text is clicked, and if none matches the test fails.
     */
    private static void click(Container container, String textKey)
    {
        String text = PlentyText.getString(textKey);
        for(AbstractButton button : findAll(container, AbstractButton.class))
        {
            if(text.equals(button.getText()))
            {
                button.doClick();
                return;
            }
        }

        fail("No button " + text);
    }

    private static <T> T find(Container container, Class<T> type)
    {
        // Fails the test with the type's name when nothing matches; otherwise gives the first
        // match in tree order.
        List<T> found = findAll(container, type);
        assertFalse(found.isEmpty(), "No " + type.getSimpleName());

        return found.get(0);
    }

    /**
     * Depth-first over the component tree: a match that is itself a container is searched too, so
     * nested matches come after their parent.
     */
    private static <T> List<T> findAll(Container container, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        for(Component component : container.getComponents())
        {
            if(type.isInstance(component))
            {
                found.add(type.cast(component));
            }
            if(component instanceof Container)
            {
                found.addAll(findAll((Container) component, type));
            }
        }

        return found;
    }

    /**
     * Returns the first window of the type that is showing, or null; hidden windows are skipped.
     */
    private static <T extends Window> T findShowing(Class<T> type)
    {
        for(Window window : Window.getWindows())
        {
            if(type.isInstance(window) && window.isShowing())
            {
                return type.cast(window);
            }
        }

        return null;
    }

    private static <T extends Window> T waitForWindow(Class<T> type) throws Exception
    {
        // The lookup runs on the event thread inside the poll and once more afterwards to return
        // the window.
        waitFor(() -> findShowing(type) != null);

        return findShowing(type);
    }

    /**
     * The chooser sits inside a window created for it, so every showing window's tree is searched;
     * the match is handed out through the reference.
     */
    private static JFileChooser waitForFileChooser() throws Exception
    {
        AtomicReference<JFileChooser> fileChooser = new AtomicReference<>();
        waitFor(() -> {
            for(Window window : Window.getWindows())
            {
                if(window.isShowing() && window instanceof Container && !findAll(window, JFileChooser.class).isEmpty())
                {
                    fileChooser.set(findAll(window, JFileChooser.class).get(0));
                    return true;
                }
            }
            return false;
        });

        return fileChooser.get();
    }

    /**
     * Evaluates the condition on the event thread up to 200 times, 50 ms apart, so Swing state is
     * read from its own thread, and fails after about ten seconds plus the time the checks take.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception
    {
        for(int i = 0; i < 200; i++)
        {
            AtomicReference<Boolean> met = new AtomicReference<>(false);
            SwingUtilities.invokeAndWait(() -> met.set(condition.getAsBoolean()));
            if(met.get())
            {
                return;
            }
            Thread.sleep(50);
        }

        fail("Condition not met in time");
    }

    /**
     * Runs the block on the event thread and waits for it to finish; an exception thrown inside
     * comes back wrapped in an InvocationTargetException.
     */
    private static void onEdt(Runnable runnable) throws Exception
    {
        SwingUtilities.invokeAndWait(runnable);
    }

    /**
     * Binding port 0 makes the system pick an unused port; the socket is closed on return so the
     * server can bind it.
     */
    private static int freePort() throws IOException
    {
        try(ServerSocket socket = new ServerSocket(0))
        {
            return socket.getLocalPort();
        }
    }

    //endregion
}
