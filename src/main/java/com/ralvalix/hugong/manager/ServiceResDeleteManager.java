/*
 * Asks the server to remove a service resource from a work order and reports the outcome for that
 * same ServiceResultData through the service callback inherited from ServiceBasePresenter. Success
 * goes to onRemoveSuccess; every other case, being offline included, goes to onRemoveResult with a
 * message that may be empty.
 */
package com.ralvalix.hugong.manager;

import android.content.Context;

import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.bean.PhoneData;
import com.ralvalix.hugong.manager.bean.ServiceResultData;
import com.ralvalix.hugong.manager.base.ServiceBasePresenter;
import com.ralvalix.hugong.utils.ConnectUtils;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.NetworkUtils;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.callback.ConnectListener;
import com.ralvalix.hugong.utils.model.ItemConfig;
import com.ralvalix.hugong.utils.model.ResultData;

public class ServiceResDeleteManager extends ServiceBasePresenter {

	private Context context;
	
	public ServiceResDeleteManager(Context context) {
		// Keeping the application context means the manager does not hold on to an Activity that
		// created it.
		this.context = context.getApplicationContext();
	}
	
	/**
	 * The item is final because the listener captures it, so each callback can name the item it
	 * concerns.
	 */
	public void removeServiceRes(final ServiceResultData data) {
		if (!NetworkUtils.isNetworkConnected(context)) {
			if (service != null) {
				service.onRemoveResult(data, "");
			}
			return;
		}
		if (service != null) {
			service.hideLoading();
		}
		PhoneData sd = AppConfig.phoneData;
		// Both paths are URL-encoded so that an & or = inside a path cannot split the form body
		// into extra parameters.
		String post = "nursingWorkersId=" + data.getNursingWorkersId() + "&workOrderId=" +
				data.getWorkOrderId() + "&serviceResPath=" + StringUtils.urlEncode(data.getServiceResPath()) + 
				"&delResPath=" + StringUtils.urlEncode(data.getDelResPath()) + "&csid=" + sd.getCsid() + "&cmid=" +	sd.getCmid() + "&vs=" + sd.getVs();
		Logger.log(className, "URL:http://apps.service.example:80/nurserworker/removeServiceResInfo" + 
				"?" + post);
		ItemConfig conf = new ItemConfig();
		conf.setNames(new String[]{"data"});
		conf.setValues(new String[]{""});
		conf.setLabel("success");
		ConnectUtils.postAsync("http://apps.service.example:80/nurserworker/removeServiceResInfo", post, conf, new ConnectListener() {
			
			@Override
			public void onSuccess(ConnectUtils.ConnectStatus status, ResultData result) {
				String code = result.getTitle();
				if ("200".equals(code)) {
					if (service != null) {
						service.showLoading();
						service.onRemoveSuccess(data);
					}
				} else if ("600".equals(code)) {
					if (service != null) {
						service.showLoading();
						// Only code 600 carries a fixed message; 601, 602 and unknown codes pass
						// an empty one.
						service.onRemoveResult(data, "\u5f53\u524d\u5de5\u5355\u4e0d\u5b58\u5728");
					}
				} else if ("601".equals(code)) {
					if (service != null) {
						service.showLoading();
						service.onRemoveResult(data, "");
					}
				} else if ("602".equals(code)) {
					if (service != null) {
						service.showLoading();
						service.onRemoveResult(data, "");
					}
				} else {
					if (service != null) {
						service.showLoading();
						service.onRemoveResult(data, "");
					}
				}
			}
			
			@Override
			public void onFailure(ConnectUtils.ConnectStatus status, Exception ex) {
				if (service != null) {
					service.showLoading();
					// A transport failure passes on the exception's own message.
					service.onRemoveResult(data, ex.getMessage());
				}
			}
			
		});
	}
}
