package com.ralvalix.hugong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalix.hugong.Host;
import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.configure.ColorConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.State;
import stub.StubServer;

/** 历史工单、消息中心：列表，点一行打开工单详情 */
@RunWith(RobolectricTestRunner.class)
public class HistoryMessageTest {

    private Activity main;

    @Before
    public void setUp() {
        Host.freshServer();
        main = Host.login("13800000001", "123456");
    }

    @Test
    public void historyTabsMarksAndDetail() {
        // Menu row 2 opens the order history.
        Activity history = Host.menu(main, 2); // 历史工单
        ListView list = history.findViewById(R.id.list);
        Host.waitFor("finished", () -> rows(list).contains("陪诊服务"));
        assertTrue(rows(list).contains("被评价")); // 3008 被评价，3009 被投诉
        assertTrue(rows(list).contains("被投诉"));

        // Switches to the cancelled tab.
        history.findViewById(R.id.tv_cancel).performClick();
        Host.waitFor("cancelled", () -> rows(list).contains("康复护理") && !rows(list).contains("陪诊服务"));

        // Position 1 is the first data row, because position 0 is the pull header.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals("com.ralvalix.hugong.activity.order.OrderDetailInfoActivity", detail.getComponent().getClassName());
        assertEquals("3010", ((OrderData) detail.getSerializableExtra("DATA_FLAG")).getId());
        assertEquals(1, detail.getIntExtra("OrderDetailInfoActivity", -1)); // 取消工单的详情

        shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ListView saved = Host.menu(main, 2).findViewById(R.id.list); // 离线：本地保存的已完成工单
        assertTrue(rows(saved).contains("被评价") && rows(saved).contains("被投诉"));
    }

    @Test
    public void messagesOpenTheirOrder() {
        MessageCenterActivity messages = Host.menu(main, 1); // 消息中心
        ListView list = messages.findViewById(R.id.evaluate_list);
        Host.waitFor("viewMessage", () -> rows(list).contains("被评价"));
        String text = rows(list);
        assertTrue(text, text.contains("工单：WO202405180009\n被投诉"));
        assertTrue(text, text.contains("工单：WO202405100008\n被评价"));
        assertTrue(text, text.contains("投诉通知\n工单：WO202405180009") && text.contains("评论通知\n工单：WO202405100008"));
        assertEquals(text, text.indexOf("评论通知"), text.lastIndexOf("评论通知")); // 标题只在每类第一行
        assertEquals(ColorConfig.textPrimary, nameColor(list, 2)); // 第一行是下拉头；M3 未读
        assertEquals(ColorConfig.textSecondary, nameColor(list, 3)); // M1 已读

        // Position 1 is the first message row after the pull header.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(messages).peekNextStartedActivity();
        OrderData order = (OrderData) detail.getSerializableExtra("DATA_FLAG");
        assertEquals("3009", order.getId());
        assertEquals("M2", order.getMessageId());
        assertEquals("CP3009", order.getComplainId());
        Host.follow(messages); // 打开详情即标为已读
        // Index 1 in the stub's message list is M2, the message just opened.
        Host.waitFor("read mark", () -> StubServer.state().messages.get(1).readFlag == 2);
    }

    @Test
    public void loadMoreFetchesEachNextPage() {
        // 25 added plus 3 seeded gives 28, so pages of 10 give 10, 20, then 28.
        for (int i = 0; i < 25; i++) { // 投诉、评价交错的 25 条，加上种子 3 条
            State.Message m = new State.Message();
            m.id = "X" + i;
            m.workerId = "1001";
            m.orderId = "3008";
            // Every third added message has type 1.
            m.type = i % 3 == 0 ? 1 : 2;
            m.time = String.format("2024-04-%02d 10:00:00", i + 1);
            StubServer.state().messages.add(m);
        }
        MessageCenterActivity messages = Host.menu(main, 1);
        ListView list = messages.findViewById(R.id.evaluate_list);
        Host.waitFor("page 0", () -> count(list) == 10);
        // A footer click calls startLoadMore directly, with no scrolling needed.
        messages.findViewById(R.id.xlistview_footer_content).performClick();
        Host.waitFor("page 1", () -> count(list) == 20);
        messages.findViewById(R.id.xlistview_footer_content).performClick();
        Host.waitFor("page 2", () -> count(list) == 28);
    }

    private static int count(ListView list) {
        int n = 0;
        // Counts only OrderData items, so the header, footer and other non-order rows are left
        // out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (list.getAdapter().getItem(i) instanceof OrderData) n++;
        return n;
    }

    private static int nameColor(ListView list, int i) {
        // A null convertView builds a fresh row rather than reusing one.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getCurrentTextColor();
    }

    /** 列表各行显示的文字 */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter a = list.getAdapter();
        // Each row is built fresh and its visible text appended.
        for (int i = 0; i < a.getCount(); i++) sb.append(Host.texts(a.getView(i, null, list)));
        return sb.toString();
    }
}
