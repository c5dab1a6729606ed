/*
 * Backs a three-column Swing table of directory rules: each row is a DirectoryBean shown as its
 * path, an include-subdirectories flag and an access flag. Removals move the bean into a deleted
 * list and edits write into the row's bean; both set a change flag. A caller reads the live list,
 * the deleted list and the flag to decide what to save.
 */
package com.calrilor.tool.core.ui.directoryAccessDialog;

import com.calrilor.tool.core.PlentyText;
import com.calrilor.tool.core.security.DirectoryBean;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class DirectoryAccessTableModel extends AbstractTableModel
{
	/**
	 * Beans removed from the table, in removal order; only beans actually found in the live list
	 * are added.
	 */
	private ArrayList<DirectoryBean> deletedDirectoryList = new ArrayList<DirectoryBean>();
	private ArrayList<DirectoryBean> directoryBeanArrayList = new ArrayList<DirectoryBean>();
	/**
	 * True after any successful removal or cell edit; nothing here sets it back, and adding a row
	 * does not set it.
	 */
	private boolean somethingChanged = false;

	public DirectoryAccessTableModel()
	{
		super();
	}

	public void addDirectory(DirectoryBean directoryBean)
	{
		this.directoryBeanArrayList.add(directoryBean);
	}

	public void removeDirectory(DirectoryBean directoryBean)
	{
		boolean success;
		// Matching uses DirectoryBean equality; if no bean matches, the deleted list and flag stay
		// unchanged.
		success = this.directoryBeanArrayList.remove(directoryBean);

		if (success)
		{
			this.deletedDirectoryList.add(directoryBean);
			this.somethingChanged = true;
		}
	}

	public void removeDirectory(int rowIndex)
	{
		// A row index outside 0 to size-1 throws IndexOutOfBoundsException before any removal
		// happens.
		DirectoryBean directoryBean = this.directoryBeanArrayList.get(rowIndex);
		removeDirectory(directoryBean);
	}

	public ArrayList<DirectoryBean> getDirectoryList()
	{
		// The live list is returned, not a copy, so changes through it show up as table rows.
		return this.directoryBeanArrayList;
	}

	public ArrayList<DirectoryBean> getDeletedDirectoryList()
	{
		return deletedDirectoryList;
	}

	public boolean isSomethingChanged()
	{
		return this.somethingChanged;
	}

	@Override
	public int getRowCount()
	{
		return this.directoryBeanArrayList.size();
	}

	@Override
	public int getColumnCount()
	{
		return 3;
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		switch (columnIndex)
		{
			case 0:
				return PlentyText.getString("directoryAccessDialogDirectoryColumn");
			case 1:
				return PlentyText.getString("directoryAccessDialogIncludeSubdirectoriesColumn");
			case 2:
				return PlentyText.getString("directoryAccessDialogAccessColumn");
			// An unknown column gets an empty header, while getColumnClass and getValueAt return
			// null for the same case.
			default:
				return "";

		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		switch (columnIndex)
		{
			case 0:
				return String.class;
			case 1:
				// Declaring Boolean lets a JTable use its default check box renderer and editor
				// for both flag columns.
				return Boolean.class;
			case 2:
				return Boolean.class;
		}

		return null;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return true;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		DirectoryBean directoryBean = this.directoryBeanArrayList.get(rowIndex);

		switch (columnIndex)
		{
			case 0:
				return directoryBean.getPath();
			case 1:
				return directoryBean.getIncludeSubdirectories();
			case 2:
				return directoryBean.getAccess();
		}

		return null;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		DirectoryBean directoryBean = this.directoryBeanArrayList.get(rowIndex);

		switch (columnIndex)
		{
			case 0:
				directoryBean.setPath((String) aValue);
				break;
			case 1:
				// The Boolean cast matches the column class, so the check box editor's value
				// passes straight through.
				directoryBean.setIncludeSubdirectories((Boolean) aValue);
				break;
			case 2:
				directoryBean.setAccess((Boolean) aValue);
				break;
		}

		this.directoryBeanArrayList.set(rowIndex, directoryBean);

		// Fires an update for this single cell so the view repaints it.
		fireTableCellUpdated(rowIndex, columnIndex);

		this.somethingChanged = true;
	}
}
