package com.ralvalix.hugong.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvalix.hugong.Host;
import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.MainActivity;
import com.ralvalix.hugong.activity.widget.DetailInfoDialog;
import com.ralvalix.hugong.activity.widget.SelectMapDialog;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.configure.MainPageConfigure;
import com.ralvalix.hugong.fragment.adapter.OrderFormAdapter;
import com.ralvalix.hugong.manager.entity.WorkOrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stub.State;
import stub.StubServer;

/** 工单池、待确认、已接单、工单详情、接单/抢单、拒单、取消、客户档案、打电话、导航 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class OrdersTest {
    /**
     * The logged-in main screen. Tabs, the pool and load-more all act on its single shared
     * R.id.list, so each tab switch reuses that view.
     */
    private Activity main;

    @Before
    public void setUp() {
        // Resets the stub server before logging in, so order edits made by one test never leak
        // into the next.
        Host.freshServer();
        main = Host.login("13800000001", "123456");
    }

    @Test
    public void poolByDayPhoneRefreshMoreAndGrab() {
        ListView list = main.findViewById(R.id.list);
        // The pool loads asynchronously after login, so every list assertion has to wait for the
        // reply.
        Host.waitFor("pool", () -> ids(list).equals(List.of("3001", "3002", "3003")));
        ((SearchView) main.findViewById(R.id.order_search)).setQuery("13700000003", true); // 孙美华
        Host.waitFor("by phone", () -> ids(list).equals(List.of("3002")));
        ((Spinner) main.findViewById(R.id.day_spinner)).setSelection(1); // 今天
        Host.waitFor("today", () -> ids(list).isEmpty());
        // The wait label says the spinner sends a second request. Sleeping 500 ms before
        // re-checking stops the empty result from passing on the first reply alone.
        Host.waitFor("the spinner's second request", () -> { Thread.sleep(500); return ids(list).isEmpty(); });
        ((SearchView) main.findViewById(R.id.order_search)).setQuery("", false);
        Host.waitFor("today, any phone", () -> ids(list).equals(List.of("3001")));
        for (int i = 0; i < 5; i++) { // 今天新派的工单
            // The Gson round trip makes an independent copy. Setting id on a shared reference
            // would rename 3001 itself.
            State.Order o = new Gson().fromJson(new Gson().toJson(order("3001")), State.Order.class);
            o.id = "390" + i;
            StubServer.state().orders.add(o);
        }
        // A down event, a move of 900 px and an up event on the list make the pull-down gesture
        // that starts a refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}})
            list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 0, e[1], 0)); // 下拉刷新
        // 3001 plus the five copies gives 6 orders for today. Page 0 holds 5 of them, so load-more
        // adds the 6th.
        Host.waitFor("page 0", () -> ids(list).size() == 5);
        main.findViewById(R.id.xlistview_footer_content).performClick(); // 加载更多
        Host.waitFor("page 1", () -> ids(list).size() == 6);
        // Item positions include one entry that ids() filters out, so position 2 is the second id
        // and position 3 is the third.
        list.performItemClick(null, 2, 0);
        assertEquals("3900", opened(main, NoAcceptOrderActivity.class).getId());
        // getView builds a fresh row for position 3, so its button can be clicked without the row
        // being on screen.
        list.getAdapter().getView(3, null, list).findViewById(R.id.tv_btn).performClick(); // 抢单
        assertEquals("3901", opened(main, NoAcceptOrderActivity.class).getId());
    }

    @Test
    public void searchClearedWhileMoreIsPendingShowsFirstPage() throws Exception {
        ListView list = main.findViewById(R.id.list);
        Host.waitFor("pool", () -> ids(list).size() == 3);
        for (int i = 0; i < 5; i++) { // 赵玉珍的新工单
            State.Order o = new Gson().fromJson(new Gson().toJson(order("3001")), State.Order.class);
            o.id = "390" + i;
            StubServer.state().orders.add(o);
        }
        SearchView search = main.findViewById(R.id.order_search);
        search.setQuery("13700000001", true);
        // This phone matches 3001, 3003 and the five copies. With 5 per page, 3903 and 3904 are
        // left for page 2.
        Host.waitFor("by phone", () -> ids(list).equals(List.of("3001", "3003", "3900", "3901", "3902")));
        main.findViewById(R.id.xlistview_footer_content).performClick(); // 加载更多：第 2 页
        // The page-2 reply arrives after the query changed. It must not be appended to, or
        // replace, the new first page.
        search.setQuery("", false); // 第 2 页未回时清空搜索
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time for up to 3 s, checking after each task. Draining
        // the looper all at once would hide a moment where only page 2 is shown.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(10))
            while (!looper.isIdle()) { // 两个回复逐条处理
                looper.runOneTask();
                assertNotEquals(List.of("3903", "3904"), ids(list));
            }
        // The unfiltered first page: five orders, cut off at the page size.
        assertEquals(List.of("3001", "3002", "3003", "3900", "3901"), ids(list));
    }

    @Test
    public void pendingOrdersOnly() {
        ListView list = tab(R.id.tv_customer_order_title);
        Host.waitFor("pending", () -> ids(list).equals(List.of("3004")));
        list.performItemClick(null, 1, 0);
        assertEquals("3004", opened(main, NoAcceptOrderActivity.class).getId());
    }

    @Test
    public void acceptedOrdersOnly() {
        ListView list = tab(R.id.tv_accept_title);
        Host.waitFor("accepted", () -> ids(list).equals(List.of("3005", "3006", "3007")));
        // The latest dialog is the loading dialog. It has to be closed once the reply arrives.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing()); // 正在加载 随回复关闭
        list.performItemClick(null, 2, 0);
        assertEquals("3006", opened(main, AcceptOrderActivity.class).getId());
    }

    @Test
    public void detailSectionsAndFullText() {
        Activity a = open(NoAcceptOrderActivity.class, pool("3001", 1));
        assertEquals("WO202406030001", text(a, R.id.tv_order_id));
        assertEquals("待接单", text(a, R.id.tv_workstatus)); // 未被投诉
        String shown = Host.texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("居家护理>生活照料") && shown.contains("赵玉珍") && shown.contains("13700000001")
                && shown.contains("一般"));
        // Host.texts ends every text with a newline, so the billing row's value text must be
        // exactly "1".
        assertTrue(Host.texts(row(a, R.id.order_info_list, "下单时间：")).contains(" 09:12")
                && Host.texts(row(a, R.id.service_info_list, "计费方式：")).endsWith("：\n1\n"));
        row(a, R.id.service_info_list, "详细内容：").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DetailInfoDialog && d.isShowing());
        assertEquals("协助洗浴、整理房间", ((TextView) d.findViewById(R.id.tv_detail)).getText().toString());
    }

    @Test
    public void savedDetailShownOffline() {
        OrderData history = pool("3009", 1); // 被投诉的历史工单
        history.setWorkOrderType(3);
        history.setHistoryId("H3009");
        open(OrderDetailInfoActivity.class, history); // 详情存入本地
        // With no active network, the second open can only show the detail the first open stored.
        shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity a = Robolectric.buildActivity(OrderDetailInfoActivity.class,
                new Intent(Host.app(), OrderDetailInfoActivity.class).putExtra("DATA_FLAG", history)).setup().get();
        assertEquals("被投诉", text(a, R.id.tv_workstatus));
    }

    @Test
    public void acceptLeavesPoolAndOpensAcceptedTab() {
        ListView pool = main.findViewById(R.id.list);
        Host.waitFor("pool", () -> ids(pool).contains("3001"));
        Activity a = open(NoAcceptOrderActivity.class, pool("3001", 1));
        a.findViewById(R.id.tv_accept).performClick();
        Host.waitFor("accepted", a::isFinishing);
        assertEquals("1001", order("3001").workerId);
        assertEquals(5, order("3001").state);
        // Accepting switches the main page to the accepted tab through this static field.
        assertEquals(MainPageConfigure.ACCEPT_FRAGMENT, MainActivity.currentPageConfigure);
        Host.waitFor("pool refreshed", () -> !ids(pool).contains("3001"));
    }

    @Test
    public void grabTakenByAnotherWorkerRefused() {
        // Another worker already holds 3003. The grab must be refused by the server, and the order
        // must keep worker 1002.
        order("3003").workerId = "1002"; // 别人刚抢走
        order("3003").state = 5;
        Activity a = open(NoAcceptOrderActivity.class, pool("3003", 3));
        a.findViewById(R.id.ll_rob_bottom).performClick();
        Host.waitFor("refusal", a::isFinishing);
        assertEquals("工单已被其他护工接单", Host.lastToast());
        assertEquals("1002", order("3003").workerId);
    }

    @Test
    public void refusePendingOrderWithReason() {
        ListView list = tab(R.id.tv_customer_order_title);
        Host.waitFor("pending", () -> ids(list).contains("3004"));
        list.performItemClick(null, 1, 0);
        Activity detail = Host.follow(main);
        detail.findViewById(R.id.tv_refuse).performClick();
        // Refusing a pending order passes 0 in this extra. The -1 default shows up if the extra is
        // missing.
        assertEquals(0, shadowOf(detail).peekNextStartedActivity().getIntExtra("RefuseOrderActivity", -1));
        Activity refuse = Host.follow(detail);
        ((EditText) refuse.findViewById(R.id.et_cause)).setText("临时有事，无法前往");
        refuse.findViewById(R.id.tv_submit).performClick();
        Host.waitFor("refused", refuse::isFinishing);
        assertEquals(1, order("3004").state); // 已拒接
        assertEquals("临时有事，无法前往", order("3004").cause);
        Host.waitFor("pending list refreshed", () -> ids(list).isEmpty());
    }

    @Test
    public void cancelAcceptedOrderWithReason() {
        Activity a = open(AcceptOrderActivity.class, accepted("3005", 1));
        a.findViewById(R.id.tv_cancel).performClick();
        Activity refuse = Host.follow(a);
        ((EditText) refuse.findViewById(R.id.et_cause)).setText("客户改约");
        refuse.findViewById(R.id.tv_submit).performClick();
        Host.waitFor("cancelled", refuse::isFinishing);
        assertEquals("提交成功", Host.lastToast());
        assertEquals(7, order("3005").state); // 已取消
        assertEquals("客户改约", order("3005").cause);
    }

    @Test
    public void customerRecordOfSosOrder() {
        Activity a = open(AcceptOrderActivity.class, accepted("3007", 2));
        row(a, R.id.user_info_list, "用户姓名：").performClick();
        Activity c = Host.follow(a);
        Host.waitFor("record", () -> "钱德福".equals(text(c, R.id.tv_user_name)));
        String labels = Host.texts(c.findViewById(R.id.ll_label));
        assertTrue(labels, labels.contains("独居") && labels.contains("心脏病"));
        c.findViewById(R.id.ll_user_urgent_phone).performClick();
        Intent call = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13600000002", call.getDataString());
    }

    @Test
    public void phoneRowCallsAddressRowNavigatesInAllHosts() {
        OrderData history = pool("3008", 1); // HistoryFragment 列表项
        history.setWorkOrderType(3);
        history.setHistoryId("H3008");
        history.setWorkOrderState(3);
        // The phone and address rows must behave the same in all three detail screens.
        for (Activity a : List.of(open(NoAcceptOrderActivity.class, pool("3001", 1)),
                open(AcceptOrderActivity.class, accepted("3005", 1)), open(OrderDetailInfoActivity.class, history))) {
            row(a, R.id.user_info_list, "联系电话：").performClick();
            Intent call = shadowOf(a).getNextStartedActivity();
            assertEquals(a.getClass().getSimpleName(), Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:13700000001", call.getDataString());
            row(a, R.id.service_info_list, "服务地址：").performClick(); // 没装地图
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(a.getClass().getSimpleName(), d instanceof SelectMapDialog && d.isShowing());
            assertEquals(View.VISIBLE, d.findViewById(R.id.rl_no_map).getVisibility());
            d.dismiss();
        }
        // Registering a package with this name makes the map dialog offer it in place of the "no
        // map" notice.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(Host.app().getPackageManager()).installPackage(baidu);
        Activity a = open(NoAcceptOrderActivity.class, pool("3001", 1));
        row(a, R.id.service_info_list, "服务地址：").performClick();
        ListView maps = ShadowDialog.getLatestDialog().findViewById(R.id.map_listview);
        assertTrue(Host.texts(maps.getAdapter().getView(0, null, maps)).contains("百度地图"));
        maps.performItemClick(null, 0, 0);
        // The address is encoded in the intent data, so it is decoded before comparing.
        assertEquals("baidumap://map/geocoder?src=openApiDemo&address=上海市黄浦区福州路12弄3号",
                Uri.decode(shadowOf(a).getNextStartedActivity().getDataString()));
    }

    private ListView tab(int title) {
        main.findViewById(title).performClick();
        // Lets the tab switch settle before the shared list is read.
        Host.advance(10);
        return main.findViewById(R.id.list);
    }

    private static OrderData pool(String id, int orderInfoType) { // ActiveServicesFragment.openOrderDetail
        OrderData o = new OrderData();
        o.setId(id);
        o.setOrderInfoType(orderInfoType);
        return o;
    }

    private static OrderData accepted(String id, int orderInfoType) { // AcceptFragment 列表项
        OrderData o = pool(id, orderInfoType);
        o.setWorkOrderType(2);
        // Takes the customer id from stub state. The id must exist there, or order() throws.
        o.setUserId(order(id).customerId);
        return o;
    }

    private static Activity open(Class<? extends Activity> cls, OrderData order) {
        // OrderDetailInfoActivity reads its order from "DATA_FLAG". The other screens key the
        // extra by their simple class name.
        String key = cls == OrderDetailInfoActivity.class ? "DATA_FLAG" : cls.getSimpleName();
        Activity a = Robolectric.buildActivity(cls, new Intent(Host.app(), cls).putExtra(key, order)).setup().get();
        // Waits until the adapter holds this order, not data left over from an earlier load.
        Host.waitFor("detail of " + order.getId(), () -> order.getId().equals(
                ((OrderFormAdapter) ((RecyclerView) a.findViewById(R.id.service_info_list)).getAdapter()).getOrderData().getId()));
        Host.advance(100); // 列表重新排版
        return a;
    }

    private static View row(Activity a, int listId, String label) {
        RecyclerView list = a.findViewById(listId);
        OrderFormAdapter adapter = (OrderFormAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItems().size(); i++)
            if (label.equals(adapter.getItems().get(i).getLabel())) return list.findViewHolderForAdapterPosition(i).itemView;
        throw new AssertionError("no row " + label);
    }

    private static OrderData opened(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The started screen reads the order from the extra named after its own class.
        return (OrderData) next.getSerializableExtra(cls.getSimpleName());
    }

    /**
     * The list adapter holds OrderData or WorkOrderInfo depending on the tab. Any other item is
     * skipped, so indices here don't match adapter positions.
     */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            if (o instanceof OrderData) ids.add(((OrderData) o).getId());
            if (o instanceof WorkOrderInfo) ids.add(((WorkOrderInfo) o).getWorkOrderId());
        }
        return ids;
    }

    private static State.Order order(String id) {
        // Throws rather than returning null, so a wrong id fails at the lookup instead of later.
        for (State.Order o : StubServer.state().orders) if (o.id.equals(id)) return o;
        throw new AssertionError(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
