/*
 * Stores and reads full order details in a SQLite table, one OrderData per row, keyed by id. The
 * constructor takes the database from DatabaseManager. insert writes all 41 fields by position,
 * queryById rebuilds OrderData objects from the matching rows, and deleteById removes those rows.
 * Booleans are written as 1 or 0 and read back as true only when the stored value is 1, so a flag
 * keeps its value after a write and a read.
 */
package com.ralvalix.hugong.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.database.helper.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailDao {

    /**
     * Handle shared by all three methods; it is set once in the constructor and is not closed
     * anywhere in this class.
     */
    private SQLiteDatabase db;

    public OrderDetailDao(Context context) {
        db = DatabaseManager.getDatabase(context);
    }

    /**
     * 添加订单详情数据
     */
    public void insert(OrderData data) {

        // The column list and the Object array pair up by position, 41 entries each, so adding or
        // moving a field means editing both in the same order. The three booleans become 1 or 0,
        // and money goes in as the double from getMoney. Nothing here looks for an existing row
        // with the same id first. Whether a repeated id adds a second row or throws depends on the
        // table's own constraints.
        db.execSQL("insert into ORDER_DETAIL_INFO_DB_NAME (id,name,childName,parentName,address,orderTime,acceptOrderTime,createTime,money,descr,emergencyLevel,emergency,payRemark,userName,userConnaction,serviceTime,complainByUser,complainTime,complainContent,dealContent,dealResult,evaluateLevel,evaluateContent,evaluateTime,status,workOrderType,orderId,isComplainted,isEvaluated,refuseReason,refuseTime,messageId,messageTime,messageFlag,workOrderState,nursingWorkersServiceTime,overTime,verifyTime,complainState,processMode,userId) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{
                        data.getId(),
                        data.getName(),
                        data.getChildName(),
                        data.getParentName(),
                        data.getAddress(),
                        data.getOrderTime(),
                        data.getAcceptOrderTime(),
                        data.getCreateTime(),
                        data.getMoney(),
                        data.getDescr(),
                        data.getEmergencyLevel(),
                        data.getEmergency(),
                        data.getPayRemark(),
                        data.getUserName(),
                        data.getUserConnaction(),
                        data.getServiceTime(),
                        data.getComplainByUser(),
                        data.getComplainTime(),
                        data.getComplainContent(),
                        data.getDealContent(),
                        data.getDealResult(),
                        data.getEvaluateLevel(),
                        data.getEvaluateContent(),
                        data.getEvaluateTime(),
                        data.getStatus(),
                        data.getWorkOrderType(),
                        data.getOrderId(),
                        data.isComplainted() ? 1 : 0,
                        data.isEvaluated() ? 1 : 0,
                        data.getRefuseReason(),
                        data.getRefuseTime(),
                        data.getMessageId(),
                        data.getMessageTime(),
                        data.isMessageFlag() ? 1 : 0,
                        data.getWorkOrderState(),
                        data.getNursingWorkersServiceTime(),
                        data.getOverTime(),
                        data.getVerifyTime(),
                        data.getComplainState(),
                        data.getProcessMode(),
                        data.getUserId()
                });
    }

    /**
     * 根据ID查询数据
     */
    public List<OrderData> queryById(String id) {

        // The list is returned even when nothing matches, so callers get an empty list rather than
        // null.
        List<OrderData> list = new ArrayList<>();

        // a null id never matches a row
        if (id == null) {
            return list;
        }

        // The id is passed as a bound argument, so its text is compared as a value and not parsed
        // as SQL. A list is returned because nothing in insert stops two rows from having the same
        // id.
        Cursor cursor = db.rawQuery("select * from ORDER_DETAIL_INFO_DB_NAME where id=?", new String[]{id});

        try {
            while (cursor.moveToNext()) {

                OrderData data = new OrderData();
                // Each column is found by name, so the table's column order does not matter. A
                // renamed or missing column makes getColumnIndex return -1, and the read then
                // fails.
                data.setId(cursor.getString(cursor.getColumnIndex("id")));
                data.setName(cursor.getString(cursor.getColumnIndex("name")));
                data.setChildName(cursor.getString(cursor.getColumnIndex("childName")));
                data.setParentName(cursor.getString(cursor.getColumnIndex("parentName")));
                data.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                data.setOrderTime(cursor.getString(cursor.getColumnIndex("orderTime")));
                data.setAcceptOrderTime(cursor.getString(cursor.getColumnIndex("acceptOrderTime")));
                data.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                // money is read as a double. emergencyLevel, evaluateLevel, status, workOrderType,
                // workOrderState and complainState are read as ints. Apart from the three flags,
                // every other field comes back as text.
                data.setMoney(cursor.getDouble(cursor.getColumnIndex("money")));
                data.setDescr(cursor.getString(cursor.getColumnIndex("descr")));
                data.setEmergencyLevel(cursor.getInt(cursor.getColumnIndex("emergencyLevel")));
                data.setEmergency(cursor.getString(cursor.getColumnIndex("emergency")));
                data.setPayRemark(cursor.getString(cursor.getColumnIndex("payRemark")));
                data.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                data.setUserConnaction(cursor.getString(cursor.getColumnIndex("userConnaction")));
                data.setServiceTime(cursor.getString(cursor.getColumnIndex("serviceTime")));
                data.setComplainByUser(cursor.getString(cursor.getColumnIndex("complainByUser")));
                data.setComplainTime(cursor.getString(cursor.getColumnIndex("complainTime")));
                data.setComplainContent(cursor.getString(cursor.getColumnIndex("complainContent")));
                data.setDealContent(cursor.getString(cursor.getColumnIndex("dealContent")));
                data.setDealResult(cursor.getString(cursor.getColumnIndex("dealResult")));
                data.setEvaluateLevel(cursor.getInt(cursor.getColumnIndex("evaluateLevel")));
                data.setEvaluateContent(cursor.getString(cursor.getColumnIndex("evaluateContent")));
                data.setEvaluateTime(cursor.getString(cursor.getColumnIndex("evaluateTime")));
                data.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                data.setWorkOrderType(cursor.getInt(cursor.getColumnIndex("workOrderType")));
                data.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
                // Only a stored 1 gives true; 0, any other number, or NULL (read as 0) gives
                // false. For example, an insert with isComplainted() true writes 1, which reads
                // back as true.
                data.setComplainted(cursor.getInt(cursor.getColumnIndex("isComplainted")) == 1);
                data.setEvaluated(cursor.getInt(cursor.getColumnIndex("isEvaluated")) == 1);
                data.setRefuseReason(cursor.getString(cursor.getColumnIndex("refuseReason")));
                data.setRefuseTime(cursor.getString(cursor.getColumnIndex("refuseTime")));
                data.setMessageId(cursor.getString(cursor.getColumnIndex("messageId")));
                data.setMessageTime(cursor.getString(cursor.getColumnIndex("messageTime")));
                data.setMessageFlag(cursor.getInt(cursor.getColumnIndex("messageFlag")) == 1);
                data.setWorkOrderState(cursor.getInt(cursor.getColumnIndex("workOrderState")));
                data.setNursingWorkersServiceTime(cursor.getString(cursor.getColumnIndex("nursingWorkersServiceTime")));
                data.setOverTime(cursor.getString(cursor.getColumnIndex("overTime")));
                data.setVerifyTime(cursor.getString(cursor.getColumnIndex("verifyTime")));
                data.setComplainState(cursor.getInt(cursor.getColumnIndex("complainState")));
                data.setProcessMode(cursor.getString(cursor.getColumnIndex("processMode")));
                data.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                list.add(data);
            }
        } catch (Exception e) {
            // An exception during the loop is printed and swallowed. The rows already added are
            // returned, and the row being built is dropped.
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the cursor is released before the list is
            // returned.
            cursor.close();
        }
        return list;
    }

    /**
     * 根据ID删除订单详情数据
     */
    public void deleteById(String id) {

        // Removes every row with this id. A null id binds as SQL NULL, and id=NULL is never true,
        // so nothing is deleted.
        db.execSQL("delete from ORDER_DETAIL_INFO_DB_NAME where id=?", new Object[]{id});
    }
}
