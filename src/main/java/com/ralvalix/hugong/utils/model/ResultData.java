/*
 * Result holder with a title, a list of KeyValueList entries and a list of KeyValue details. The
 * lists are stored and returned as given and are null until set.
 */
package com.ralvalix.hugong.utils.model;

import java.util.List;

public class ResultData {
	private String title;

	private List<KeyValueList> entries;
	private List<KeyValue> details;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<KeyValueList> getEntries() {
		return entries;
	}

	public void setEntries(List<KeyValueList> entries) {
		this.entries = entries;
	}

	public List<KeyValue> getDetails() {
		return details;
	}

	public void setDetails(List<KeyValue> details) {
		this.details = details;
	}
}
