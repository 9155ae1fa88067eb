/*
 * Mutable pair of width and height used to size a popup window.
 */
package com.ralvalix.hugong.widget.bean;

public class PopWindowSize {

	public int width;
	public int height;
	
	public PopWindowSize() {}
	
	public PopWindowSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
}
