/*
 * Modal dialog that edits the accepted access tokens in a table and writes them back only when the
 * user saves. The constructor fills the shared table model from TokenAdministration's token list
 * before the components are built. The add and remove buttons change only that model. Save hands
 * the model's deleted list to removeTokens and then its current list to createOrUpdateTokens, but
 * only if the model reports a change. Cancel and the window's close button dispose the dialog and
 * drop the edits. Every action first commits an open cell edit so that the model holds what the
 * user typed.
 */
package com.calrilor.tool.core.ui.accessTokenManagement;

import com.calrilor.tool.core.PlentyText;
import com.calrilor.tool.core.handler.commands.helper.AccessTokenHelper;
import com.calrilor.tool.core.token.TokenAdministration;
import com.calrilor.tool.core.token.TokenBean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Dialog to manage the access tokens the rest server accepts when access token authentication is
 * enabled.
 */
public class AccessTokenManagementDialog extends JDialog
{
    //region Fields

    private final AccessTokenTableModel tableModel = new AccessTokenTableModel();

    /**
     * Backed by tableModel without a row sorter, so the selected view row is used directly as the
     * model index in removeToken.
     */
    private final JTable table = new JTable(tableModel);

    //endregion

    //region Constructor

    /**
     * Builds the modal dialog and loads the access tokens from the database.
     *
     * @param owner the configuration dialog
     */
    public AccessTokenManagementDialog(Window owner)
    {
        // APPLICATION_MODAL blocks input to the application's other windows, so showing the dialog
        // blocks until it is disposed.
        super(owner, PlentyText.getString("accessTokenManagementDialogTitle"), ModalityType.APPLICATION_MODAL);

        // Rows are loaded before the window is built or shown, so no insertion event is fired
        // here, unlike in addToken.
        for(TokenBean tokenBean : TokenAdministration.getInstance().getTokenBeanList())
        {
            tableModel.addToken(tokenBean);
        }

        initComponents();
    }

    //endregion

    //region Methods

    private void initComponents()
    {
        // Closing the window works like Cancel: nothing is written and unsaved rows are lost.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setFillsViewportHeight(true);
        // The two columns of 250 each add up to the 500 preferred width of the scroll pane below.
        table.getColumnModel().getColumn(0).setPreferredWidth(250);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(500, 250));

        JButton addButton = new JButton(PlentyText.getString("accessTokenManagementDialogAdd"));
        addButton.addActionListener(e -> addToken());

        JButton removeButton = new JButton(PlentyText.getString("accessTokenManagementDialogRemove"));
        removeButton.addActionListener(e -> removeToken());

        JButton saveButton = new JButton(PlentyText.getString("accessTokenManagementDialogSave"));
        saveButton.addActionListener(e -> saveAndClose());

        JButton cancelButton = new JButton(PlentyText.getString("accessTokenManagementDialogCancel"));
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
        // pack sizes the dialog to its contents' preferred sizes before it is centred over the
        // owner.
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Appends an empty, accepted token as last row and starts editing it.
     */
    private void addToken()
    {
        // Commits a pending edit in another row before the row count changes under the editor.
        stopEditing();

        tableModel.addToken(AccessTokenHelper.getDefaultAccessToken(""));

        int row = tableModel.getRowCount() - 1;
        // The model's addToken is followed by an explicit event; for example, with 3 rows the new
        // row has index 3 and the event covers 3 to 3.
        tableModel.fireTableRowsInserted(row, row);
        table.setRowSelectionInterval(row, row);
        // Opens the editor on column 0 of the new row so the user can type the token at once.
        table.editCellAt(row, 0);
    }

    /**
     * Removes the selected row from the model; with no selection getSelectedRow gives -1 and
     * nothing happens.
     */
    private void removeToken()
    {
        stopEditing();

        int row = table.getSelectedRow();
        if(row >= 0)
        {
            tableModel.removeToken(row);
            tableModel.fireTableRowsDeleted(row, row);
        }
    }

    /**
     * Writes the changed and removed tokens to the database and closes the dialog.
     */
    private void saveAndClose()
    {
        // Commits the cell being edited so that isSomethingChanged and the lists below include the
        // last typed value.
        stopEditing();

        // With no change nothing is written and the dialog only closes.
        if(tableModel.isSomethingChanged())
        {
            // Removals are written before creates and updates.
            TokenAdministration.getInstance().removeTokens(tableModel.getDeletedTokenList());
            TokenAdministration.getInstance().createOrUpdateTokens(tableModel.getTokenList());
        }

        // Closes after the writes; no result is checked here.
        dispose();
    }

    /**
     * Ends an open cell editor through stopCellEditing, which moves its value into the model; each
     * action calls this first.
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
