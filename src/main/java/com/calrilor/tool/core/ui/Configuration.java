/*
 * Swing dialog that edits the startup settings held by PlentyArguments and applies them to the
 * running rest server, the language and the autostart service. It is built once, and on each show
 * loadValues copies the current settings into the controls and attaches a listener to the http and
 * ssl connectors, so the status labels follow them. Save first commits any typed spinner text and
 * writes every value into the arguments. It then moves, starts or stops connectors depending on
 * which ports really changed, saves the property file, and applies language and autostart before
 * hiding. Cancel and the close button only hide the dialog, so the next show reloads the settings
 * and unsaved edits are gone.
 */
package com.calrilor.tool.core.ui;

import com.calrilor.tool.core.PlentyText;
import com.calrilor.tool.core.StartupProperties;
import com.calrilor.tool.core.arguments.PlentyArguments;
import com.calrilor.tool.core.services.AutostartService;
import com.calrilor.tool.core.ui.DomainAccessDialog.DomainAccessDialog;
import com.calrilor.tool.core.ui.accessTokenManagement.AccessTokenManagementDialog;
import com.calrilor.tool.core.ui.directoryAccessDialog.DirectoryAccessDialog;
import com.calrilor.tool.helper.InputHelper;
import com.calrilor.tool.server.rest.PlentyRestServer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.util.component.LifeCycle;

/**
 * Configuration dialog of the tray icon: ports, HTTP server, temp directory, update check, access
 * token authentication, language and autostart, and the entries to the domain access, directory
 * access and access token management dialogs.
 */
public class Configuration extends JDialog
{
    //region Fields

    private static final Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Protocol names the rest server matches its connectors with.
     */
    private static final String HTTP_CONNECTOR_PROTOCOL = "http";
    private static final String SSL_CONNECTOR_PROTOCOL = "ssl";

    /**
     * Language codes {@link PlentyText#setLocaleByName(String)} knows.
     */
    private static final String[] LANGUAGES = {"de", "en"};

    private final JLabel httpsPortLabel = new JLabel();
    /**
     * Both port spinners come from createPortSpinner, so their arrows and editor stay within 1024
     * to 65535.
     */
    private final JSpinner httpsPortSpinner = createPortSpinner();
    private final JLabel httpsStatusLabel = new JLabel();
    private final JCheckBox enableHttpCheckBox = new JCheckBox();
    private final JLabel httpPortLabel = new JLabel();
    private final JSpinner httpPortSpinner = createPortSpinner();
    private final JLabel httpStatusLabel = new JLabel();
    private final JLabel tempDirLabel = new JLabel();
    private final JTextField tempDirTextField = new JTextField(24);
    private final JButton tempDirButton = new JButton("...");
    private final JCheckBox checkUpdatesCheckBox = new JCheckBox();
    private final JCheckBox accessTokenAuthenticationCheckBox = new JCheckBox();
    private final JLabel languageLabel = new JLabel();
    /**
     * The combo box holds the language codes; the renderer set in initComponents shows each one as
     * a language name, while getSelectedItem still returns the code.
     */
    private final JComboBox<String> languageComboBox = new JComboBox<>(LANGUAGES);
    private final JCheckBox autostartCheckBox = new JCheckBox();
    private final JButton domainAccessButton = new JButton();
    private final JButton directoryAccessButton = new JButton();
    private final JButton accessTokenManagementButton = new JButton();
    private final JButton saveButton = new JButton();
    private final JButton cancelButton = new JButton();

    /**
     * Language shown when the dialog was opened; only a different choice changes the locale.
     */
    private String loadedLanguage;

    /**
     * Refreshes the server status labels whenever a connector starts, stops or fails.
     */
    private final LifeCycle.Listener connectorListener = new ConnectorListener();

    //endregion

    //region Constructor

    /**
     * Builds the dialog; the values are read each time it is shown.
     */
    public Configuration()
    {
        super();

        initComponents();
        // Texts are set after the components exist, since setTexts writes into them; it runs again
        // on save when the language changes.
        setTexts();
    }

    //endregion

    //region Methods

    /**
     * Reads the current settings into the controls before the dialog is shown.
     *
     * @param visible true to show the dialog
     */
    @Override
    public void setVisible(boolean visible)
    {
        // loadValues runs before the dialog appears, so the controls never show values from an
        // earlier, unsaved edit; hiding skips it.
        if(visible)
        {
            loadValues();
        }

        super.setVisible(visible);
    }

    private void initComponents()
    {
        // Closing only hides the dialog, so this instance and its components are reused for the
        // next show.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        // Text fields share the copy, cut and paste menu.
        ((JSpinner.DefaultEditor) httpsPortSpinner.getEditor()).getTextField().setComponentPopupMenu(InputHelper.getDefaultTextFieldOptionsMenu());
        ((JSpinner.DefaultEditor) httpPortSpinner.getEditor()).getTextField().setComponentPopupMenu(InputHelper.getDefaultTextFieldOptionsMenu());
        tempDirTextField.setComponentPopupMenu(InputHelper.getDefaultTextFieldOptionsMenu());

        languageComboBox.setRenderer(new DefaultListCellRenderer()
        {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                // Each code becomes a Locale, and its language is named in that same language,
                // e.g. "de" is shown as Deutsch and "en" as English.
                Locale locale = Locale.forLanguageTag(String.valueOf(value));

                return super.getListCellRendererComponent(list, locale.getDisplayLanguage(locale), index, isSelected, cellHasFocus);
            }
        });

        // The http port can only be edited while http is enabled; loadValues sets the same state
        // when the dialog is shown.
        enableHttpCheckBox.addActionListener(e -> httpPortSpinner.setEnabled(enableHttpCheckBox.isSelected()));
        tempDirButton.addActionListener(e -> chooseTempDir());
        // Each click builds a new dialog owned by this one; the domain dialog reads its rows in
        // its constructor, so it always shows the current database state.
        domainAccessButton.addActionListener(e -> new DomainAccessDialog(this).setVisible(true));
        directoryAccessButton.addActionListener(e -> new DirectoryAccessDialog(this).setVisible(true));
        accessTokenManagementButton.addActionListener(e -> new AccessTokenManagementDialog(this).setVisible(true));
        saveButton.addActionListener(e -> saveAndClose());
        // Cancel writes nothing back to the arguments.
        cancelButton.addActionListener(e -> setVisible(false));

        JPanel settingsPanel = new JPanel(new GridBagLayout());
        settingsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

        JPanel tempDirPanel = new JPanel(new BorderLayout(5, 0));
        tempDirPanel.add(tempDirTextField, BorderLayout.CENTER);
        tempDirPanel.add(tempDirButton, BorderLayout.EAST);

        // The settings take eight rows, 0 to 7, in display order; the last addRow passes row
        // without incrementing, as no row follows.
        int row = 0;
        addRow(settingsPanel, row++, httpsPortLabel, httpsPortSpinner, httpsStatusLabel);
        addRow(settingsPanel, row++, null, enableHttpCheckBox, null);
        addRow(settingsPanel, row++, httpPortLabel, httpPortSpinner, httpStatusLabel);
        addRow(settingsPanel, row++, tempDirLabel, tempDirPanel, null);
        addRow(settingsPanel, row++, null, checkUpdatesCheckBox, null);
        addRow(settingsPanel, row++, null, accessTokenAuthenticationCheckBox, null);
        addRow(settingsPanel, row++, languageLabel, languageComboBox, null);
        addRow(settingsPanel, row, null, autostartCheckBox, null);

        JPanel accessPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        accessPanel.add(domainAccessButton);
        accessPanel.add(directoryAccessButton);
        accessPanel.add(accessTokenManagementButton);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(saveButton);
        buttonPanel.add(cancelButton);

        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(accessPanel, BorderLayout.NORTH);
        southPanel.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(settingsPanel, BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        // Pressing Enter in the dialog triggers save.
        getRootPane().setDefaultButton(saveButton);
    }

    /**
     * Every visible text comes from PlentyText in the current locale.
     */
    private void setTexts()
    {
        setTitle(PlentyText.getString("configurationDialogTitle"));
        httpsPortLabel.setText(PlentyText.getString("configurationDialogHttpsPort"));
        enableHttpCheckBox.setText(PlentyText.getString("configurationDialogEnableHttp"));
        httpPortLabel.setText(PlentyText.getString("configurationDialogHttpPort"));
        tempDirLabel.setText(PlentyText.getString("configurationDialogTempDir"));
        checkUpdatesCheckBox.setText(PlentyText.getString("configurationDialogCheckUpdatesAutomatically"));
        accessTokenAuthenticationCheckBox.setText(PlentyText.getString("configurationDialogAccessTokenAuthentication"));
        languageLabel.setText(PlentyText.getString("configurationDialogLanguage"));
        autostartCheckBox.setText(PlentyText.getString("configurationDialogAutostart"));
        domainAccessButton.setText(PlentyText.getString("domainAccessDialogTitle"));
        directoryAccessButton.setText(PlentyText.getString("directoryAccessDialogTitle"));
        accessTokenManagementButton.setText(PlentyText.getString("accessTokenManagementDialogTitle"));
        saveButton.setText(PlentyText.getString("configurationDialogSave"));
        cancelButton.setText(PlentyText.getString("configurationDialogCancel"));
    }

    /**
     * Fills the controls from the startup arguments, the rest server and the autostart service.
     */
    private void loadValues()
    {
        PlentyArguments arguments = PlentyArguments.getInstance();

        httpsPortSpinner.setValue(arguments.getHTTPSPort());
        httpPortSpinner.setValue(arguments.getHTTPPort());
        enableHttpCheckBox.setSelected(arguments.isEnableHTTP());
        // The port spinner follows the http flag, as the checkbox listener does on each click.
        httpPortSpinner.setEnabled(arguments.isEnableHTTP());
        tempDirTextField.setText(arguments.getTempDir());
        checkUpdatesCheckBox.setSelected(arguments.isCheckUpdatesAutomatically());
        accessTokenAuthenticationCheckBox.setSelected(arguments.isAccessTokenAuthenticationEnabled());
        // The current locale's language code is selected; a code not in LANGUAGES leaves the
        // previous selection, and loadedLanguage records whatever ends up selected.
        languageComboBox.setSelectedItem(PlentyText.getLocale().getLanguage());
        loadedLanguage = (String) languageComboBox.getSelectedItem();
        autostartCheckBox.setSelected(AutostartService.getInstance().isAutostartEnabled());

        // The listener is attached on each show, so the status labels also follow connector
        // changes while the dialog is open.
        PlentyRestServer.getInstance().addLifeCycleListenerOnConnector(HTTP_CONNECTOR_PROTOCOL, connectorListener);
        PlentyRestServer.getInstance().addLifeCycleListenerOnConnector(SSL_CONNECTOR_PROTOCOL, connectorListener);
        // Refreshes once now, since the listener reacts only to later connector changes.
        refreshServerStatus();
    }

    /**
     * Sets each status label from whether its connector runs; the listener callbacks reach this
     * method through invokeLater.
     */
    private void refreshServerStatus()
    {
        httpsStatusLabel.setText(getStatusText(PlentyRestServer.getInstance().isHTTPSServerRunning()));
        httpStatusLabel.setText(getStatusText(PlentyRestServer.getInstance().isHTTPServerRunning()));
    }

    private String getStatusText(boolean running)
    {
        // Reuses the tray icon menu's status texts.
        return PlentyText.getString(running ? "trayIconMenuItemStatusRunning" : "trayIconMenuItemStatusStopped");
    }

    private void chooseTempDir()
    {
        // The chooser opens in the directory typed in the field; only a confirmed choice replaces
        // the text, as an absolute path.
        JFileChooser fileChooser = new JFileChooser(tempDirTextField.getText());
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        if(fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            File directory = fileChooser.getSelectedFile();
            tempDirTextField.setText(directory.getAbsolutePath());
        }
    }

    /**
     * Takes the values over into the startup arguments, moves the running connectors to changed
     * ports, saves the property file and applies language and autostart.
     */
    private void saveAndClose()
    {
        PlentyArguments arguments = PlentyArguments.getInstance();
        PlentyRestServer server = PlentyRestServer.getInstance();

        // Commits typed text first; otherwise getValue would return the last committed port, and a
        // port just typed would be lost.
        commitEdit(httpsPortSpinner);
        commitEdit(httpPortSpinner);

        // The old ports are read before the setters, so the checks below compare against the ports
        // the connectors still use.
        Integer oldHttpsPort = arguments.getHTTPSPort();
        Integer oldHttpPort = arguments.getHTTPPort();

        arguments.setHTTPSPort((Integer) httpsPortSpinner.getValue());
        arguments.setHTTPPort((Integer) httpPortSpinner.getValue());
        arguments.setEnableHTTP(enableHttpCheckBox.isSelected());
        // A blank field keeps the previous temp directory, since empty text is never written.
        String tempDir = tempDirTextField.getText().trim();
        if(!tempDir.isEmpty())
        {
            arguments.setTempDir(tempDir);
        }
        arguments.setCheckUpdatesAutomatically(checkUpdatesCheckBox.isSelected());
        arguments.setAccessTokenAuthenticationEnabled(accessTokenAuthenticationCheckBox.isSelected());

        // The getters return the ports actually taken, so a refused port leaves the connector as
        // it is.
        Integer httpsPort = arguments.getHTTPSPort();
        Integer httpPort = arguments.getHTTPPort();

        // The https connector is moved only when its port changed and it is running, e.g. a change
        // from 7778 to 8443 calls changePortOnConnector(8443, "ssl"); a stopped connector is left
        // alone.
        if(!httpsPort.equals(oldHttpsPort) && server.isHTTPSServerRunning())
        {
            server.changePortOnConnector(httpsPort, SSL_CONNECTOR_PROTOCOL);
        }

        // With http enabled, the connector is started when its port changed or it is not running,
        // so enabling http on an unchanged port starts it; with http disabled, a running connector
        // is stopped.
        if(arguments.isEnableHTTP())
        {
            if(!httpPort.equals(oldHttpPort) || !server.isHTTPServerRunning())
            {
                server.addAndStartHTTPConnector(httpPort, connectorListener);
            }
        }
        else if(server.isHTTPServerRunning())
        {
            server.stopRunningConnector(HTTP_CONNECTOR_PROTOCOL);
        }

        // The property file is saved after all setters ran; a failure is only logged, and the
        // dialog still closes with the new values in effect.
        if(!StartupProperties.getInstance().saveProperties())
        {
            logger.error("Could not save properties!");
        }

        // The locale changes only when the choice differs from the one loaded; the texts are then
        // rewritten, and pack resizes the dialog to fit the new text lengths.
        String language = (String) languageComboBox.getSelectedItem();
        if(language != null && !language.equals(loadedLanguage))
        {
            PlentyText.setLocaleByName(language);
            setTexts();
            pack();
        }

        // Autostart is changed only when the checkbox differs from the service's current state.
        if(autostartCheckBox.isSelected() != AutostartService.getInstance().isAutostartEnabled())
        {
            AutostartService.getInstance().setAutostart(autostartCheckBox.isSelected());
        }

        // Hiding goes through the overridden setVisible, which loads nothing when hiding.
        setVisible(false);
    }

    /**
     * Takes over a port typed but not yet committed; an unparsable text keeps the last valid port.
     */
    private static void commitEdit(JSpinner spinner)
    {
        // The exception is swallowed so saving continues; the warning goes only to the log, and
        // the user sees no message.
        try
        {
            spinner.commitEdit();
        }
        catch(ParseException e)
        {
            logger.warn("Invalid port: {}", e.getMessage());
        }
    }

    private static JSpinner createPortSpinner()
    {
        // The spinner starts at 1024 and steps by 1.
        JSpinner spinner = new JSpinner(new SpinnerNumberModel(1024, 1024, 65535, 1));
        // Without the pattern the port would be shown with a grouping separator.
        spinner.setEditor(new JSpinner.NumberEditor(spinner, "#"));

        return spinner;
    }

    /**
     * Places up to three cells in one grid row: an optional label in column 0, the field in column
     * 1 stretched horizontally, and an optional status in column 2 at its natural size.
     */
    private static void addRow(JPanel panel, int row, JComponent label, JComponent field, JComponent status)
    {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = row;
        constraints.insets = new Insets(3, 3, 3, 3);
        constraints.anchor = GridBagConstraints.WEST;

        if(label != null)
        {
            constraints.gridx = 0;
            panel.add(label, constraints);
        }

        constraints.gridx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        // A field without status takes the status column as well.
        constraints.gridwidth = status == null ? 2 : 1;
        panel.add(field, constraints);
        // gridwidth is reset, so the status cell, added with the same constraints, spans only one
        // column.
        constraints.gridwidth = 1;

        if(status != null)
        {
            constraints.gridx = 2;
            constraints.fill = GridBagConstraints.NONE;
            constraints.weightx = 0;
            panel.add(status, constraints);
        }
    }

    //endregion

    //region Listener

    /**
     * Shows start, stop and failure of a connector in the status labels.
     */
    private class ConnectorListener implements LifeCycle.Listener
    {
        /**
         * Only the settled states (started, stopped and failed) refresh the labels.
         */
        @Override
        public void lifeCycleStarting(LifeCycle event)
        {
        }

        @Override
        public void lifeCycleStarted(LifeCycle event)
        {
            // The refresh is posted with invokeLater, so the labels change on the Swing event
            // thread whatever thread calls the listener.
            SwingUtilities.invokeLater(Configuration.this::refreshServerStatus);
        }

        @Override
        public void lifeCycleFailure(LifeCycle event, Throwable cause)
        {
            // Logs only the cause's message before refreshing the labels.
            logger.error("Connector failed: {}", cause.getMessage());
            SwingUtilities.invokeLater(Configuration.this::refreshServerStatus);
        }

        @Override
        public void lifeCycleStopping(LifeCycle event)
        {
        }

        @Override
        public void lifeCycleStopped(LifeCycle event)
        {
            SwingUtilities.invokeLater(Configuration.this::refreshServerStatus);
        }
    }

    //endregion
}
