/*
 * Holds a column's id, name and second-column marker, filled through setters. MainActivity uses
 * the name as the tab title and the id in the items and slide urls.
 */
package com.zenbefen.android.factory.bean;

/** A column of a module. */
public class TagBean {

	private String id;
	private String name;
	private String haveSecondColumn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHaveSecondColumn() {
		return haveSecondColumn;
	}

	public void setHaveSecondColumn(String haveSecondColumn) {
		this.haveSecondColumn = haveSecondColumn;
	}
}
