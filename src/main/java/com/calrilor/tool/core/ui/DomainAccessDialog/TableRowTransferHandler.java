/*
 * Lets the user reorder a JTable's rows by dragging. The dragged data is only the index of the row
 * selected when the drag began. A drop at another place asks the table model, cast to Reorderable,
 * to move that row there. canImport accepts only drops onto this table that carry the row index
 * flavor and switches the cursor to match, and exportDone resets the cursor once the drag ends.
 * After a move, the row is selected again at its new index.
 */
package com.calrilor.tool.core.ui.DomainAccessDialog;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSource;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Moves a row of a {@link JTable} by drag and drop; the table model has to be {@link Reorderable}.
 */
public class TableRowTransferHandler extends TransferHandler
{
    private static final Logger logger = LogManager.getLogger("CalriLor");

    /**
     * The dragged value is the index of the row it was taken from.
     */
    private final DataFlavor rowIndexFlavor = new DataFlavor(Integer.class, "Integer Row Index");

    private final JTable table;

    /**
     * Creates the handler for the given table.
     *
     * @param table the table whose rows are moved
     */
    public TableRowTransferHandler(JTable table)
    {
        this.table = table;
    }

    @Override
    protected Transferable createTransferable(JComponent component)
    {
        // The index is read when the drag starts, so later selection changes do not affect which
        // row moves; with no selection it is -1, which importData ignores.
        final Integer rowIndex = table.getSelectedRow();

        return new Transferable()
        {
            @Override
            public DataFlavor[] getTransferDataFlavors()
            {
                return new DataFlavor[]{rowIndexFlavor};
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor)
            {
                return rowIndexFlavor.equals(flavor);
            }

            @Override
            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
            {
                if(!isDataFlavorSupported(flavor))
                {
                    throw new UnsupportedFlavorException(flavor);
                }

                return rowIndex;
            }
        };
    }

    @Override
    public boolean canImport(TransferSupport support)
    {
        boolean canImport = support.getComponent() == table && support.isDrop() && support.isDataFlavorSupported(rowIndexFlavor);
        // The cursor shows at once whether a drop here would be accepted.
        table.setCursor(canImport ? DragSource.DefaultMoveDrop : DragSource.DefaultMoveNoDrop);

        return canImport;
    }

    @Override
    public int getSourceActions(JComponent component)
    {
        // Only MOVE is offered, so a drag never copies a row.
        return MOVE;
    }

    @Override
    public boolean importData(TransferSupport support)
    {
        if(!canImport(support))
        {
            return false;
        }

        JTable.DropLocation dropLocation = (JTable.DropLocation) support.getDropLocation();
        // In INSERT_ROWS mode the row is the index the dragged row would be inserted before; any
        // value outside 0 to rowCount becomes rowCount, which appends at the end.
        int toIndex = dropLocation.getRow();
        int rowCount = table.getModel().getRowCount();

        if(toIndex < 0 || toIndex > rowCount)
        {
            toIndex = rowCount;
        }

        try
        {
            Integer fromIndex = (Integer) support.getTransferable().getTransferData(rowIndexFlavor);

            // Dropping a row onto its own place or right below it leaves the order as it is.
            if(fromIndex >= 0 && fromIndex != toIndex && fromIndex + 1 != toIndex)
            {
                ((Reorderable) table.getModel()).reorder(fromIndex, toIndex);

                // Removing the row from above the target shifts the target up by one: moving row 1
                // to insert index 4 leaves it at index 3, while moving row 4 to index 1 leaves it
                // at index 1.
                int selectedRow = toIndex > fromIndex ? toIndex - 1 : toIndex;
                table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);

                return true;
            }
        }
        catch(UnsupportedFlavorException | IOException e)
        {
            // A missing flavor or a failed read is logged, and the drop reports false.
            logger.error(e);
        }

        return false;
    }

    @Override
    protected void exportDone(JComponent component, Transferable data, int action)
    {
        // Restores the default cursor that canImport changed during the drag, whether or not the
        // drop succeeded.
        table.setCursor(Cursor.getDefaultCursor());
    }
}
