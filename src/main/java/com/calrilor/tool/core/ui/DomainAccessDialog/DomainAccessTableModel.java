/*
 * Backs a two-column Swing table over an in-memory list of domain beans, showing each bean's
 * domain text and a Boolean access flag, with both columns editable. Removals move beans into a
 * separate deleted list. Removals, cell edits and reorders all set a change flag. A caller can
 * then read the remaining list, the deleted list and isSomethingChanged to decide what to store.
 * reorder implements Reorderable for moving a row within the JTable and renumbers every bean's
 * position to match its new index.
 */
package com.calrilor.tool.core.ui.DomainAccessDialog;

import com.calrilor.tool.core.PlentyText;
import com.calrilor.tool.core.security.DomainBean;

import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.table.AbstractTableModel;

public class DomainAccessTableModel extends AbstractTableModel implements Reorderable
{
    /**
     * Collects the beans removed through removeDomain. This class never clears it.
     */
    private ArrayList<DomainBean> deletedDomainList = new ArrayList<>();

    private ArrayList<DomainBean> domainBeanArrayList = new ArrayList<>();

    /**
     * Set by removals, cell edits and reorders. addDomain leaves the flag unchanged and fires no
     * table event.
     */
    private boolean somethingChanged = false;

    public void addDomain(DomainBean domainBean)
    {
        domainBeanArrayList.add(domainBean);
    }

    public void removeDomain(DomainBean domainBean)
    {
        // Only a bean actually found in the list, compared with its equals method, is recorded as
        // deleted and marks a change. Removing a bean that is not in the list does nothing.
        if(domainBeanArrayList.remove(domainBean))
        {
            deletedDomainList.add(domainBean);

            somethingChanged = true;
        }

    }

    public void removeDomain(int rowIndex)
    {
        // A rowIndex outside the list makes the list throw an IndexOutOfBoundsException.
        DomainBean domainBean = domainBeanArrayList.get(rowIndex);

        removeDomain(domainBean);
    }

    public ArrayList<DomainBean> getDomainList()
    {
        return domainBeanArrayList;
    }

    public ArrayList<DomainBean> getDeletedDomainList()
    {
        return deletedDomainList;
    }

    public boolean isSomethingChanged()
    {
        return somethingChanged;
    }

    @Override
    public int getRowCount()
    {
        return domainBeanArrayList.size();
    }

    @Override
    public int getColumnCount()
    {
        return 2;
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        switch(columnIndex)
        {
            case 0:
            {
                return PlentyText.getString("domainAccessDialogDomainColumn");
            }
            case 1:
            {
                return PlentyText.getString("domainAccessDialogAccess");
            }
            default:
            {
                return "";
            }
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        switch(columnIndex)
        {
            case 0:
            {
                return String.class;
            }
            case 1:
            {
                // Declaring Boolean lets JTable's default renderer and editor show this column as
                // a checkbox.
                return Boolean.class;
            }
            default:
            {
                return null;
            }
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        switch(columnIndex)
        {
            case 0:
            case 1:
            {
                return true;
            }
            default:
            {
                return false;
            }
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        DomainBean domainBean = domainBeanArrayList.get(rowIndex);

        switch(columnIndex)
        {
            case 0:
            {
                return domainBean.getDomain();
            }
            case 1:
            {
                return domainBean.getAccess();
            }
            default:
            {
                return null;
            }
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        DomainBean domainBean = domainBeanArrayList.get(rowIndex);
        switch(columnIndex)
        {
            case 0:
            {
                // The casts rely on the editors supplying a String for column 0 and a Boolean for
                // column 1, which matches getColumnClass.
                domainBean.setDomain((String) aValue);
                break;
            }
            case 1:
            {
                domainBean.setAccess((Boolean) aValue);
                break;
            }
            default:
            {
                // Do nothing
            }
        }

        domainBeanArrayList.set(rowIndex, domainBean);

        fireTableCellUpdated(rowIndex, columnIndex);

        // The flag is set even when the new value equals the old one.
        somethingChanged = true;
    }

    @Override
    public void reorder(int fromIndex, int toIndex)
    {
        DomainBean item = domainBeanArrayList.get(fromIndex);
        domainBeanArrayList.remove(fromIndex);

        // toIndex is the insertion point counted before the item is removed. Moving a row down
        // shifts the rows after it up by one, hence toIndex - 1. Example with A,B,C,D:
        // reorder(0,3) removes A to give B,C,D, then inserts A at 2 to give B,C,A,D. reorder(3,1)
        // removes D to give A,B,C, then inserts D at 1 to give A,D,B,C.
        if(toIndex < fromIndex)
        {
            domainBeanArrayList.add(toIndex, item);
        }
        else
        {
            domainBeanArrayList.add(toIndex - 1, item);
        }

        ListIterator<DomainBean> beanIterator = domainBeanArrayList.listIterator();

        while(beanIterator.hasNext())
        {
            DomainBean bean = beanIterator.next();
            // After next(), previousIndex() is the index of the bean just returned. Positions
            // therefore become 0, 1, 2 and so on, in the new order.
            bean.setPosition(beanIterator.previousIndex());
        }

        // Every row between the two indexes may have moved, so the whole table is refreshed.
        fireTableDataChanged();

        somethingChanged = true;
    }
}
