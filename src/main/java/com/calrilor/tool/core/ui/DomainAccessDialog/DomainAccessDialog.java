package com.calrilor.tool.core.ui.DomainAccessDialog;

import com.calrilor.tool.core.PlentyText;
import com.calrilor.tool.core.security.DomainAdministration;
import com.calrilor.tool.core.security.DomainBean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Dialog to edit the domains that may access the rest server. The order of the rows is the order
 * the domains are matched in; rows are moved by drag and drop.
 */
public class DomainAccessDialog extends JDialog
{
    //region Fields

    private static final Logger logger = LogManager.getLogger("CalriLor");

    private final DomainAccessTableModel tableModel = new DomainAccessTableModel();

    private final JTable table = new JTable(tableModel);

    //endregion

    //region Constructor

    /**
     * Builds the modal dialog and loads the domains from the database.
     *
     * @param owner the configuration dialog
     */
    public DomainAccessDialog(Window owner)
    {
        super(owner, PlentyText.getString("domainAccessDialogTitle"), ModalityType.APPLICATION_MODAL);

        for(DomainBean domainBean : DomainAdministration.loadAllFromDataBase())
        {
            // The database keeps "%" as wildcard, the user writes "*".
            domainBean.setDomain(domainBean.getDomain().replace("%", "*"));
            tableModel.addDomain(domainBean);
        }

        initComponents();
    }

    //endregion

    //region Methods

    private void initComponents()
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setDragEnabled(true);
        table.setDropMode(DropMode.INSERT_ROWS);
        table.setTransferHandler(new TableRowTransferHandler(table));
        table.setFillsViewportHeight(true);
        table.getColumnModel().getColumn(0).setPreferredWidth(300);

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(450, 250));

        JButton addButton = new JButton(PlentyText.getString("domainAccessDialogAdd"));
        addButton.addActionListener(e -> addDomain());

        JButton removeButton = new JButton(PlentyText.getString("domainAccessDialogRemove"));
        removeButton.addActionListener(e -> removeDomain());

        JButton saveButton = new JButton(PlentyText.getString("domainAccessDialogSave"));
        saveButton.addActionListener(e -> saveAndClose());

        JButton cancelButton = new JButton(PlentyText.getString("domainAccessDialogCancel"));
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
     * Appends an empty, allowed domain as last row and starts editing it.
     */
    private void addDomain()
    {
        stopEditing();

        DomainBean domainBean = new DomainBean();
        domainBean.setDomain("");
        domainBean.setAccess(true);
        domainBean.setPosition(tableModel.getRowCount());

        tableModel.addDomain(domainBean);

        int row = tableModel.getRowCount() - 1;
        tableModel.fireTableRowsInserted(row, row);
        table.setRowSelectionInterval(row, row);
        table.editCellAt(row, 0);
    }

    private void removeDomain()
    {
        stopEditing();

        int row = table.getSelectedRow();
        if(row >= 0)
        {
            tableModel.removeDomain(row);
            tableModel.fireTableRowsDeleted(row, row);
        }
    }

    /**
     * Writes the changed and removed domains to the database and closes the dialog.
     */
    private void saveAndClose()
    {
        stopEditing();

        if(tableModel.isSomethingChanged())
        {
            // Removed first, so a domain removed and added again stays in the database.
            DomainAdministration.removeDeletedDomains(tableModel.getDeletedDomainList());

            if(!DomainAdministration.addAndUpdateDomainList(tableModel.getDomainList()))
            {
                logger.error("Could not save domain list!");
                JOptionPane.showMessageDialog(this, PlentyText.getString("domainAccessDialogSaveError"), getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        dispose();
    }

    private void stopEditing()
    {
        if(table.isEditing())
        {
            table.getCellEditor().stopCellEditing();
        }
    }

    //endregion
}
