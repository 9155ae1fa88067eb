/*
 * Fetches a worker's order statistics for one report type from the server, caches them per type in
 * OrderReportDao and passes them to a ProductView; loadLocalReport replays that cache without any
 * network call. The view comes from ResultPresenter and is null-checked before every use, so late
 * replies are dropped once it is cleared. In the reply, the status code in the result title
 * decides whether the cache is replaced, wiped or left alone.
 */
package com.ralvalix.hugong.manager;

import android.content.Context;

import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.bean.OrderReportData;
import com.ralvalix.hugong.bean.PhoneData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.database.OrderReportDao;
import com.ralvalix.hugong.manager.callback.ProductView;
import com.ralvalix.hugong.manager.base.ResultPresenter;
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

public class OrderReportManager extends ResultPresenter {

	private Context context;
	
	public OrderReportManager(Context context) {
		this.context = context;
	}

	@Override
	public void setView(ProductView view) {
		super.setView(view);
	}

	@Override
	public void clearView() {
		super.clearView();
	}

	@Override
	public void loadOrderReport(final int type, String startMonth,
			String endMonth, UserData bean) {
		super.loadOrderReport(type, startMonth, endMonth, bean);
		// When offline, the view only gets an error message; no request is sent and the loading
		// calls are skipped.
		if (!NetworkUtils.isNetworkConnected(context)) {
			if (view != null) {
				view.onProductError("网络连接失败，请检查网络");
			}
			return;
		}
		if (view != null) {
			view.hideLoading();
		}
		PhoneData sd = AppConfig.phoneData;
		// Optional parameters are added only when set: type 0 leaves out the type parameter and
		// empty months are omitted, so type 0 with only an end month X gives
		// "nursingWorkersId=U&endMonth=X" before the device fields.
		String post = "nursingWorkersId=" + bean.getUserId();
		if (type != 0) {
			post += "&type=" + type + "";
		}
		if (!StringUtils.isEmpty(startMonth)) {
			post += "&startMonth=" + startMonth;
		}
		if (!StringUtils.isEmpty(endMonth)) {
			post += "&endMonth=" + endMonth;
		}
		// Device fields come from the shared AppConfig.phoneData, which has to be filled before
		// this call.
		post = post + "&cmid=" + sd.getCmid() + "&csid=" + sd.getCsid() + "&vs="
				+ sd.getVs();
		Logger.log("OrderReportManager",
				"URL:http://apps.service.example:80/nurserworker/findReport?" + post);
		ItemConfig conf = new ItemConfig();
		// The section name and field names listed here are the ones later read from each entry
		// with findValue.
		conf.setNames(new String[] { "detailInfo" });
		conf.setValues(new String[] { "finishedWork", "finishedWorkCost",
				"toBeConfirmed", "toBeConfirmedCost", "refuseOrder",
				"refuseOrderCost", "cancelOrder", "cancelOrderCost" });
		conf.setLabel("success");
		ConnectUtils.postAsync("http://apps.service.example:80/nurserworker/findReport",
				post, conf,
				new ConnectListener() {

					@Override
					public void onSuccess(ConnectUtils.ConnectStatus status, ResultData result) {
						// Code 200 replaces this type's cached rows, 601 clears the whole cache,
						// and every other code only reports an error.
						List<KeyValueList> entries = result.getEntries();
						String code = result.getTitle();
						OrderReportDao dao = new OrderReportDao(context);
						if ("200".equals(code)) {
							// Replace the cached report of this type with the fresh one
							dao.deleteByType(type);
							// Each entry is stored and sent to the view on its own, so the view
							// gets one onProductLoaded call per entry, each tagged with the
							// requested type and months.
							for (int i = 0; i < entries.size(); i++) {
								KeyValueList entry = entries.get(i);
								OrderReportData data = new OrderReportData();
								// Counts are parsed with parseIntSafe and amounts with
								// parseDoubleSafe.
								data.setFinishedWorkCost(StringUtils
										.parseDoubleSafe(entry
												.findValue("finishedWorkCost")));
								data.setFinishedWork(StringUtils
										.parseIntSafe(entry
												.findValue("finishedWork")));
								data.setToBeConfirmedCost(StringUtils
										.parseDoubleSafe(entry
												.findValue("toBeConfirmedCost")));
								data.setToBeConfirmed(StringUtils
										.parseIntSafe(entry
												.findValue("toBeConfirmed")));
								data.setRefuseOrderCost(StringUtils
										.parseDoubleSafe(entry
												.findValue("refuseOrderCost")));
								data.setRefuseOrder(StringUtils
										.parseIntSafe(entry
												.findValue("refuseOrder")));
								data.setCancelOrderCost(StringUtils
										.parseDoubleSafe(entry
												.findValue("cancelOrderCost")));
								data.setCancelOrder(StringUtils
										.parseIntSafe(entry
												.findValue("cancelOrder")));
								data.setDateType(type);
								data.setStartMonth(startMonth);
								data.setEndMonth(endMonth);
								dao.insert(data);
								if (view != null) {
									view.onProductLoaded(type, data);
									view.showLoading();
								}
							}
						} else if ("601".equals(code)) {
							// A parameter error deletes cached reports of every type, not only the
							// requested one.
							dao.deleteAll();
							if (view != null) {
								view.onProductError("参数错误");
								view.showLoading();
							}
						} else if ("602".equals(code)) {
							if (view != null) {
								view.onProductError("系统异常，请稍后再试");
								view.showLoading();
							}
						} else {
							if (view != null) {
								view.onProductError("获取统计信息失败");
								view.showLoading();
							}
						}
					}

					@Override
					public void onFailure(ConnectUtils.ConnectStatus status, Exception ex) {
						// A transport failure keeps the cache and reports the same message as the
						// offline check.
						if (view != null) {
							view.onProductError("网络连接失败，请检查网络");
							view.showLoading();
						}
					}

				});
	}
	
	/**
	 * Serves the cached report for one type; a failing query is printed and then handled like an
	 * empty result.
	 */
	public void loadLocalReport(int type) {
		if (view != null) {
			view.hideLoading();
		}
		OrderReportDao dataDao = new OrderReportDao(context);
		List<OrderReportData> datas = new ArrayList<>();
		try {
			datas = dataDao.queryByType(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no cached row the view still gets a callback, carrying a new empty OrderReportData;
		// when several rows exist, only the first is used.
		if (datas.size() == 0) {
			if (view != null) {
				view.showLoading();
				view.onProductLoaded(type, new OrderReportData());
			}
		} else {
			if (view != null) {
				view.showLoading();
				view.onProductLoaded(type, datas.get(0));
			}
		}
	}
}
