package com.calrilor.tool.core.ui.DomainAccessDialog;

/**
 * Interface for updating from and to index when reordering a row in a {@link javax.swing.JTable}
 */
public interface Reorderable
{
    /**
     * Implementations decide how toIndex is read; DomainAccessTableModel treats it as the
     * insertion point before fromIndex is removed.
     */
    void reorder(int fromIndex, int toIndex);
}
