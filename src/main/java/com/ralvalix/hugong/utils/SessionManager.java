package com.ralvalix.hugong.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 登录会话相关的界面，修改密码后统一关闭
 */
public class SessionManager {
	private static SessionManager instance;
	private List<Activity> activities = new LinkedList<Activity>();

	public static SessionManager getInstance() {
		if (instance == null)
			instance = new SessionManager();
		return instance;
	}

	public void register(Activity activity) {
		activities.add(activity);
	}

	public void unregister(Activity activity) {
		activities.remove(activity);
	}

	public void clearSessions() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
