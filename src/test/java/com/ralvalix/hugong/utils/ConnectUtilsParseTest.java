package com.ralvalix.hugong.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvalix.hugong.utils.model.ItemConfig;
import com.ralvalix.hugong.utils.model.ResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 每个 ConnectUtils 请求都靠的 XML 应答解析 */
@RunWith(RobolectricTestRunner.class)
public class ConnectUtilsParseTest {

    /**
     * names gives the record element, values gives the fields read from each record, and label
     * gives the element that holds the result code.
     */
    private ItemConfig orderConfig() {
        ItemConfig config = new ItemConfig();
        config.setNames(new String[]{"workOrderInfo"});
        config.setValues(new String[]{"workOrderId", "userName"});
        config.setLabel("success");
        return config;
    }

    /**
     * The second record has an unknown tag before userName; it must be skipped and userName still
     * read.
     */
    @Test
    public void replyGivesCodeAndEachRecord() throws Exception {
        ResultData data = ConnectUtils.parseResponse(orderConfig(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>"
                + "<success>200</success><workOrderInfo><workOrderId>11</workOrderId><userName>张三</userName></workOrderInfo>"
                + "<workOrderInfo><workOrderId>12</workOrderId><other>x</other><userName>李四</userName></workOrderInfo></root>");
        assertEquals("200", data.getTitle());
        assertEquals(2, data.getEntries().size());
        assertEquals("11", data.getEntries().get(0).findValue("workOrderId"));
        assertEquals("张三", data.getEntries().get(0).findValue("userName"));
        assertEquals("李四", data.getEntries().get(1).findValue("userName"));
    }

    @Test
    public void errorCodeGivesNoRecords() throws Exception {
        ResultData data = ConnectUtils.parseResponse(orderConfig(), "<root><success>600</success></root>");
        assertEquals("600", data.getTitle());
        assertTrue(data.getEntries().isEmpty());
        data = ConnectUtils.parseResponse(orderConfig(), "<root><success>600</success><userName>张三</userName></root>");
        assertEquals("600", data.getTitle()); // 记录外的字段标签不中断解析
    }
}
