/*
 * Writes order message rows built from OrderData into the message table and empties that table on
 * request; this class never reads rows back.
 */
package com.ralvalix.hugong.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.database.helper.DatabaseManager;

public class OrderMessageDao {

    private SQLiteDatabase db;

    public OrderMessageDao(Context context) {
        db = DatabaseManager.getDatabase(context);
    }

    /**
     * 添加订单消息数据
     */
    public void insert(OrderData data) {

        // Flags here use 1 and 2, not the 1 and 0 of the other tables. type is 1 when complained
        // and 2 otherwise, while readFlag is 2 when messageFlag is set and 1 otherwise.
        db.execSQL("insert into ORDER_MESSAGE_INFO_DB_NAME (messageId,workOrderNum,workOrderId,time,type,readFlag,complainId) values (?,?,?,?,?,?,?)",
                new Object[]{
                        data.getMessageId(),
                        data.getOrderId(),
                        data.getId(),
                        data.getMessageTime(),
                        data.isComplainted() ? 1 : 2,
                        data.isMessageFlag() ? 2 : 1,
                        data.getComplainId()
                });
    }

    /**
     * 删除订单消息数据
     */
    public void deleteAll() {

        db.execSQL("delete from ORDER_MESSAGE_INFO_DB_NAME");
    }
}
