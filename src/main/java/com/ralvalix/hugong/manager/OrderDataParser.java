/*
 * Turns one work-order JSON object into an OrderData by copying five string fields;
 * JSONObject.getString throws JSONException when any key is missing, so a partly filled order is
 * never returned.
 */
package com.ralvalix.hugong.manager;

import com.ralvalix.hugong.bean.OrderData;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDataParser {

	public OrderData parse(String data) throws JSONException {
		OrderData order = new OrderData();
		JSONObject jsonObj = new JSONObject(data);
		// JSON keys and setters do not line up by name: workOrderNum becomes orderId, while
		// workOrderId becomes id.
		String orderId = jsonObj.getString("workOrderNum");
		String address = jsonObj.getString("address");
		String time = jsonObj.getString("serviceDate");
		String descr = jsonObj.getString("serviceDemand");
		String id = jsonObj.getString("workOrderId");
		order.setOrderId(orderId);
		order.setAddress(address);
		order.setServiceTime(time);
		order.setDescr(descr);
		order.setId(id);
		return order;
	}
}
