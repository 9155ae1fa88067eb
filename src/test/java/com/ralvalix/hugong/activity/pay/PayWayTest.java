package com.ralvalix.hugong.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvalix.hugong.Host;
import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.order.AcceptOrderActivity;
import com.ralvalix.hugong.activity.pay.operate.bean.AlibabaPayResult;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.fragment.orderform.OrderFormInfoFragment;
import com.ralvalix.hugong.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stub.State;
import stub.StubServer;

/** 护工代付：支付配置、支付宝、查询支付结果 */
@RunWith(RobolectricTestRunner.class)
public class PayWayTest {
    private PayWayActivity pay;

    @Before
    public void setUp() {
        // Login happens in open(), not here, so a test can change the stub's pay config before the
        // app fetches it.
        Host.freshServer();
    }

    /** 3006 有个人自付金额：加载它的工单详情，像“完成”按钮那样带着工单打开支付页 */
    private void open() {
        Host.login("13800000001", "123456");
        // Login triggers the pay-config fetch. Waiting for this value proves the reply was
        // applied.
        Host.waitFor("getPayInfo", () -> "2".equals(AppConfig.merchant.getAliPayOn()));
        OrderData order = new OrderData();
        order.setId("3006");
        AcceptOrderActivity screen = Robolectric.buildActivity(AcceptOrderActivity.class,
                new Intent(Host.app(), AcceptOrderActivity.class).putExtra("AcceptOrderActivity", order)).setup().get();
        OrderFormInfoFragment form = (OrderFormInfoFragment) screen.getFragmentManager().findFragmentById(R.id.fl_accept_order);
        Host.waitFor("findWorkOrderDetailInfo", () -> "3006".equals(form.getCurrentOrder().getId()));
        // Opened with the form's loaded order, the way the finish button passes it.
        pay = Host.build(new Intent(screen, PayWayActivity.class).putExtra("PayWayActivity", form.getCurrentOrder()));
    }

    /** 点支付方式那一行，直到支付配置查询完成（之前点会提示“正在获取支付相关配置”） */
    private void choose(String channel) {
        RecyclerView list = pay.findViewById(R.id.ls_pay_list);
        // Clicking before the config loads shows a toast. The toast is reset each round, so a
        // round that shows no toast means the click was handled.
        Host.waitFor("a loaded config", () -> {
            ShadowToast.reset();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (Host.texts(row).startsWith(channel)) row.performClick();
            }
            return Host.lastToast() == null;
        });
    }

    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void alipayFailsThenQueryShowsNotPaid() {
        open();
        // Total 200.00 minus the 80.00 subsidy leaves 120.00 to pay.
        assertEquals("120.00", ((TextView) pay.findViewById(R.id.tv_actual_fee)).getText().toString());
        assertEquals("200.00", ((TextView) pay.findViewById(R.id.tv_total_fee)).getText().toString());
        assertEquals("80.00", ((TextView) pay.findViewById(R.id.tv_subsidy_fee)).getText().toString());
        assertEquals("微信支付\n120.00元\n支付宝支付\n120.00元\n", Host.texts(pay.findViewById(R.id.ls_pay_list)));

        choose("支付宝支付");
        pay.findViewById(R.id.tv_sure_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Host.waitFor("payV2", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNotEquals(AlibabaPayResult.getAliResultString("9000"), alert()); // SDK 答复未支付（4000/5000）
        State.PayOrder po = StubServer.state().payOrders.get(0);
        assertEquals("WO202406010006", po.orderNum);
        assertEquals("2", po.payWay);
        assertEquals("NOTPAY", po.tradeState);

        // 只有测试自己给出的 "9000" 才走到支付成功分支：查询 orderquery，结果页显示未支付
        while (shadowOf(pay).getNextStartedActivity() != null) ; // 启动时开过的其他界面
        // Calls onData directly with a success status, skipping the SDK.
        pay.onData(new AlibabaPayResult(Collections.singletonMap("resultStatus", "9000")));
        Host.waitFor("orderquery", () -> shadowOf(pay).peekNextStartedActivity() != null);
        PayCallbackActivity result = Host.follow(pay);
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.tv_pay_status)).getText().toString());
        assertEquals("交易创建，等待买家付款", ((TextView) result.findViewById(R.id.tv_pay_tips)).getText().toString());
        assertTrue(Host.texts(result.findViewById(R.id.rv_pay_info)).contains("支付宝支付"));
        assertEquals("NOTPAY", po.tradeState);

        // 微信：没装微信，测试自己把微信的回复（PayResp）交给 WXPayEntryActivity：按缓存的工单查询，结果页显示未支付
        choose("微信支付");
        pay.findViewById(R.id.tv_sure_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Host.waitFor("wechat prepay", () -> StubServer.state().payOrders.size() == 2);
        assertEquals("1", StubServer.state().payOrders.get(1).payWay);
        // Built directly and given an empty PayResp, standing in for WeChat's callback.
        WXPayEntryActivity entry = Robolectric.setupActivity(WXPayEntryActivity.class);
        entry.onResp(new PayResp());
        Host.waitFor("wechat orderquery", () -> shadowOf(entry).peekNextStartedActivity() != null);
        PayCallbackActivity wx = Host.follow(entry);
        assertEquals("未支付", ((TextView) wx.findViewById(R.id.tv_pay_tips)).getText().toString());
        assertEquals("支付金额\n￥120.00\n服务数量\n1\n支付方式\n微信支付\n", Host.texts(wx.findViewById(R.id.rv_pay_info)));
        assertTrue(entry.isFinishing() && !pay.isFinishing()); // 未支付：支付页留着
    }

    @Test
    public void onlinePaymentSwitchedOff() {
        // Set before open(), so the pay config fetched at login carries it.
        StubServer.state().pay.payOn = "1";
        open();
        choose("微信支付");
        assertTrue(alert(), alert().startsWith("在线支付功能未开启"));
    }
}
