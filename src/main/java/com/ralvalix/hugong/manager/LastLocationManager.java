/*
 * Fetches a user's last reported position, or the last SOS position, from the server and passes it
 * to a PosView as a PosData. It also keeps a few sync values in a preference file named
 * "LocationSynAbout". Both request methods check the network and their arguments first and report
 * any failure through onPosLoaded(false, message, null) without contacting the server. They then
 * call hideLoading, post the form body asynchronously and call showLoading before their final
 * onPosLoaded. requestLastLocation reads the stored create time through getCreateTime and sends it
 * only when one has been saved.
 */
package com.ralvalix.hugong.manager;

import android.content.Context;

import com.ralvalix.hugong.bean.PosData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.common.PreferenceCache;
import com.ralvalix.hugong.manager.callback.PosView;
import com.ralvalix.hugong.utils.ConnectUtils;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.NetworkUtils;
import com.ralvalix.hugong.utils.PhoneInfo;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.callback.ConnectListener;
import com.ralvalix.hugong.utils.model.ItemConfig;
import com.ralvalix.hugong.utils.model.ResultData;
import com.ralvalix.hugong.utils.model.KeyValueList;

import java.util.List;

public class LastLocationManager {
    private Context context;
    /**
     * Receives all results. While it is null, requests still run but their outcomes are dropped.
     */
    private PosView listener;
    /**
     * Opened on "LocationSynAbout" here, and opened on the same name again by each accessor below
     * before it touches a key.
     */
    private PreferenceCache preferences;

    public LastLocationManager(Context context) {
        this.context = context;
        preferences = new PreferenceCache(context);
        preferences.open("LocationSynAbout");
    }

    public void setListener(PosView listener) {
        this.listener = listener;
    }

    /**
     * The checks run in this order: network, then a null user, then an empty user id. Each failure
     * returns before hideLoading is called, so no loading state is changed for a rejected request.
     */
    public void requestLastLocation(final UserData data) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (null != listener) {
                listener.onPosLoaded(false, "请求最后一次定位失败，请检查网络", null);
            }
            return;
        }
        if (null == data) {
            if (null != listener) {
                listener.onPosLoaded(false, "请求最后一次定位失败，参数错误", null);
            }
            return;
        }
        if (StringUtils.isEmpty(data.getUserId())) {
            if (null != listener) {
                listener.onPosLoaded(false, "请求最后一次定位失败，参数错误", null);
            }
            return;
        }
        // 显示进度框
        if (null != listener) {
            listener.hideLoading();
        }

        PhoneInfo cache = new PhoneInfo(context);
        final String pre = "http://apps.service.example:80";
        final String uri = "/jkezapp/findsglastdata";
        StringBuilder sb = new StringBuilder();
        sb.append("userid=");
        sb.append(data.getUserId());

        sb.append("&lac=");
        // The location area code and cell id come from a new PhoneInfo for this context and are
        // turned into text by the empty-string prefix.
        sb.append("" + cache.getLocationAreaCode());
        sb.append("&cid=");
        sb.append("" + cache.getCellId());
        // When no create time has been saved, getCreateTime returns null and the createtime
        // parameter is left out entirely rather than sent empty.
        final String createTime = getCreateTime();
        if (!StringUtils.isEmpty(createTime)) {
            sb.append("&createtime=");
            sb.append(createTime);
        }

        Logger.log("LastLocationManager", "URL:" + pre + uri + "?" + sb.toString());

        ItemConfig config = new ItemConfig();
        config.setNames(new String[]{"sgdata"});
        // The parser collects entries under "sgdata" with these five keys, and findValue below
        // looks them up by the same names.
        config.setValues(new String[]{"createtime", "lat", "lng", "address", "locmode"});
        config.setLabel("success");

        ConnectUtils.postAsync(pre + uri, sb.toString(),
                config, new ConnectListener() {
                    @Override
                    public void onSuccess(final ConnectUtils.ConnectStatus status,
                                          final ResultData resultData) {
                        List<KeyValueList> list = resultData.getEntries();

                        // 获取列表成功
                        if ("200".equals(resultData.getTitle())) {
                            // The result is built from the first entry only: the time string, the
                            // address, the two coordinates parsed with parseDoubleSafe and the
                            // mode parsed with parseIntSafe. The city and province fields hold the
                            // caller's token and user id, not server data.
                            PosData p = new PosData();
                            KeyValueList values = list.get(0);

                            //时间 createtime
                            p.setDistrict(values.findValue("createtime"));
                            //地址 address
                            p.setAddress(values.findValue("address"));
                            //纬度 lat
                            p.setLongitude(StringUtils.parseDoubleSafe(values.findValue("lat")));
                            //经度 lng
                            p.setLatitude(StringUtils.parseDoubleSafe(values.findValue("lng")));
                            //定位方式 locmode
                            p.setLevel(StringUtils.parseIntSafe(values.findValue("locmode")));
                            //手机号
                            p.setCity(data.getToken());
                            //userid
                            p.setProvince(data.getUserId());

                            // 关闭进度框
                            if (null != listener) {
                                // In every callback branch showLoading comes before onPosLoaded,
                                // so the view's loading state is settled before it receives the
                                // result.
                                listener.showLoading();
                                listener.onPosLoaded(true, "获取最后一次定位数据成功", p);
                            }
                        } else {
                            if (null != listener) {
                                listener.showLoading();
                                listener.onPosLoaded(false, "获取最后一次定位数据失败", null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(final ConnectUtils.ConnectStatus status,
                                          final Exception e) {
                        // 关闭进度框
                        if (null != listener) {
                            listener.showLoading();
                            listener.onPosLoaded(false, "获取最后一次定位数据失败", null);
                        }
                    }
                });
    }

    /**
     * Unlike requestLastLocation, this also requires a non-empty token, which is sent as the phone
     * parameter. A null user gets its own message, separate from the empty-field case.
     */
    public void requestLastSosLocation(final UserData user) {

        //判断网络状态
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (null != listener) {
                listener.onPosLoaded(false, "请求最后一次定位失败，请检查网络", null);
            }
            return;
        }
        if (null == user) {
            if (null != listener) {
                listener.onPosLoaded(false, "请求最后一次定位失败，无用户信息", null);
            }
            return;
        }

        if (StringUtils.isEmpty(user.getUserId()) || StringUtils.isEmpty(user.getToken())) {
            if (null != listener) {
                listener.onPosLoaded(false, "请求最后一次定位失败，参数错误", null);
            }
            return;
        }
        // 显示进度框
        if (null != listener) {
            listener.hideLoading();
        }

        // 请求参数
        final String pre = "http://apps.service.example:80";
        final String uri = "/nurserworker/getLastSOSDate";
        StringBuilder sb = new StringBuilder();
        sb.append("userId=");//APP用户ID（唯一标识）
        sb.append(user.getUserId());
        sb.append("&phone=");//护工手机号
        sb.append("" + user.getToken());
        sb.append("&cmid=");//手机硬件ID
        // The device fields come from the shared AppConfig.phoneData, not from a PhoneInfo as in
        // requestLastLocation.
        sb.append(AppConfig.phoneData.getCmid());
        sb.append("&csid=");//手机SIM卡唯一ID
        sb.append(AppConfig.phoneData.getCsid());
        sb.append("&vs=");
        sb.append(AppConfig.phoneData.getVs());//手机系统版本号
        Logger.log("LastLocationManager", "URL:" + pre + uri + "?" + sb.toString());

        // 解析配置
        ItemConfig config = new ItemConfig();
        // This endpoint uses different names from requestLastLocation: the node is "sgDate", and
        // "time" and "mode" replace "createtime" and "locmode".
        config.setNames(new String[]{"sgDate"});
        config.setValues(new String[]{"time", "lat", "lng", "address", "mode"});
        config.setLabel("success");

        // 异步连接
        ConnectUtils.postAsync(pre + uri, sb.toString(),
                config, new ConnectListener() {
                    @Override
                    public void onSuccess(final ConnectUtils.ConnectStatus status,
                                          final ResultData resultData) {
                        final List<KeyValueList> list = resultData.getEntries();
                        final String t = resultData.getTitle();
                        KeyValueList values;

                        // 关闭进度框
                        if (null != listener) {
                            // showLoading is called once here for every server reply, before the
                            // title is examined, so the branches below only report the outcome.
                            listener.showLoading();
                        }

                        //请求成功
                        if ("200".equals(t)) {
                            PosData p = new PosData();
                            values = list.get(0);
                            //时间
                            p.setDistrict(values.findValue("time"));
                            //纬度
                            p.setLongitude(StringUtils.parseDoubleSafe(values.findValue("lat")));
                            //经度
                            p.setLatitude(StringUtils.parseDoubleSafe(values.findValue("lng")));
                            //地址
                            p.setAddress(values.findValue("address"));
                            //userid
                            p.setProvince(user.getUserId());
                            //手机号
                            p.setCity(user.getToken());
                            //定位方式
                            p.setLevel(StringUtils.parseIntSafe(values.findValue("mode")));
                            if (null != listener) {
                                listener.onPosLoaded(true, "获取最后一次SOS定位数据成功", p);
                            }
                            return;
                        }

                        //没有最后一条sos数据
                        if ("600".equals(t)) {
                            // "600" means no SOS record exists and gets its own message. "602" and
                            // any other title both end with an empty message.
                            if (null != listener) {
                                listener.onPosLoaded(false, "不存在最新一条SOS定位数据", null);
                            }
                            return;
                        }

                        //失败
                        if ("602".equals(t)) {
                            if (null != listener) {
                                listener.onPosLoaded(false, "", null);
                            }
                            return;
                        }
                        if (null != listener) {
                            listener.onPosLoaded(false, "", null);
                        }
                    }

                    @Override
                    public void onFailure(final ConnectUtils.ConnectStatus status,
                                          final Exception e) {
                        // 关闭进度框
                        if (null != listener) {
                            listener.showLoading();
                            // Transport failures also give an empty message, so the message alone
                            // does not tell them apart from a "602" reply.
                            listener.onPosLoaded(false, "", null);
                        }
                    }
                });
    }

    //更新成功状态
    public void setStatus(int status) {
        // Each setter opens the file by name, writes one key and ends with commit. Each getter
        // opens it the same way before reading.
        preferences.open("LocationSynAbout");
        preferences.put("STATUS_KEY", status);
        preferences.commit();
    }

    //更新本地键值对
    public void setCreateTime(String createTime) {
        preferences.open("LocationSynAbout");
        preferences.put("CREATE_TIME_KEY", createTime);
        preferences.commit();
    }

    //获取本地键值
    public String getCreateTime() {
        preferences.open("LocationSynAbout");
        // Returns null when no create time has been saved, and requestLastLocation then leaves out
        // the createtime parameter.
        return preferences.getString("CREATE_TIME_KEY", null);
    }

    //统计上传的个数
    public void setCount(int count) {
        preferences.open("LocationSynAbout");
        preferences.put("COUNT_KEY", count);
        preferences.commit();
    }

    //获取统计的个数
    public int getCount() {
        preferences.open("LocationSynAbout");
        // Returns 0 when no count has been saved.
        return preferences.getInt("COUNT_KEY", 0);
    }
}
