/*
 * Model base for server calls: it holds the HttpHelper singleton and the base URL, and builds
 * parameter maps preloaded with the device fields.
 */
package com.ralvalix.hugong.structs.mvp.model;

import com.ralvalix.hugong.structs.mvp.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class ApiModel extends BaseModel {
    protected HttpHelper helper;
    protected String baseUrl = "http://apps.service.example:80/nurserworker/";

    public ApiModel() {
       helper = HttpHelper.getInstance();
    }

    protected Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        // phoneInfo is null unless AppHolder.setPhoneInfo ran before this model was built, in
        // which case this line throws NullPointerException.
        params.put("cmid", phoneInfo.getCmid());
        params.put("csid", phoneInfo.getCsid());
        params.put("vs", phoneInfo.getVs());
        return params;
    }
}
