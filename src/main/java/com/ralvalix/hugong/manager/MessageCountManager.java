/*
 * Queries a message count from the server through one static method with no instance state.
 * queryMessageCount builds a form body from a CountParams, trims it, posts it asynchronously and
 * reports through CountCallback. A "200" title with at least one entry gives onResult(true, "",
 * count), using the first entry's "count" field. A "200" reply with no entries, any other title
 * and a transport failure all give onResult(false, "", 0). No network check is made before the
 * request.
 */
package com.ralvalix.hugong.manager;

import com.ralvalix.hugong.utils.ConnectUtils;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.callback.ConnectListener;
import com.ralvalix.hugong.utils.model.ItemConfig;
import com.ralvalix.hugong.utils.model.ResultData;
import com.ralvalix.hugong.utils.model.KeyValueList;

import java.util.List;

public class MessageCountManager {
    public interface CountCallback {
        /**
         * count is 0 on every failure path, so callers must check status to tell a real zero from
         * a failure.
         */
        void onResult(boolean status, final String msg, int count);
    }

    // 查询消息数量
    public static void queryMessageCount(CountParams params, final CountCallback callback) {
        // 请求参数
        final String pre = "http://apps.service.example:80";
        final String uri = "/jkezapp/getManagerMsgCount";
        StringBuilder sb = new StringBuilder();
        sb.append("");
        // Nothing is added before the user id or the suffix, so those CountParams values go into
        // the body exactly as given, and an unset one becomes the text "null".
        sb.append(params.getUserId());

        sb.append("&cmid=");
        sb.append(params.getCmid());
        sb.append("&csid=");
        sb.append(params.getCsid());

        sb.append("");
        // The suffix is appended last with no separator, so any extra parameters it carries must
        // begin with "&".
        sb.append(params.getSuffix());

        Logger.log("ManagerMsgCountAdapter", "URL:" + pre + uri + "?" + sb.toString());

        // 解析配置
        ItemConfig config = new ItemConfig();
        config.setNames(new String[]{"managerMsgInfo"});
        config.setValues(new String[]{"count"});
        config.setLabel("success");

        // 异步连接
        ConnectUtils.postAsync(pre + uri, sb.toString().trim(),
                config, new ConnectListener() {
                    @Override
                    public void onSuccess(final ConnectUtils.ConnectStatus status,
                                          final ResultData resultData) {
                        final List<KeyValueList> list = resultData.getEntries();

                        // 获取列表成功
                        if ("200".equals(resultData.getTitle())) {
                            // The size check guards list.get(0), so a success reply with no
                            // entries is reported as a failure with a count of 0.
                            if (list.size() > 0) {
                                // Only the first entry is read, and its "count" text is converted
                                // with parseIntSafe.
                                KeyValueList values = list.get(0);
                                //调用成功
                                int count = StringUtils.parseIntSafe(values.findValue("count"));
                                if (null != callback) {
                                    callback.onResult(true, "", count);
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(false, "", 0);
                                }
                            }
                        } else {
                            if (null != callback) {
                                callback.onResult(false, "", 0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(final ConnectUtils.ConnectStatus status,
                                          final Exception e) {
                        if (null != callback) {
                            callback.onResult(false, "", 0);
                        }
                    }
                });
    }

    /**
     * Holds the four request values. Every field starts as null and is appended to the body
     * through its getter.
     */
    public static class CountParams {
        private String userId;
        private String cmid;
        private String csid;
        private String suffix;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCmid() {
            return cmid;
        }

        public void setCmid(String cmid) {
            this.cmid = cmid;
        }

        public String getCsid() {
            return csid;
        }

        public void setCsid(String csid) {
            this.csid = csid;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }
    }
}
