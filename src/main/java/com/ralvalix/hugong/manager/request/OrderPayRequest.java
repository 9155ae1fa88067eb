/*
 * Builds form posts for order payment: queryOrderPay checks a payment by order number and pay way,
 * and payOrderInfo requests payment details for an order. Both start from buildParams, add the
 * phone's IMSI and IMEI and put the device id under "key", then hand the parsed entity to the
 * caller's handler. The merchant type comes from AppConfig in the query but from the params in the
 * pay request.
 */
package com.ralvalix.hugong.manager.request;

import static com.ralvalix.hugong.app.AppConfig.merchant;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.manager.entity.OrderPayEntity;
import com.ralvalix.hugong.manager.entity.OrderPayResultEntity;
import com.ralvalix.hugong.manager.params.OrderRequestParams;
import com.ralvalix.hugong.structs.mvp.ResponseHandler;
import com.ralvalix.hugong.structs.mvp.model.ApiModel;
import com.ralvalix.hugong.utils.StringUtils;

import java.util.Map;

public class OrderPayRequest extends ApiModel {
	public OrderPayRequest() {
		super();
	}

	/**
	 * The array needs at least two elements: index 0 is the order number and index 1 the pay way.
	 * A shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public void queryOrderPay(String[] params, ResponseHandler<OrderPayResultEntity> callback) {
		String url = baseUrl + "orderquery";
		Map<String, Object> map = buildParams();
		map.put("orderNum", params[0]);
		map.put("payWay", params[1]);
		map.put("imsi", phoneInfo.getImsi());
		map.put("imei", phoneInfo.getImei());
		map.put("key", AppSettings.deviceId);
		map.put("merchantType", merchant.getMerchantType());
		helper.postForm(url, map, OrderPayResultEntity.class, callback);
	}

	public void payOrderInfo(OrderRequestParams params,
							 ResponseHandler<OrderPayEntity> callback) {
		String url = baseUrl + "anotherPayOrderInfoV2";
		Map<String, Object> map = buildParams();
		map.put("orderNum", params.getOrderNum());
		map.put("nursingWorkersId", params.getNursingWorkersId());
		// Appending an empty string sends the pay way as text, so a value of 3 travels as "3".
		map.put("payWay", params.getPayWay() + "");
		map.put("payDesc", StringUtils.urlEncode(params.getPayDesc()));
		map.put("imsi", phoneInfo.getImsi());
		map.put("imei", phoneInfo.getImei());
		map.put("version", "2");
		map.put("key", AppSettings.deviceId);
		map.put("merchantType", params.getMerchantType());
		map.put("profitSharing", params.getProfitSharing());
		helper.postForm(url, map, OrderPayEntity.class, callback);
	}
}
