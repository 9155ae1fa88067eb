// Stands in for the backend's database (workers, merchant, orders, customers, messages, statements, withdrawals,
// income, newest version, pay switches): loaded from stubs/seed.json and changed by the requests StubServer serves.
package stub;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class State {
    public static final String FILES = "http://apps.service.example/files/";

    public List<Admin> admins = new ArrayList<>();
    public List<Worker> workers = new ArrayList<>();
    public List<Customer> customers = new ArrayList<>();
    public List<Service> services = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Statement> statements = new ArrayList<>();
    public List<Drawing> drawings = new ArrayList<>();
    public List<Income> income = new ArrayList<>();
    public Version version;
    public Pay pay;
    public List<PayOrder> payOrders = new ArrayList<>();
    /** 意见反馈、APP注册、设备信息上报：记录收到的请求参数 */
    public List<Map<String, String>> feedbacks = new ArrayList<>(), registrations = new ArrayList<>(), phoneInfos = new ArrayList<>();
    /** 上传的照片、头像和APK，按 FILES 之后的路径保存 */
    public transient Map<String, byte[]> files = new ConcurrentHashMap<>();

    public static class Admin { public String packageName, appType, cmid, csid, vs, customerId, workUnit, dManagerNum, merchantNum, cashierNum; }
    public static class Worker {
        public String id, login, passwordMd5, name, headImg, birthday, phone, currentAddress, idCard, idCardAddress;
        public int sex, workingYears, educationBackground;
        public boolean suspended;
        public List<String> serviceIds = new ArrayList<>();
    }
    public static class Location { public String time, lat, lng, address; public int mode; }
    public static class Customer {
        public String id, userName, sex, nation, phone, familyPhone, idCard, liveAddress, emergencyContact, emergencyPhone,
                userRelationship, emergencyLiveAddress, manageName, managePhone, deviceName, deviceState, labelInfo, headImg;
        public int age, powlevel;
        public Location lastLocation;
    }
    public static class Service { public String serviceId, name, serviceTime, serviceClassesName, bigServiceCName, smallServiceCName; public int serviceDate; }
    public static class Order {
        public String id, num, historyId, workerId, customerId, serviceName, bigServiceName, smallServiceName, chargingMethods, payMethods,
                totalFee, subsidyFee, personFee, payRemark, serviceAddress, serviceDate, serviceDemand, orderTime, receiveTime, startTime,
                overTime, verifyTime, cause, causeTime, evaluateDesc, evaluateTime, complainTime, complainReason, processMode, tradingManner;
        /** 1已拒接 2未响应 3待处理 4待接单 5已接单 6服务中 7已取消 8待确认 9已完成；workerId 为空且为4时在工单池中 */
        public int state, orderInfoType, serviceNum, payStatus, emergencyDegree, starLevel, complainState;
        public double serviceCost, nursingCommissions;
        public List<String> photos = new ArrayList<>();
    }
    public static class Message { public String id, workerId, orderId, time, dataId; public int type, readFlag; }
    public static class Statement {
        public String id, workerId, timeHorizon, statementWay, statementCost, state, statementTime, createTime;
        public double goodRate;
        public List<String> orderIds = new ArrayList<>();
    }
    public static class Drawing { public String id, workerId, drawingsCost, startingTime, accountingDate, serialNum, state; }
    public static class Income { public String workerId, incomeCost, balance; }
    public static class Version { public String vsNum, desc, updateType, apk; }
    public static class Pay { public String payOn, payKey, wxAppId, wxPayOn, aliPayOn, walletPayOn, cashPayOn, merchantType, profitSharing, wxMchId, aliAppId; }
    public static class PayOrder { public String tradeNo, orderNum, payWay, amount, tradeState, createTime; }

    public static State load(Path seed) throws Exception {
        State s = new Gson().fromJson(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8), State.class);
        s.files = new ConcurrentHashMap<>();
        for (Order o : s.orders) { // "today+N HH:mm:ss" 换成相对今天的日期
            o.serviceDate = day(o.serviceDate); o.orderTime = day(o.orderTime); o.receiveTime = day(o.receiveTime); o.startTime = day(o.startTime);
            for (String p : o.photos) s.files.put(p, png(o.id));
        }
        for (Worker w : s.workers) s.files.put(w.headImg, png(w.name));
        for (Customer c : s.customers) s.files.put(c.headImg, png(c.userName));
        s.files.put(s.version.apk, apk(s.version.vsNum));
        return s;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String day(String v) {
        if (v == null || !v.startsWith("today")) return v;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(v.substring(5, v.indexOf(' '))));
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + v.substring(v.indexOf(' '));
    }

    /** 种子数据里的图片：一张以文字为种子着色的小图 */
    static byte[] png(String seed) {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, seed.hashCode() ^ (x * y));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 最新版本的安装包：一个写有版本号的压缩包 */
    static byte[] apk(String vsNum) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(vsNum.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    public Worker worker(String id) { for (Worker w : workers) if (w.id.equals(id)) return w; return null; }
    public Order order(String id) { for (Order o : orders) if (o.id.equals(id)) return o; return null; }
    public Customer customer(String id) { for (Customer c : customers) if (c.id.equals(id)) return c; return null; }
    public Statement statement(String id) { for (Statement s : statements) if (s.id.equals(id)) return s; return null; }
    public Income income(String workerId) { for (Income i : income) if (i.workerId.equals(workerId)) return i; return null; }
    public int unread(String workerId) {
        int n = 0;
        for (Message m : messages) if (m.workerId.equals(workerId) && m.readFlag != 2) n++;
        return n;
    }
}
