/*
 * Modal dialog that edits the directories the file services may read and write, kept in a table
 * until the user saves. The constructor loads every stored directory from DirectoryAdministration
 * into the table model before building the components. Add picks a directory with a file chooser
 * and appends it as a row. Remove drops the selected row. Save first removes the deleted
 * directories and then adds or updates the current list. A failed save shows an error and keeps
 * the dialog open, while Cancel or closing the window discards the edits.
 */
package com.calrilor.tool.core.ui.directoryAccessDialog;

import com.calrilor.tool.core.PlentyText;
import com.calrilor.tool.core.security.DirectoryAdministration;
import com.calrilor.tool.core.security.DirectoryBean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Dialog to edit the directories the file services may read and write.
 */
public class DirectoryAccessDialog extends JDialog
{
    //region Fields

    private final DirectoryAccessTableModel tableModel = new DirectoryAccessTableModel();

    /**
     * Backed by tableModel without a row sorter, so view row indexes are used directly as model
     * indexes.
     */
    private final JTable table = new JTable(tableModel);

    //endregion

    //region Constructor

    /**
     * Builds the modal dialog and loads the directories from the database.
     *
     * @param owner the configuration dialog
     */
    public DirectoryAccessDialog(Window owner)
    {
        // Application modal, so showing the dialog blocks until it is disposed.
        super(owner, PlentyText.getString("directoryAccessDialogTitle"), ModalityType.APPLICATION_MODAL);

        // Rows are loaded before the window exists, so no insertion events are fired for them.
        for(DirectoryBean directoryBean : DirectoryAdministration.loadAllFromDatabase())
        {
            tableModel.addDirectory(directoryBean);
        }

        initComponents();
    }

    //endregion

    //region Methods

    private void initComponents()
    {
        // Closing the window writes nothing, like Cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setFillsViewportHeight(true);
        // Only the first column gets a preferred width, 300 of the scroll pane's 550.
        table.getColumnModel().getColumn(0).setPreferredWidth(300);

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(550, 250));

        JButton addButton = new JButton(PlentyText.getString("directoryAccessDialogAdd"));
        addButton.addActionListener(e -> addDirectory());

        JButton removeButton = new JButton(PlentyText.getString("directoryAccessDialogRemove"));
        removeButton.addActionListener(e -> removeDirectory());

        JButton saveButton = new JButton(PlentyText.getString("directoryAccessDialogSave"));
        saveButton.addActionListener(e -> saveAndClose());

        JButton cancelButton = new JButton(PlentyText.getString("directoryAccessDialogCancel"));
        cancelButton.addActionListener(e -> dispose());

        JPanel editPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        editPanel.add(addButton);
        editPanel.add(removeButton);

        JPanel closePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        closePanel.add(saveButton);
        closePanel.add(cancelButton);

        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.add(editPanel, BorderLayout.WEST);
        buttonPanel.add(closePanel, BorderLayout.EAST);

        JPanel contentPanel = new JPanel(new BorderLayout(0, 5));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.add(scrollPane, BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(contentPanel);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Lets the user choose a directory and appends it as allowed row including its subdirectories.
     */
    private void addDirectory()
    {
        // Commits a pending cell edit before a new row is appended.
        stopEditing();

        JFileChooser fileChooser = new JFileChooser();
        // The chooser allows only directories, so the selected file is always a directory.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // Starts beside the selected row's directory.
        int selectedRow = table.getSelectedRow();
        // Both checks are needed: with no selected row, or a row whose path gives no File, the
        // chooser keeps its default start directory.
        if(selectedRow >= 0 && tableModel.getDirectoryList().get(selectedRow).getPathAsFile() != null)
        {
            fileChooser.setCurrentDirectory(tableModel.getDirectoryList().get(selectedRow).getPathAsFile());
        }

        // A cancelled chooser adds no row.
        if(fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            // The row starts with an empty path, which setValueAt below fills with the chosen
            // directory.
            tableModel.addDirectory(new DirectoryBean(null, "", true, true));

            int row = tableModel.getRowCount() - 1;
            // The insertion event comes before setValueAt so the table knows the row before it is
            // updated; for example, with 2 rows the new row has index 2.
            tableModel.fireTableRowsInserted(row, row);
            // Set through the model, so the new row counts as a change.
            tableModel.setValueAt(fileChooser.getSelectedFile().getAbsolutePath(), row, 0);
            // Selecting the new row means the next Add starts the chooser beside this directory.
            table.setRowSelectionInterval(row, row);
        }
    }

    /**
     * Removes the selected row from the model; with no selection (-1) nothing happens.
     */
    private void removeDirectory()
    {
        stopEditing();

        int row = table.getSelectedRow();
        if(row >= 0)
        {
            tableModel.removeDirectory(row);
            tableModel.fireTableRowsDeleted(row, row);
        }
    }

    /**
     * Writes the changed and removed directories to the database and closes the dialog.
     */
    private void saveAndClose()
    {
        // Commits the cell being edited so that the change check and the lists include it.
        stopEditing();

        // With no change nothing is written and the dialog simply closes.
        if(tableModel.isSomethingChanged())
        {
            // Removed first, so a directory removed and added again stays in the database.
            DirectoryAdministration.removeDeletedDirectories(tableModel.getDeletedDirectoryList());

            // When adding or updating fails, the message is shown and the dialog stays open with
            // its rows, and the removals written above stay in effect.
            if(!DirectoryAdministration.addAndUpdateDirectoryList(tableModel.getDirectoryList()))
            {
                JOptionPane.showMessageDialog(this, PlentyText.getString("directoryAccessDialogSaveError"), getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // Reached after a successful save or when nothing changed.
        dispose();
    }

    /**
     * Ends an open cell editor so its value reaches the model; each action calls this first.
     */
    private void stopEditing()
    {
        if(table.isEditing())
        {
            table.getCellEditor().stopCellEditing();
        }
    }

    //endregion
}
