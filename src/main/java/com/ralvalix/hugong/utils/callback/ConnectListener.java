/*
 * Receives the result of a network connection, either the parsed ResultData or the exception, each
 * together with the connection status.
 */
package com.ralvalix.hugong.utils.callback;

import com.ralvalix.hugong.utils.ConnectUtils;
import com.ralvalix.hugong.utils.model.ResultData;

/**
 * 连接网络结果
 */
public interface ConnectListener {

	void onSuccess(ConnectUtils.ConnectStatus status, ResultData result);

	void onFailure(ConnectUtils.ConnectStatus status, Exception e);
}
