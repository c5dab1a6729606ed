/*
 * Backs a two-column Swing table of tokens, each row a TokenBean shown as its token text and its
 * description. Rows removed through removeToken move into a separate deleted list, and cell edits
 * write straight into the row's bean. Both set a change flag, so a caller can read the live list,
 * the deleted list and the flag to decide what to save.
 */
package com.calrilor.tool.core.ui.accessTokenManagement;

import com.calrilor.tool.core.PlentyText;
import com.calrilor.tool.core.token.TokenBean;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class AccessTokenTableModel extends AbstractTableModel
{
	private ArrayList<TokenBean> tokenList = new ArrayList<>();
	/**
	 * Holds beans taken out of the table, in removal order; a bean lands here only if it was
	 * really found in tokenList.
	 */
	private ArrayList<TokenBean> deletedTokenList = new ArrayList<>();
	/**
	 * Set by a successful removal or any cell edit and never cleared here; adding a row leaves it
	 * as it is.
	 */
	private boolean somethingChanged = false;

	public AccessTokenTableModel()
	{

	}

	public void addToken(TokenBean tokenBean)
	{
		this.tokenList.add(tokenBean);
	}

	private void removeToken(TokenBean tokenBean)
	{
		boolean success;
		// Matching uses TokenBean equality; with no match nothing moves and the flag keeps its
		// value.
		success = this.tokenList.remove(tokenBean);

		if (success)
		{
			deletedTokenList.add(tokenBean);
			somethingChanged = true;
		}
	}

	void removeToken(int rowIndex)
	{
		// An index outside 0 to size-1 throws IndexOutOfBoundsException from ArrayList.get.
		TokenBean tokenBean = this.tokenList.get(rowIndex);
		removeToken(tokenBean);
	}

	ArrayList<TokenBean> getTokenList()
	{
		// Returns the field itself, so a caller changing this list changes the table's rows.
		return tokenList;
	}

	ArrayList<TokenBean> getDeletedTokenList()
	{
		return deletedTokenList;
	}

	boolean isSomethingChanged()
	{
		return somethingChanged;
	}

	@Override
	public int getColumnCount()
	{
		return 2;
	}

	@Override
	public int getRowCount()
	{
		return this.tokenList.size();
	}

	@Override
	public String getColumnName(int column)
	{
		switch (column)
		{
			case 0:
				return PlentyText.getString("accessTokenManagementDialogAccessTokenColumn");
			case 1:
				return PlentyText.getString("accessTokenManagementDialogAccessTokenDescriptionColumn");
		}

		return null;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Row index is the list index; column 0 gives the token, 1 the description, any other
		// column null.
		TokenBean accessToken = this.tokenList.get(rowIndex);

		switch (columnIndex)
		{
			case 0:
				return accessToken.getToken();
			case 1:
				return accessToken.getDescription();
		}

		return null;
	}

	public TokenBean getAccessToken(int rowIndex)
	{
		return this.tokenList.get(rowIndex);
	}

	@Override
	public Class getColumnClass(int columnIndex)
	{
		switch (columnIndex)
		{
			case 0:
				return String.class;
			case 1:
				return String.class;
		}

		return null;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return true;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		TokenBean tokenBean = tokenList.get(rowIndex);

		switch (columnIndex)
		{
			case 0:
				// The cast relies on the editor handing back a String, matching String.class from
				// getColumnClass.
				tokenBean.setToken((String) aValue);
				break;
			case 1:
				tokenBean.setDescription((String) aValue);
				break;
		}

		this.tokenList.set(rowIndex, tokenBean);

		// Tells a listening JTable to redraw just this one cell.
		fireTableCellUpdated(rowIndex, columnIndex);

		somethingChanged = true;
	}
}
