/*
 * Sends three independent requests for a SubmitView: platform online status, a sync that returns a
 * session id, and the server time for the phone's cell position. Each method checks connectivity
 * and its input, then posts asynchronously, and reports through its own callback: onSubmitResult,
 * onCancelResult or onConfirmResult, with false on every failure path. The view is inherited from
 * SubmitPresenter and null-checked before each use, so clearing it drops late replies.
 */
package com.ralvalix.hugong.manager;

import android.content.Context;

import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.manager.callback.SubmitView;
import com.ralvalix.hugong.manager.base.SubmitPresenter;
import com.ralvalix.hugong.utils.ConnectUtils;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.NetworkUtils;
import com.ralvalix.hugong.utils.PhoneInfo;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.callback.ConnectListener;
import com.ralvalix.hugong.utils.model.ItemConfig;
import com.ralvalix.hugong.utils.model.ResultData;
import com.ralvalix.hugong.utils.model.KeyValue;
import com.ralvalix.hugong.utils.model.KeyValueList;

import java.util.List;

public class PlatformManager extends SubmitPresenter {

	private Context context;
	
	public PlatformManager(Context context) {
		this.context = context;
	}
	
	@Override
	public void setView(SubmitView view) {
		super.setView(view);
	}

	@Override
	public void clearView() {
		super.clearView();
	}

	public void queryPlatformInfo(UserData data) {
		// The offline, null-user and empty-id checks all end the same way: a false result with no
		// loading calls.
		if (!NetworkUtils.isNetworkConnected(context)) {
			if (view != null) {
				view.onSubmitResult(false, "");
			}
			return;
		}
		if (data == null) {
			if (view != null) {
				view.onSubmitResult(false, "");
			}
			return;
		}
		if (StringUtils.isEmpty(data.getUserId())) { 
			if (view != null) {
				view.onSubmitResult(false, "");
			}
			return;
		}
		if (view != null) {
			view.hideLoading();
		}
		// The body is the bare user id with no parameter name, and it is logged in full.
		String post = "" + data.getUserId();
		Logger.log("",
				"URL:http://apps.service.example:80/clientapp/queryplatinfo?" + post);
		ItemConfig conf = new ItemConfig();
		conf.setNames(new String[] { "platinfo" });
		conf.setValues(new String[] { "online" });
		conf.setLabel("success");
		ConnectUtils.postAsync(
				"http://apps.service.example:80/clientapp/queryplatinfo", post,
				conf, new ConnectListener() {

					@Override
					public void onSuccess(ConnectUtils.ConnectStatus status, ResultData result) {
						// Only the first entry is read; an online value of 1 gives true and any
						// other parsed value gives false.
						List<KeyValueList> entries = result.getEntries();
						String code = result.getTitle();
						if ("200".equals(code)) {
							KeyValueList entry = entries.get(0);
							int online = StringUtils.parseIntSafe(entry.findValue("online"));
							boolean isSuc = online == 1 ? true : false;
							if (view != null) {
								view.showLoading();
								// The message is empty in both branches, so the caller can tell
								// the outcome only from the flag.
								view.onSubmitResult(isSuc, (isSuc ? "" : ""));
							}
						} else {
							if (view != null) {
								view.showLoading();
								view.onSubmitResult(false, "");
							}
						}
					}

					@Override
					public void onFailure(ConnectUtils.ConnectStatus status, Exception ex) {
						if (view != null) {
							view.showLoading();
							view.onSubmitResult(false, "");
						}
					}

				});
	}
	
	/**
	 * Needs both a user id and a token; if either is missing, the method ends with
	 * onCancelResult(false, null) before any request.
	 */
	public void requestSync(UserData data) {
		if (!NetworkUtils.isNetworkConnected(context)) {
			if (view != null) {
				view.onCancelResult(false, null);
			}
			return;
		}
		if (data == null) {
			if (view != null) {
				view.onCancelResult(false, null);
			}
			return;
		}
		if (StringUtils.isEmpty(data.getUserId()) || StringUtils.isEmpty(data.getToken())) {
			if (view != null) {
				view.onCancelResult(false, null);
			}
			return;
		}
		if (view != null) {
			view.hideLoading();
		}
		// The token is appended to the body directly after the type value.
		String post = "" + data.getUserId()+"&type=" + "1" + "" + data.getToken();
		// 请求参数含会话令牌，只记录接口地址
		Logger.log("", "URL:http://apps.service.example:80/clientapp/requestsync");
		ItemConfig conf = new ItemConfig();
		conf.setNames(new String[]{"syncinfo"});
		conf.setValues(new String[] { "ServerTime", "sessionid" });
		conf.setLabel("success");
		ConnectUtils.postAsync("http://apps.service.example:80/clientapp/requestsync", post, conf,
				new ConnectListener() {

					@Override
					public void onSuccess(ConnectUtils.ConnectStatus status, ResultData result) {
						List<KeyValueList> entries = result.getEntries();
						String code = result.getTitle();
						// The loading state is restored before the code is checked, so this
						// happens for every reply code.
						if (view != null) {
							view.showLoading();
						}
						if ("200".equals(code)) {
							// On 200, the sessionid of the first entry is passed on without any
							// check.
							String id = entries.get(0).findValue(
									"sessionid");
							if (view != null) {
								view.onCancelResult(true, id);
							}
						} else {
							if (view != null) {
								view.onCancelResult(false, null);
							}
						}
					}

					@Override
					public void onFailure(ConnectUtils.ConnectStatus status, Exception ex) {
						if (view != null) {
							view.showLoading();
							view.onCancelResult(false, null);
						}
					}

				});
	}

	/**
	 * Asks the server for its current time at the device's position; it needs no user data, only a
	 * connection.
	 */
	public void getSystemTime() {
		if (!NetworkUtils.isNetworkConnected(context)) {
			if (view != null) {
				view.onConfirmResult(false, null);
			}
			return;
		}
		if (view != null) {
			view.hideLoading();
		}
		PhoneInfo info = new PhoneInfo(context);
		// Location area code and cell id come from a PhoneInfo on this context and are joined with
		// no separator.
		String post = "" + info.getLocationAreaCode() + "" + info.getCellId();
		Logger.log("",
				"URL:http://apps.service.example:80/clientapp/getsystemtimeforposition?"
						+ post);
		ItemConfig conf = new ItemConfig();
		// Unlike the other requests, this one sets top-level keys, and its reply is read through
		// getDetails instead of entries.
		conf.setKeys(new String[] { "nowtime" });
		conf.setLabel("success");
		ConnectUtils.postAsync(
				"http://apps.service.example:80/clientapp/getsystemtimeforposition",
				post, conf, new ConnectListener() {

					@Override
					public void onSuccess(ConnectUtils.ConnectStatus status, ResultData result) {
						List<KeyValue> details = result.getDetails();
						String code = result.getTitle();
						if ("200".equals(code)) {
							if (view != null) {
								view.showLoading();
							}
							String nowtime = null;
							// The loop does not stop at the first match, so if nowtime appears
							// more than once, the last value wins.
							for (KeyValue entry : details) {
								if (entry.getKey().equals("nowtime")) {
									nowtime = entry.getValue();
								}
							}
							// A 200 reply that lacks a non-empty nowtime is still reported as a
							// failure.
							if (!StringUtils.isEmpty(nowtime)) {
								if (view != null) {
									view.onConfirmResult(true, nowtime);
								}
							} else {
								if (view != null) {
									view.onConfirmResult(false, null);
								}
							}
						} else {
							if (view != null) {
								view.showLoading();
								view.onConfirmResult(false, null);
							}
						}
					}

					@Override
					public void onFailure(ConnectUtils.ConnectStatus status, Exception ex) {
						if (view != null) {
							view.showLoading();
							view.onConfirmResult(false, null);
						}
					}

				});
	}
}
