package com.ralvalix.hugong.activity.more.user;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalix.hugong.Host;
import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.order.OrderDetailInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.StubServer;

/** 收益、提现、提现记录；对账单列表、详情、确认 */
@RunWith(RobolectricTestRunner.class)
public class IncomeStatementTest {

    private Activity main;

    @Before
    public void setUp() {
        // Each test starts from a reset stub server with worker 13800000001 logged in.
        Host.freshServer();
        main = Host.login("13800000001", "123456");
    }

    @Test
    public void withdrawalRecordedThenListedForItsMonth() {
        UserCenterActivity centre = Host.menu(main, 0); // 个人中心 → 我的收益
        centre.findViewById(R.id.ll_my_money).performClick();
        UserIncomeActivity income = Host.follow(centre);
        TextView balance = income.findViewById(R.id.tv_less_money);
        // Income loads asynchronously. 530.50 is the withdrawable balance out of 1280.50 in total.
        Host.waitFor("income", () -> "530.50".equals(balance.getText().toString()));
        assertEquals("1280.50", ((TextView) income.findViewById(R.id.tv_my_money)).getText().toString());

        income.findViewById(R.id.tv_cash_withdrawal).performClick();
        WithdrawalSubmitActivity submit = Host.follow(income);
        EditText amount = submit.findViewById(R.id.et_withdrawal_money);
        // Zero is refused locally with a toast, and no request is sent.
        amount.setText("0");
        confirm(submit.findViewById(R.id.tv_crash_withdrawal_submit));
        assertEquals("请输入大于0的金额且两位小数的金额", Host.lastToast());
        amount.setText("100");
        confirm(submit.findViewById(R.id.tv_crash_withdrawal_submit));
        // A 100 withdrawal adds one record, making 3 on the server, and leaves 530.50 − 100 =
        // 430.50.
        Host.waitFor("saveDrawingsInfo", submit::isFinishing);
        assertEquals("提现申请已提交，等待商户付款", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(3, StubServer.state().drawings.size());
        assertEquals("430.50", StubServer.state().income.get(0).balance);

        income.findViewById(R.id.rl_withdrawal_record).performClick();
        WithdrawalRecordActivity records = Host.follow(income);
        // The record list defaults to the current month, so the new 100.00 entry appears and the
        // 2024-06 entry does not.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), ((TextView) records.findViewById(R.id.tv_date)).getText().toString());
        ListView list = records.findViewById(R.id.lv_record);
        Host.waitFor("records", () -> rows(list).contains("100.00元"));
        assertFalse(rows(list).contains("50.00元")); // 2024-06 的记录不在本月
    }

    @Test
    public void statementListDetailConfirm() {
        UserCenterActivity centre = Host.menu(main, 0); // 个人中心 → 对账单
        // Advances 100 ms so the RecyclerView has laid out its rows before getChildAt(2).
        Host.advance(100);
        ((RecyclerView) centre.findViewById(R.id.rv_user_info)).getChildAt(2).performClick();
        UserStatementActivity statements = Host.follow(centre);
        ListView list = statements.findViewById(R.id.lv_statement_list);
        Host.waitFor("statements", () -> rows(list).contains("2024-05"));
        assertFalse(rows(list).contains("2024-04")); // 已对账的不在"未对账"里
        list.performItemClick(null, 1, 0);
        StatementInfoActivity info = Host.follow(statements);
        // The intent is kept so the same statement can be reopened after it is confirmed.
        Intent again = info.getIntent();
        ListView orders = info.findViewById(R.id.lv_order_info);
        Host.waitFor("detail", () -> "2".equals(((TextView) info.findViewById(R.id.tv_order_const)).getText().toString()));
        assertEquals("50%", ((TextView) info.findViewById(R.id.tv_good_rate)).getText().toString());
        // Position 1 is the first settled order, just after the header row.
        assertEquals(4, orders.getAdapter().getCount()); // 两条结算工单 + 头 + 尾
        orders.performItemClick(null, 1, 0);
        assertEquals(OrderDetailInfoActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        confirm(info.findViewById(R.id.tv_sure_list)); // 未对账时才有此按钮
        Host.waitFor("modifyStatementInfo", info::isFinishing);
        assertEquals("确认对账单成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming sets the statement's state to "2" on the server.
        assertEquals("2", StubServer.state().statement("ST1").state);

        // Reopened from the same intent, a confirmed statement must hide the confirm button.
        StatementInfoActivity confirmed = Robolectric.buildActivity(StatementInfoActivity.class, again).setup().get();
        TextView income = confirmed.findViewById(R.id.tv_my_income);
        Host.waitFor("confirmed detail", () -> income.getText().length() > 0);
        assertEquals(View.GONE, confirmed.findViewById(R.id.tv_sure_list).getVisibility());

        // 时间段：起始、截止都取对话框的默认月份，那段时间没有对账单
        statements.findViewById(R.id.ll_date_select).performClick();
        // The start dialog and the end dialog are each accepted with their default month.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_sure).performClick();
        Host.waitFor("range", () -> "当前用户不存在对账信息".equals(Host.lastToast()));
        assertFalse(rows(list).contains("2024-05"));
        StubServer.state().statement("ST1").state = "1"; // 又有未对账的 2024-05
        // The toast is cleared so the next wait only matches a toast raised by the resumed query.
        ShadowToast.reset();
        // The statement is unconfirmed again, but the chosen range still excludes 2024-05, so it
        // must stay out of the list.
        getInstrumentation().callActivityOnPause(statements); // 看过详情后返回：仍按所选时间段查询
        getInstrumentation().callActivityOnResume(statements);
        Host.waitFor("range kept", () -> "当前用户不存在对账信息".equals(Host.lastToast()));
        assertFalse(rows(list).contains("2024-05"));
    }

    /** 点按钮，在弹出的 PromptDialog 上点确定 */
    private static void confirm(View button) {
        // The button opens a PromptDialog, and its confirm button is clicked immediately.
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    /** 列表各行显示的文字 */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) sb.append(Host.texts(a.getView(i, null, list)));
        return sb.toString();
    }
}
