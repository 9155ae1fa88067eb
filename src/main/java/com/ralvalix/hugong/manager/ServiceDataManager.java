/*
 * Loads a worker's service list page by page from the server, mirrors it in ServiceInfoDao and
 * hands it to a ServiceListView; loadLocalServices serves the stored copy without any network
 * call. The status code in the reply title picks the path: 200 replaces the stored list, 600
 * clears it and delivers an empty list, and other codes report an error and keep it. The view
 * comes from PagePresenter and is null-checked before each use.
 */
package com.ralvalix.hugong.manager;

import android.content.Context;

import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.bean.PhoneData;
import com.ralvalix.hugong.bean.ServiceData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.database.ServiceInfoDao;
import com.ralvalix.hugong.manager.callback.ServiceListView;
import com.ralvalix.hugong.manager.base.PagePresenter;
import com.ralvalix.hugong.utils.ConnectUtils;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.NetworkUtils;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.callback.ConnectListener;
import com.ralvalix.hugong.utils.model.ItemConfig;
import com.ralvalix.hugong.utils.model.ResultData;
import com.ralvalix.hugong.utils.model.KeyValueList;

import java.util.ArrayList;
import java.util.List;

public class ServiceDataManager extends PagePresenter<ServiceListView> {

	private Context context;
	
	public ServiceDataManager(Context context) {
		this.context = context;
	}
	
	@Override
	public void setView(ServiceListView view) {
		super.setView(view);
	}

	@Override
	public void clearView() {
		super.clearView();
	}
	
	@Override
	public void loadServices(int page, int size, UserData bean) {
		super.loadServices(page, size, bean);
		if (!NetworkUtils.isNetworkConnected(context)) {
			if (view != null) {
				view.onListError("网络连接失败，请检查网络");
			}
			return;
		}
		if (view != null) {
			view.hideLoading();
		}
		PhoneData sd = AppConfig.phoneData;
		// Example: user U, page 2 and size 10 give "nursingWorkersId=U&page=2&size=10", followed
		// by the csid, cmid and vs device fields from AppConfig.phoneData.
		String post = "nursingWorkersId=" +
				bean.getUserId() + "&page=" + page + "" + "&size=" + size + "";
		post = post + "&csid=" + sd.getCsid() + "&cmid=" +	sd.getCmid() + "&vs=" + sd.getVs();
		Logger.log("ServiceDataManager", "URL:http://apps.service.example:80/nurserworker/getServicesInfo" + 
				"?" + post);
		ItemConfig conf = new ItemConfig();
		conf.setNames(new String[]{"servicesInfo"});
		conf.setValues(new String[]{"serviceId","name","serviceDate","serviceTime","serviceClassesName",
				"bigServiceCName","smallServiceCName"});
		conf.setLabel("success");
		ConnectUtils.postAsync("http://apps.service.example:80/nurserworker/getServicesInfo", post, conf, new ConnectListener() {
			
			@Override
			public void onSuccess(ConnectUtils.ConnectStatus status, ResultData result) {
				List<KeyValueList> entries = result.getEntries();
				String code = result.getTitle();
				ServiceData data = null;
				ServiceInfoDao dao = new ServiceInfoDao(context);
				List<ServiceData> datas = new ArrayList<>();
				if ("200".equals(code)) {
					// All stored rows are deleted before inserting, so the table ends up holding
					// only the entries of the latest successful page, whatever its number.
					dao.deleteAll();
					for (int i = 0; i < entries.size(); i++) {
						data = new ServiceData();
						KeyValueList entry = entries.get(i);
						data.setName(entry.findValue("name"));
						data.setId(entry.findValue("serviceId"));
						data.setDayTime(entry.findValue("serviceTime"));
						// The service type is parsed as an integer from the serviceDate field,
						// while serviceTime becomes the day time.
						data.setServiceType(StringUtils.parseIntSafe(entry.findValue("serviceDate")));
						data.setParentName(entry.findValue("bigServiceCName"));
						data.setChildName(entry.findValue("smallServiceCName"));
						// Each entry is both collected for the view and inserted, so the view and
						// the table get the same list.
						datas.add(data);
						dao.insert(data);
					}
					if (view != null) {
						view.showLoading();
						view.onListLoaded(datas);
					}
				} else if ("600".equals(code)) {
					// Code 600 is handled as an empty result, not an error: the cache is cleared
					// and an empty list is delivered.
					dao.deleteAll();
					if (view != null) {
						view.showLoading();
						view.onListLoaded(datas);
					}
				} else if ("601".equals(code)) {
					if (view != null) {
						view.showLoading();
						view.onListError("参数错误");
					}
				} else if ("602".equals(code)) {
					if (view != null) {
						view.showLoading();
						view.onListError("系统异常，请稍后再试");
					}
				} else {
					if (view != null) {
						view.showLoading();
						view.onListError("获取服务信息失败");
					}
				}
			}
			
			@Override
			public void onFailure(ConnectUtils.ConnectStatus status, Exception ex) {
				if (view != null) {
					view.showLoading();
					view.onListError("网络连接失败，请检查网络");
				}
			}
			
		});
	}
	
	@Override
	public void loadLocalServices() {
		super.loadLocalServices();
		if (view != null) {
			view.hideLoading();
		}
		ServiceInfoDao dao = new ServiceInfoDao(context);
		// The stored rows are read directly, with no network check, and delivered as they are,
		// even when the list is empty.
		List<ServiceData> datas = dao.queryAll();
		if (view != null) {
			view.showLoading();
		}
		if (view != null) {
			view.onListLoaded(datas);
		}
	}
	
}
