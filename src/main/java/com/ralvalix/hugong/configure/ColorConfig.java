/*
 * Fixed opaque colour ints built with Color.rgb. OrderFormAdapter uses textPrimary, primaryBlue
 * and alertRed to colour row values.
 */
package com.ralvalix.hugong.configure;

import android.graphics.Color;

public class ColorConfig
{
	/**
	 * 标题、正文
	 */
	public static final int textPrimary  = Color.rgb(76, 73, 72); // 标题、正文
	public static final int textSecondary = Color.rgb(153, 153, 153);
	public static final int primaryBlue = Color.rgb(51, 133, 255);
	public static final int alertRed = Color.rgb(255, 0, 0);
	public static final int black = Color.rgb(0, 0, 0);
	public static final int successGreen = Color.rgb(0, 204, 51);
}
