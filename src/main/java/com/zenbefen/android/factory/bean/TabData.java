/*
 * Pairs a tab's title with an untyped tag; MainActivity stores the column's TagBean there.
 */
package com.zenbefen.android.factory.bean;

public class TabData {

	private String title;
	private Object tag;

	public TabData(String title, Object tag) {
		this.title = title;
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public Object getTag() {
		return tag;
	}
}
