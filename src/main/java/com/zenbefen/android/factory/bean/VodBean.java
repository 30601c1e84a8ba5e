/*
 * Holds an audio item's id, title and duration, filled by VodJsonParse. It is Serializable so the
 * adapter can pass the list in a Bundle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** An audio item of a column. */
public class VodBean implements Serializable {

	private String id;
	private String title;
	private String duration;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
