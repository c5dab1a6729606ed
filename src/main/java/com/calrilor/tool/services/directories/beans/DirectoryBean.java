/*
 * Mutable bean for one file system entry: its path, name, type, hidden, readable and writable
 * flags, and a list of child entries of the same type, so the beans form a tree.
 */
package com.calrilor.tool.services.directories.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A file system entry of the directory browser with its access flags and, down to the requested
 * depth, its children.
 */
public class DirectoryBean
{
	private String path;
	private String name;
	private String type;
	private boolean hidden;
	private boolean readable;
	private boolean writable;
	/**
	 * Starts as an empty list, so a bean without children returns an empty list rather than null
	 * unless setChildren is given null.
	 */
	private List<DirectoryBean> children = new ArrayList<>();

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public boolean isReadable()
	{
		return readable;
	}

	public void setReadable(boolean readable)
	{
		this.readable = readable;
	}

	public boolean isWritable()
	{
		return writable;
	}

	public void setWritable(boolean writable)
	{
		this.writable = writable;
	}

	/**
	 * Returns the list itself, so adding to it changes this bean's children.
	 */
	public List<DirectoryBean> getChildren()
	{
		return children;
	}

	/**
	 * Replaces the list reference; the given list is not copied.
	 */
	public void setChildren(List<DirectoryBean> children)
	{
		this.children = children;
	}
}
