/*
 * Base model giving subclasses a server root to which they append endpoint names to form request
 * URLs, plus the shared HttpHelper instance used to send those requests.
 */
package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.structs.mvp.HttpHelper;
import com.ralvalix.hugong.structs.mvp.model.BaseModel;

public abstract class NetworkBaseModel extends BaseModel {
	protected String baseUrl = "http://apps.backend.example:80/nurserworker/";

	protected HttpHelper client = HttpHelper.getInstance();

	public NetworkBaseModel() {
	}
}
