/*
 * Lazily created singleton list of activities. push and remove maintain the list, and finish drops
 * one entry before finishing that activity. Of these three methods, only finish ignores null.
 */
package com.ralvalix.hugong.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
	private static ActivityStack instance;
	private List<Activity> activities;
	
	private ActivityStack() {
		activities = new LinkedList<Activity>();
	}
	
	public static ActivityStack getInstance() {
		if(instance == null)
			instance = new ActivityStack();
		return instance;
	}
	
	public void push(Activity activity) {
		activities.add(activity);
	}
	
	public void remove(Activity activity) {
		activities.remove(activity);
	}
	
	public void finish(Activity activity) {
		if(activity != null) {
			activities.remove(activity);
			activity.finish();
		}
	}
}
