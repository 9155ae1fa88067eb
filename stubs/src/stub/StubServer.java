// Stands in for the hugong backend on port 80 of the hosts in stubs/hosts: the XML endpoints ConnectUtils and
// HttpUploader call (/nurserworker, /serviceapp, /jkezapp), the JSON endpoints HttpHelper calls
// (/nurserworker JSON, /portal/getAadimId, /businesapi/pay/getPayInfo), the files its replies point at (/files/...),
// and /stub/addOrder, /stub/addMessage, which play the customer/admin side. The push socket is PushServer.
// Start alone: java -cp <test classpath> stub.StubServer   (tests: StubServer.start(), reset(), state()).
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.State.*;

public class StubServer {
    private static volatile State state;
    private static HttpServer http;
    private static PushServer push;
    private static int seq;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** 启动一次（同一JVM内重复调用无副作用）：HTTP 127.0.0.1:80，WebSocket 127.0.0.1:8090 */
    public static synchronized void start() {
        if (http != null) return;
        try {
            reset();
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", StubServer::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-http");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            push = new PushServer(8090);
            push.startAndWait();
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    /** 状态回到 seed.json */
    public static synchronized void reset() {
        try {
            state = State.load(Paths.get(System.getProperty("stub.seed", "stubs/seed.json")));
            seq = 0;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load stub seed", e);
        }
    }

    public static State state() { return state; }

    public static PushServer push() { return push; }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[stub] HTTP 127.0.0.1:80, WebSocket 127.0.0.1:8090 (map the names in stubs/hosts to 127.0.0.1)");
        Thread.currentThread().join();
    }

    /** 一次请求的参数：URL查询串 + 表单/JSON/multipart 正文 */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        byte[] file;
        String fileName;

        String get(String k) {
            String v = p.get(k);
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        int num(String k, int def) {
            try { return Integer.parseInt(get(k)); } catch (NumberFormatException e) { return def; }
        }
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] f = state.files.get(path.substring(7));
                send(ex, f == null ? 404 : 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png",
                        f == null ? "not found".getBytes() : f);
                return;
            }
            Req r = read(ex);
            System.out.println("[stub] " + path + " " + r.p + (r.file != null ? " file " + r.fileName + " " + r.file.length + "B" : ""));
            String out;
            synchronized (StubServer.class) {
                out = route(path, r);
            }
            if (out == null) send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes());
            else send(ex, 200, out.startsWith("<") ? "text/xml; charset=UTF-8" : "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    static Req read(HttpExchange ex) throws Exception {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) { in.transferTo(buf); }
        byte[] body = buf.toByteArray();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.length == 0) return r;
        if (type.contains("json")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else if (type.contains("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
            String all = new String(body, StandardCharsets.ISO_8859_1); // 一个字节一个字符，文件内容原样保留
            for (String part : all.split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String h = part.substring(0, head), v = part.substring(head + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(h), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(h);
                if (file.find()) {
                    r.fileName = new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    r.file = v.getBytes(StandardCharsets.ISO_8859_1);
                } else if (name.find()) {
                    r.p.put(name.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        } else {
            r.file = body; // 非 multipart 的上传：正文就是文件
        }
        return r;
    }

    static void form(String s, Map<String, String> p) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            String v = kv.substring(i + 1);
            try { v = URLDecoder.decode(v, "UTF-8"); } catch (Exception ignored) { }
            p.put(kv.substring(0, i), v);
        }
    }

    // ---------------------------------------------------------------- replies

    static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** XmlParser 的格式：&lt;success&gt;码&lt;/success&gt; 之后每条记录一个 tag 元素，空值不输出 */
    static String xml(int code, String tag, List<Map<String, Object>> recs) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><success>").append(code).append("</success>");
        for (Map<String, Object> m : recs) {
            b.append('<').append(tag).append('>');
            for (Map.Entry<String, Object> e : m.entrySet()) {
                if (e.getValue() == null) continue;
                String v = String.valueOf(e.getValue()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                b.append('<').append(e.getKey()).append('>').append(v).append("</").append(e.getKey()).append('>');
            }
            b.append("</").append(tag).append('>');
        }
        return b.append("</root>").toString();
    }

    static String xml(int code) { return xml(code, "data", Collections.emptyList()); }

    static String xml(String tag, Map<String, Object> one) { return xml(200, tag, Collections.singletonList(one)); }

    /** 列表：按页截取，没有数据时 600 */
    static String xmlPage(String tag, List<Map<String, Object>> all, Req r, int defSize) {
        List<Map<String, Object>> page = page(all, r.num("page", 0), r.num("size", defSize));
        return page.isEmpty() ? xml(600) : xml(200, tag, page);
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) size = Integer.MAX_VALUE;
        long from = (long) page * size;
        return from >= all.size() ? new ArrayList<>() : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    static String json(int code, String msg, Object... kv) {
        Map<String, Object> m = rec("code", code, "msg", msg, "message", msg);
        m.putAll(rec(kv));
        return GSON.toJson(m);
    }

    // ---------------------------------------------------------------- the endpoints

    static String route(String path, Req r) throws Exception {
        State s = state;
        Worker w = s.worker(r.get("nursingWorkersId"));
        Order o = s.order(r.get("workOrderId"));
        String now = State.now();
        switch (path) {
            // ---------------- 护工账号
            case "/nurserworker/login": {
                if (r.get("loginName").isEmpty() || r.get("passwordMD5").isEmpty()) return xml(601);
                Worker u = byLogin(r.get("loginName"));
                if (u == null) return xml(600);
                if (!u.passwordMd5.equalsIgnoreCase(r.get("passwordMD5"))) return xml(603);
                return xml("nursingWorkrsInfo", rec("nursingWorkrsId", u.id, "headImg", url(u.headImg), "name", u.name, "sex", u.sex,
                        "birthday", u.birthday, "phone", u.phone, "currentAddress", u.currentAddress, "idCard", u.idCard,
                        "idCardAddress", u.idCardAddress, "workingYears", u.workingYears, "educationBackground", u.educationBackground,
                        "login", u.login, "passwordMD5", u.passwordMd5, "headImgURL", url(u.headImg)));
            }
            case "/nurserworker/resetPassword": {
                Worker u = byLogin(r.get("loginName"));
                if (u == null || !r.get("userId").isEmpty() && !u.id.equals(r.get("userId"))) return xml(600);
                if (r.get("password").isEmpty()) return xml(601);
                u.passwordMd5 = md5(r.get("password"));
                return xml(200);
            }
            case "/nurserworker/uploadUserHeadImg": {
                Worker u = s.worker(r.get("id"));
                if (u == null) return xml(600);
                if (r.file == null || r.file.length == 0) return xml(601);
                u.headImg = store("head/" + u.id + "_", r);
                return xml("data", rec("headImg", url(u.headImg)));
            }
            case "/nurserworker/getServicesInfo": {
                if (w == null) return xml(601);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Service v : s.services)
                    if (w.serviceIds.contains(v.serviceId))
                        list.add(rec("serviceId", v.serviceId, "name", v.name, "serviceDate", v.serviceDate, "serviceTime", v.serviceTime,
                                "serviceClassesName", v.serviceClassesName, "bigServiceCName", v.bigServiceCName, "smallServiceCName", v.smallServiceCName));
                return xmlPage("servicesInfo", list, r, 0);
            }
            // ---------------- 工单
            case "/nurserworker/getWorkOrderInfo": {
                List<Map<String, Object>> list = new ArrayList<>();
                String wid = r.get("nursingWorkersId");
                if (r.p.containsKey("workOrderState")) { // 历史：3 完成 2 取消 1 拒绝
                    int st = r.num("workOrderState", 0);
                    for (Order x : s.orders)
                        if (wid.equals(x.workerId) && (st == 3 ? x.state >= 8 : st == 2 ? x.state == 7 : st == 1 && x.state == 1))
                            list.add(rec("workOrderId", x.id, "workOrderNum", x.num, "serviceName", x.serviceName,
                                    "time", st == 3 ? x.overTime : x.causeTime, "complain", x.complainTime != null ? 1 : 0,
                                    "evaluate", x.evaluateTime != null ? 1 : 0, "historyId", x.historyId, "orderInfoType", x.orderInfoType,
                                    "userId", x.customerId, "chargingMethods", x.chargingMethods));
                    return xmlPage("workOrderInfo", list, r, 5);
                }
                int type = r.num("workOrderType", 0); // 1 待接 2 已接
                if (type != 1 && type != 2) return xml(601);
                for (Order x : s.orders)
                    if (wid.equals(x.workerId) && (type == 1 ? x.state == 4 : x.state == 5 || x.state == 6))
                        list.add(rec("workOrderId", x.id, "workOrderNum", x.num, "workOrderState", x.state, "serviceName", x.serviceName,
                                "serviceCost", x.serviceCost, "serviceAddress", x.serviceAddress, "serviceDate", x.serviceDate,
                                "orderInfoType", x.orderInfoType, "userId", x.customerId, "chargingMethods", x.chargingMethods));
                return xmlPage("workOrderInfo", list, r, 5);
            }
            case "/nurserworker/findWorkOrderDetailInfo": {
                if (o == null) return xml(600);
                for (Message m : s.messages) if (m.id.equals(r.get("messageId"))) m.readFlag = 2; // 从消息打开即已读
                Customer c = s.customer(o.customerId);
                List<String> urls = new ArrayList<>();
                for (String p : o.photos) urls.add(url(p));
                return xml("workOrderDetailInfo", rec("workOrderId", o.id, "workOrderNum", o.num, "orderTime", o.orderTime,
                        "receiveTime", o.receiveTime, "serviceDemand", o.serviceDemand, "emergencyDegree", o.emergencyDegree,
                        "payRemark", o.payRemark, "nursingCommissions", o.nursingCommissions,
                        "userName", c == null ? null : c.userName, "phone", c == null ? null : c.phone, "workOrderState", o.state,
                        "serviceName", o.serviceName, "bigServiceName", o.bigServiceName, "smallServiceName", o.smallServiceName,
                        "serviceCost", o.serviceCost, "serviceAddress", o.serviceAddress, "serviceDate", o.serviceDate,
                        "nursingWorkersServiceTime", o.startTime, "overTime", o.overTime, "verifyTime", o.verifyTime,
                        "cause", o.cause, "time", o.causeTime, "evaluateDesc", o.evaluateDesc, "starLevel", o.starLevel,
                        "evaluateTime", o.evaluateTime, "complainTime", o.complainTime, "complainReason", o.complainReason,
                        "complainState", o.complainState, "processMode", o.processMode, "orderInfoType", o.orderInfoType,
                        "serivceResImg", urls.isEmpty() ? null : String.join(",", urls),
                        "serivceResPath", o.photos.isEmpty() ? null : String.join("#", o.photos), "serviceNum", o.serviceNum,
                        "chargingMethods", o.chargingMethods, "tradingManner", o.tradingManner, "payStatus", o.payStatus,
                        "payMethods", o.payMethods, "totalFee", o.totalFee, "subsidyFee", o.subsidyFee, "personFee", o.personFee));
            }
            case "/nurserworker/operateWorkOrder": { // 1 接单/抢单 2 拒单 3 取消
                if (w == null || o == null) return xml(601);
                int op = r.num("workOrderState", 0);
                if (op == 1 && w.suspended) return xml(503);
                if (o.workerId != null && !o.workerId.equals(w.id)) return xml(500);
                if (op == 1 && o.state == 4) {
                    o.state = 5;
                    o.receiveTime = now;
                } else if (op == 2 && o.state == 4 || op == 3 && (o.state == 5 || o.state == 6)) {
                    o.state = op == 2 ? 1 : 7;
                    o.cause = r.get("cause");
                    o.causeTime = now;
                    o.historyId = "H" + o.id;
                } else {
                    return xml(601);
                }
                o.workerId = w.id;
                return xml(200);
            }
            case "/nurserworker/modifyJobSchedule": { // 1 开始服务 2 完成工单
                if (w == null || o == null || !w.id.equals(o.workerId)) return xml(601);
                int ev = r.num("workOrderState", 0);
                if (ev == 1 && o.state == 5) {
                    o.state = 6;
                    o.startTime = now;
                } else if (ev == 2 && o.state == 6 && !o.photos.isEmpty()) {
                    o.state = 8;
                    o.overTime = now;
                    o.historyId = "H" + o.id;
                } else {
                    return xml(601);
                }
                return xml("data", rec("time", now, "workOrderState", o.state));
            }
            case "/nurserworker/uploadServiceResImg": {
                if (o == null) return xml(600);
                if (w == null || !w.id.equals(o.workerId) || r.file == null || r.file.length == 0 || o.photos.size() >= 3) return xml(601);
                String p = store("res/" + o.id + "/", r);
                o.photos.add(p);
                return xml("data", rec("time", now, "workOrderState", o.state, "seriveResImg", url(p)));
            }
            case "/nurserworker/removeServiceResInfo": {
                if (o == null) return xml(600);
                String del = r.get("delResPath");
                for (String p : o.photos)
                    if (w != null && w.id.equals(o.workerId) && !del.isEmpty() && (del.equals(url(p)) || del.endsWith(p))) {
                        o.photos.remove(p);
                        s.files.remove(p);
                        return xml(200);
                    }
                return xml(601);
            }
            case "/nurserworker/findReport": {
                if (w == null) return xml(601);
                int from = ym(r.get("startMonth"), 0), to = ym(r.get("endMonth"), 999999);
                int[] n = new int[10];
                double[] cost = new double[10];
                for (Order x : s.orders) {
                    int m = ym(x.serviceDate, -1);
                    if (w.id.equals(x.workerId) && m >= from && m <= to) {
                        n[x.state]++;
                        cost[x.state] += x.serviceCost * x.serviceNum;
                    }
                }
                return xml("detailInfo", rec("finishedWork", n[9], "finishedWorkCost", cost[9], "toBeConfirmed", n[8], "toBeConfirmedCost", cost[8],
                        "refuseOrder", n[1], "refuseOrderCost", cost[1], "cancelOrder", n[7], "cancelOrderCost", cost[7]));
            }
            case "/nurserworker/checkUserBaseInfo": {
                Customer c = s.customer(r.get("userid"));
                if (c == null) return xml(600);
                return xml("userBaseInfo", rec("userName", c.userName, "age", c.age, "sex", c.sex, "nation", c.nation, "phone", c.phone,
                        "familyPhone", c.familyPhone, "idCard", c.idCard, "liveAddress", c.liveAddress, "emergencyContact", c.emergencyContact,
                        "emergencyPhone", c.emergencyPhone, "userRelationship", c.userRelationship, "emergencyLiveAddress", c.emergencyLiveAddress,
                        "manageName", c.manageName, "managePhone", c.managePhone, "deviceName", c.deviceName, "deviceState", c.deviceState,
                        "powlevel", c.powlevel, "labelInfo", c.labelInfo, "headImgURL", url(c.headImg)));
            }
            // ---------------- 消息、反馈
            case "/nurserworker/viewMessage": {
                if (w == null) return xml(601);
                List<Message> mine = new ArrayList<>();
                for (Message m : s.messages) if (m.workerId.equals(w.id)) mine.add(m);
                mine.sort((a, b) -> b.time.compareTo(a.time));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Message m : mine) {
                    Order x = s.order(m.orderId);
                    list.add(rec("messageId", m.id, "workOrderNum", x == null ? null : x.num, "workOrderId", m.orderId, "time", m.time,
                            "type", m.type, "readFlag", m.readFlag, "dataId", m.dataId));
                }
                return xmlPage("message", list, r, 10);
            }
            case "/nurserworker/showMessageNum":
                return w == null ? xml(601) : xml("data", rec("messageNum", s.unread(w.id)));
            case "/nurserworker/uploadfeedback":
                if (r.get("text").isEmpty()) return xml(601);
                s.feedbacks.add(received(r, "userid", "text"));
                return xml(200);
            // ---------------- 定位、平台
            case "/nurserworker/getLastSOSDate": {
                Customer c = s.customer(r.get("userId"));
                if (c == null || c.lastLocation == null) return xml(600);
                Location l = c.lastLocation;
                return xml("sgDate", rec("time", l.time, "lat", l.lat, "lng", l.lng, "address", l.address, "mode", l.mode));
            }
            case "/jkezapp/findsglastdata": {
                Customer c = s.customer(r.get("userid"));
                if (c == null || c.lastLocation == null) return xml(600);
                Location l = c.lastLocation;
                if (!r.get("createtime").isEmpty() && l.time.compareTo(r.get("createtime")) <= 0) return xml(600); // 没有更新的定位
                return xml("sgdata", rec("createtime", l.time, "lat", l.lat, "lng", l.lng, "address", l.address, "locmode", l.mode));
            }
            // ---------------- APP 注册、版本、设备信息
            case "/serviceapp/client":
                s.registrations.add(received(r, "imei", "vsNum", "appType", "sysType", "sysVs", "moType", "res", "cmid", "csid", "lac", "cid"));
                return xml(200);
            case "/serviceapp/vsUpd":
                if (s.version == null) return xml(600);
                return xml("upVs", rec("vsNum", s.version.vsNum, "url", url(s.version.apk), "desc", s.version.desc, "updateType", s.version.updateType));
            case "/serviceapp/uploadPhoneInfo":
                s.phoneInfos.add(new LinkedHashMap<>(r.p));
                return xml(200);
            // ---------------- JSON
            case "/portal/getAadimId":
                for (Admin a : s.admins) if (a.packageName.equals(r.get("packageName"))) return json(200, "", "aData", a);
                return json(600, "商户信息不存在");
            case "/nurserworker/getActiveWorkOrderInfo": {
                int t = r.num("timeType", 0);
                String day = t >= 1 && t <= 3 ? State.day("today+" + (t - 1) + " ").trim() : "";
                List<Map<String, Object>> list = new ArrayList<>();
                for (Order x : s.orders) {
                    Customer c = s.customer(x.customerId);
                    if (x.workerId == null && x.state == 4 && x.serviceDate != null && x.serviceDate.startsWith(day)
                            && (r.get("phone").isEmpty() || c != null && c.phone.contains(r.get("phone"))))
                        list.add(rec("workOrderId", x.id, "workOrderNum", x.num, "orderInfoType", x.orderInfoType + "", "serviceName", x.serviceName,
                                "serviceAddress", x.serviceAddress, "serviceCost", x.serviceCost + "", "serviceDate", x.serviceDate));
                }
                list = page(list, r.num("page", 0), r.num("size", 5));
                return list.isEmpty() ? json(600, "暂无工单信息") : json(200, "", "workOrderInfos", list);
            }
            case "/businesapi/pay/getPayInfo":
                return s.pay == null ? json(600, "未配置支付信息") : json(200, "", "payData", s.pay);
            case "/nurserworker/findReportBycondition": {
                Income in = s.income(r.get("nursingWorkersId"));
                if (in == null) return json(600, "当前用户不存在收益信息");
                int done = 0;
                for (Order x : s.orders) if (in.workerId.equals(x.workerId) && x.state >= 8) done++;
                return json(200, "", "info", rec("incomeCost", in.incomeCost, "finishedWork", done, "balance", in.balance));
            }
            case "/nurserworker/findStatementInfos": {
                int from = ym(r.get("beginTime"), 0), to = ym(r.get("endTime"), 999999), m;
                List<Map<String, Object>> list = new ArrayList<>();
                for (Statement x : s.statements)
                    if (x.workerId.equals(r.get("nursingWorkersId")) && (m = ym(x.timeHorizon, -1)) >= from && m <= to
                            && (r.num("statementState", 0) == 0 || x.state.equals(r.get("statementState"))))
                        list.add(rec("id", x.id, "timeHorizon", x.timeHorizon, "statementWay", x.statementWay, "statementCost", cost(x),
                                "state", x.state, "statementTime", x.statementTime, "createTime", x.createTime));
                list = page(list, r.num("page", 0), r.num("size", 20));
                return list.isEmpty() ? json(600, "当前用户不存在对账信息") : json(200, "", "statementInfo", list);
            }
            case "/nurserworker/findStatementDeta": {
                Statement x = s.statement(r.get("statementId"));
                if (x == null) return json(600, "未获取到对账单信息");
                List<Map<String, Object>> list = new ArrayList<>();
                for (String id : x.orderIds) {
                    Order y = s.order(id);
                    if (y != null) list.add(rec("workorderId", y.id, "historyId", y.historyId, "serviceCost", String.format("%.2f", y.serviceCost * y.serviceNum),
                            "serviceTime", y.overTime, "serviceName", y.serviceName));
                }
                int page = r.num("page", 0);
                list = page(list, page, r.num("size", 20));
                if (page > 0 && list.isEmpty()) return json(600, "没有更多的对账单信息");
                return json(200, "", "statementInfo", rec("state", Integer.parseInt(x.state), "goodRate", x.goodRate, "orderNum", x.orderIds.size(),
                        "timeHorizon", x.timeHorizon, "statementCost", cost(x), "workeOrder", list));
            }
            case "/nurserworker/modifyStatementInfo": {
                Statement x = s.statement(r.get("statementId"));
                if (x == null || !x.workerId.equals(r.get("nursingWorkersId"))) return json(600, "对账单不存在");
                if (!"1".equals(x.state)) return json(601, "该对账单已确认");
                x.state = "2";
                x.statementTime = now;
                x.statementCost = cost(x);
                return json(200, "确认成功");
            }
            case "/nurserworker/findDrawingsInfos": {
                int month = ym(r.get("timeQuantum"), -1);
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = s.drawings.size() - 1; i >= 0; i--) {
                    Drawing d = s.drawings.get(i);
                    if (d.workerId.equals(r.get("nursingWorkersId")) && (month < 0 || ym(d.startingTime, -1) == month)
                            && (r.num("drawingState", 0) == 0 || d.state.equals(r.get("drawingState"))))
                        list.add(rec("drawingsCost", d.drawingsCost, "startingTime", d.startingTime, "accountingDate", d.accountingDate,
                                "serialNum", d.serialNum, "state", d.state));
                }
                list = page(list, r.num("page", 0), r.num("size", 20));
                return list.isEmpty() ? json(600, "未查询到提现记录") : json(200, "", "drawingsInfo", list);
            }
            case "/nurserworker/saveDrawingsInfo": {
                Income in = s.income(r.get("nursingWorkersId"));
                if (in == null) return json(600, "当前用户不存在收益信息");
                double amount, balance = Double.parseDouble(in.balance);
                try { amount = Double.parseDouble(r.get("drawingsCost")); } catch (NumberFormatException e) { amount = 0; }
                if (amount <= 0) return json(601, "提现金额不正确");
                if (amount > balance) return json(601, "可提现余额不足");
                Drawing d = new Drawing();
                d.id = "D" + (s.drawings.size() + 1);
                d.workerId = in.workerId;
                d.drawingsCost = String.format("%.2f", amount);
                d.startingTime = now;
                d.accountingDate = "";
                d.serialNum = "TX" + now.replaceAll("\\D", "") + (++seq);
                d.state = "1";
                s.drawings.add(d);
                in.balance = String.format("%.2f", balance - amount);
                return json(200, "提现申请已提交，等待商户付款");
            }
            case "/nurserworker/anotherPayOrderInfoV2": {
                String way = r.get("payWay");
                State.Pay pay = s.pay;
                if (pay == null || !"2".equals(pay.payOn)) return json(601, "在线支付功能未开启");
                if (!"2".equals("1".equals(way) ? pay.wxPayOn : "2".equals(way) ? pay.aliPayOn : null)) return json(601, "该支付方式未开启");
                Order x = null;
                for (Order y : s.orders) if (y.num.equals(r.get("orderNum"))) x = y;
                if (x == null) return json(600, "工单不存在");
                PayOrder po = new PayOrder();
                po.tradeNo = "HG" + now.replaceAll("\\D", "") + (++seq);
                po.orderNum = x.num;
                po.payWay = way;
                po.amount = x.personFee != null ? x.personFee : String.format("%.2f", x.serviceCost * x.serviceNum);
                po.tradeState = "NOTPAY";
                po.createTime = now;
                s.payOrders.add(po);
                if ("1".equals(way)) {
                    String nonce = md5(po.tradeNo).substring(0, 16), ts = String.valueOf(System.currentTimeMillis() / 1000);
                    String sign = md5("appid=" + pay.wxAppId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + pay.wxMchId
                            + "&prepayid=wx" + po.tradeNo + "&timestamp=" + ts + "&key=" + pay.payKey).toUpperCase();
                    return json(200, "", "payWay", way, "orderNum", x.num, "wxPayInfo", rec("appid", pay.wxAppId, "partnerid", pay.wxMchId,
                            "prepayid", "wx" + po.tradeNo, "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", sign));
                }
                String info = "app_id=" + pay.aliAppId + "&biz_content={\"out_trade_no\":\"" + po.tradeNo + "\",\"total_amount\":\"" + po.amount
                        + "\",\"subject\":\"" + r.get("payDesc") + "\"}&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + now;
                return json(200, "", "payWay", way, "orderNum", x.num, "aliPay", rec("orderInfoStr", info + "&sign=" + md5(info + pay.payKey)));
            }
            case "/nurserworker/orderquery": {
                PayOrder po = null;
                for (PayOrder y : s.payOrders)
                    if (y.orderNum.equals(r.get("orderNum")) && (r.get("payWay").isEmpty() || y.payWay.equals(r.get("payWay")))) po = y;
                if (po == null) return json(600, "未找到支付订单", "orderNum", r.get("orderNum"),
                        "aliPayInfo", rec("trade_status", "TRADE_CLOSED"), "payInfo", rec("trade_state", "CLOSED"));
                String ali = "SUCCESS".equals(po.tradeState) ? "TRADE_SUCCESS" : "NOTPAY".equals(po.tradeState) ? "WAIT_BUYER_PAY" : "TRADE_CLOSED";
                return json("SUCCESS".equals(po.tradeState) ? 200 : 600, "SUCCESS".equals(po.tradeState) ? "支付成功" : "订单未支付",
                        "orderNum", po.orderNum, "aliPayInfo", rec("trade_status", ali, "out_trade_no", po.tradeNo),
                        "payInfo", rec("trade_state", po.tradeState, "out_trade_no", po.tradeNo));
            }
            // ---------------- 客户/管理端：新增工单、消息（推送给护工）
            case "/stub/addOrder": {
                JsonObject j = new JsonObject();
                for (Map.Entry<String, String> e : r.p.entrySet()) j.addProperty(e.getKey(), e.getValue());
                Order x = GSON.fromJson(j, Order.class);
                if (x.photos == null) x.photos = new ArrayList<>();
                int max = 3000;
                for (Order y : s.orders) try { max = Math.max(max, Integer.parseInt(y.id)); } catch (NumberFormatException ignored) { }
                x.id = String.valueOf(max + 1);
                x.num = "WO" + now.substring(0, 10).replace("-", "") + String.format("%04d", max + 1 - 3000);
                x.workerId = x.workerId == null || x.workerId.isEmpty() ? null : x.workerId;
                x.state = 4;
                x.orderInfoType = x.orderInfoType == 0 ? 1 : x.orderInfoType;
                x.serviceNum = x.serviceNum == 0 ? 1 : x.serviceNum;
                x.orderTime = now;
                x.serviceDate = State.day(x.serviceDate == null ? "today+0 " + now.substring(11) : x.serviceDate);
                s.orders.add(x);
                String frame = GSON.toJson(rec("workOrderNum", x.num, "address", nz(x.serviceAddress), "serviceDate", x.serviceDate,
                        "serviceDemand", nz(x.serviceDemand), "workOrderId", x.id));
                int pushed = 0;
                for (Worker y : s.workers)
                    if (x.workerId == null ? !y.suspended : y.id.equals(x.workerId)) pushed += push.push("HG-" + y.id, frame);
                return json(200, "", "order", x, "pushed", pushed);
            }
            case "/stub/addMessage": {
                Message m = new Message();
                m.id = "M" + (s.messages.size() + 1);
                m.workerId = r.get("workerId");
                m.orderId = r.get("workOrderId");
                m.type = r.num("type", 2);
                m.time = now;
                m.readFlag = 1;
                m.dataId = m.type == 1 ? "CP" + m.orderId : null;
                if (s.worker(m.workerId) == null || s.order(m.orderId) == null) return json(601, "workerId/workOrderId 不存在");
                s.messages.add(m);
                int pushed = push.push("MSG-" + m.workerId, "{\"num\":" + s.unread(m.workerId) + "}");
                return json(200, "", "messageInfo", m, "pushed", pushed);
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    static Worker byLogin(String login) {
        for (Worker w : state.workers) if (w.login.equals(login)) return w;
        return null;
    }

    static String url(String path) { return path == null ? null : State.FILES + path; }

    static String nz(String v) { return v == null ? "" : v; }

    /** 保存上传的文件，返回它在 /files/ 下的路径 */
    static String store(String prefix, Req r) {
        String name = r.fileName == null ? "" : r.fileName;
        String path = prefix + (++seq) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png");
        state.files.put(path, r.file);
        return path;
    }

    static Map<String, String> received(Req r, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, r.get(k));
        m.put("time", State.now());
        return m;
    }

    /** 月份 yyyyMM / yyyyM / yyyy-MM / 日期 → yyyy*100+M；空时 def */
    static int ym(String v, int def) {
        Matcher m = Pattern.compile("(\\d{4})\\D?(\\d{1,2})").matcher(v == null ? "" : v);
        return m.find() ? Integer.parseInt(m.group(1)) * 100 + Integer.parseInt(m.group(2)) : def;
    }

    static String cost(Statement x) {
        if (x.statementCost != null) return x.statementCost;
        double sum = 0;
        for (String id : x.orderIds) {
            Order o = state.order(id);
            if (o != null) sum += o.serviceCost * o.serviceNum;
        }
        return String.format("%.2f", sum);
    }

    static String md5(String v) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }
}
