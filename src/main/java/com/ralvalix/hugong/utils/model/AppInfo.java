/*
 * Plain data holder for an app's name, content text, ticker text, an integer id that defaults to
 * 1, and an icon resource that defaults to the launcher icon.
 */
package com.ralvalix.hugong.utils.model;

import com.ralvalix.hugong.R;

public class AppInfo {
	private String name;
	private String content;
	private String ticker;
	private int id = 1;
	private int icon = R.mipmap.ic_launcher;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTicker() {
		return ticker;
	}

	public void setTicker(String ticker) {
		this.ticker = ticker;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
