/*
 * Builds the label-and-type item lists for each section of an order's detail data: service
 * information, user contact, reject, cancel, complete, accept, order time, complaints and reviews.
 * Each method creates a new ArrayList on every call, so callers can change the result without
 * affecting later calls. Each ItemInfo gets a label and an integer type code. Some codes appear in
 * several sections: 11 (order time) opens four of them and 28 (service voucher) appears in two.
 * Items keep the order in which they are added.
 */
package com.ralvalix.hugong.fragment.adapter.itemlists;

import com.ralvalix.hugong.fragment.adapter.bean.ItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static factory methods and no state, so the methods can be called in any order.
 */
public class OrderItemLists {
    /**
     * Returns all 15 service items. The four price items (types 6, 31, 33, 34) come right after
     * urgency (5), before commission (32), payment method (29) and fee remarks (8).
     */
    public static List<ItemInfo> getServiceItems(){
        List<ItemInfo> itemInfos = new ArrayList<>();
        // Chained setters are used as builders, so each setter must return the same ItemInfo for
        // the added element to carry both the label and the type.
        itemInfos.add(new ItemInfo().setLabel("服务类目：").setType(0));
        itemInfos.add(new ItemInfo().setLabel("服务名称：").setType(1));
        itemInfos.add(new ItemInfo().setLabel("服务数量：").setType(30));
        itemInfos.add(new ItemInfo().setLabel("计费方式：").setType(7));
        itemInfos.add(new ItemInfo().setLabel("服务时间：").setType(2));
        itemInfos.add(new ItemInfo().setLabel("服务地址：").setType(3));
        itemInfos.add(new ItemInfo().setLabel("详细内容：").setType(4));
        itemInfos.add(new ItemInfo().setLabel("紧急程度：").setType(5));
        itemInfos.add(new ItemInfo().setLabel("服务单价：").setType(6));
        itemInfos.add(new ItemInfo().setLabel("工单总额：").setType(31));
        itemInfos.add(new ItemInfo().setLabel("政府补贴：").setType(33));
        itemInfos.add(new ItemInfo().setLabel("个人消费：").setType(34));
        itemInfos.add(new ItemInfo().setLabel("工单提成：").setType(32));
        itemInfos.add(new ItemInfo().setLabel("支付方式：").setType(29));
        itemInfos.add(new ItemInfo().setLabel("收费备注：").setType(8));
        return itemInfos;
    }

    /**
     * 获取服务信息部分item，type为1时在末尾追加价格相关item
     */
    public static List<ItemInfo> getServiceItemsByType(int type){
        // Returns the same 15 type codes as getServiceItems, but in a different order, or fewer of
        // them depending on the argument.
        List<ItemInfo> itemInfos = new ArrayList<>();
        itemInfos.add(new ItemInfo().setLabel("服务类目：").setType(0));
        itemInfos.add(new ItemInfo().setLabel("服务名称：").setType(1));
        itemInfos.add(new ItemInfo().setLabel("服务数量：").setType(30));
        itemInfos.add(new ItemInfo().setLabel("计费方式：").setType(7));
        itemInfos.add(new ItemInfo().setLabel("服务时间：").setType(2));
        itemInfos.add(new ItemInfo().setLabel("服务地址：").setType(3));
        itemInfos.add(new ItemInfo().setLabel("详细内容：").setType(4));
        itemInfos.add(new ItemInfo().setLabel("紧急程度：").setType(5));
        itemInfos.add(new ItemInfo().setLabel("工单提成：").setType(32));
        itemInfos.add(new ItemInfo().setLabel("支付方式：").setType(29));
        itemInfos.add(new ItemInfo().setLabel("收费备注：").setType(8));
        // Only the value 1 adds the price items. Any other value, such as 0 or -1, returns 11
        // items. For example, type 1 gives 11 + 4 = 15 items, with unit price (6), order total
        // (31), government subsidy (33) and personal spending (34) placed after fee remarks (8)
        // instead of after urgency.
        if (type == 1) {
            itemInfos.add(new ItemInfo().setLabel("服务单价：").setType(6));
            itemInfos.add(new ItemInfo().setLabel("工单总额：").setType(31));
            itemInfos.add(new ItemInfo().setLabel("政府补贴：").setType(33));
            itemInfos.add(new ItemInfo().setLabel("个人消费：").setType(34));
        }
        return itemInfos;
    }

    /**
     * 获取用户联系信息部分item及其type
     *
     * @return 用户信息部分item列表
     */
    public static List<ItemInfo> getUserInfoItems() {
        List<ItemInfo> itemInfos = new ArrayList<>();
        // The user name and contact phone use codes 9 and 10, which appear in no other section.
        itemInfos.add(new ItemInfo().setLabel("用户姓名：").setType(9));
        itemInfos.add(new ItemInfo().setLabel("联系电话：").setType(10));
        return itemInfos;
    }

    /**
     * 获取拒接详情部分item
     *
     * @return 拒接详情部分item列表
     */
    public static List<ItemInfo> getRejectItems() {
        List<ItemInfo> itemInfos = new ArrayList<>();
        // The reject, cancel, complete and accept sections all start with order time (11). Only
        // the second code and any later codes tell the sections apart.
        itemInfos.add(new ItemInfo().setLabel("下单时间：").setType(11));
        itemInfos.add(new ItemInfo().setLabel("拒接时间：").setType(22));
        itemInfos.add(new ItemInfo().setLabel("拒接原因：").setType(23));
        return itemInfos;
    }

    /**
     * 获取取消详情部分item
     *
     * @return 取消详情部分item列表
     */
    public static List<ItemInfo> getCancelItems() {
        List<ItemInfo> itemInfos = new ArrayList<>();
        itemInfos.add(new ItemInfo().setLabel("下单时间：").setType(11));
        itemInfos.add(new ItemInfo().setLabel("取消时间：").setType(24));
        itemInfos.add(new ItemInfo().setLabel("取消原因：").setType(25));
        return itemInfos;
    }

    /**
     * 获取完成详情部分item
     *
     * @return 完成详情部分item列表
     */
    public static List<ItemInfo> getCompleteItems() {
        List<ItemInfo> itemInfos = new ArrayList<>();
        itemInfos.add(new ItemInfo().setLabel("下单时间：").setType(11));
        // Completion adds three items after order time: completion (12), confirmation (26) and
        // service voucher (28).
        itemInfos.add(new ItemInfo().setLabel("完成时间：").setType(12));
        itemInfos.add(new ItemInfo().setLabel("确认时间：").setType(26));
        itemInfos.add(new ItemInfo().setLabel("服务凭证：").setType(28));
        return itemInfos;
    }

    /**
     * 获取接单详情部分item
     *
     * @return 接单详情部分item列表
     */
    public static List<ItemInfo> getAcceptItems() {
        List<ItemInfo> itemInfos = new ArrayList<>();
        itemInfos.add(new ItemInfo().setLabel("下单时间：").setType(11));
        itemInfos.add(new ItemInfo().setLabel("接单时间：").setType(13));
        // The service voucher reuses code 28 from the complete section rather than a code of its
        // own.
        itemInfos.add(new ItemInfo().setLabel("服务凭证：").setType(28));
        return itemInfos;
    }

    /**
     * 获取只含下单时间的item
     *
     * @return 下单时间item列表
     */
    public static List<ItemInfo> getOrderTimeItems() {
        List<ItemInfo> itemInfos = new ArrayList<>();
        // This is a one-element list with the same order-time item (11) that opens the four status
        // sections.
        itemInfos.add(new ItemInfo().setLabel("下单时间：").setType(11));
        return itemInfos;
    }

    /**
     * 获取投诉详情列表部分item
     *
     * @return 投诉详情列表部分item列表
     */
    public static List<ItemInfo> getComplaintItems() {
        List<ItemInfo> itemInfos = new ArrayList<>();
        // The complaint items use the consecutive codes 14 to 18, in the order complainant, time,
        // content, handling status and handling result.
        itemInfos.add(new ItemInfo().setLabel("投诉人：").setType(14));
        itemInfos.add(new ItemInfo().setLabel("投诉时间：").setType(15));
        itemInfos.add(new ItemInfo().setLabel("投诉内容：").setType(16));
        itemInfos.add(new ItemInfo().setLabel("处理情况：").setType(17));
        itemInfos.add(new ItemInfo().setLabel("处理结果：").setType(18));
        return itemInfos;
    }

    /**
     * 获取用户评价部分item
     *
     * @return 用户评价部分item列表
     */
    public static List<ItemInfo> getReviewItems() {
        List<ItemInfo> itemInfos = new ArrayList<>();
        // The review items use codes 19 to 21 for star rating, comment and review time.
        itemInfos.add(new ItemInfo().setLabel("用户评星：").setType(19));
        itemInfos.add(new ItemInfo().setLabel("用户评论：").setType(20));
        itemInfos.add(new ItemInfo().setLabel("评价时间：").setType(21));
        return itemInfos;
    }

}
