/*
 * Keeps the order list cache, where each row is a summary of one work order. Rows are written from
 * OrderData and rebuilt into OrderData by three query methods: one filters by type, one by type
 * with optional sorting, and one by state. Rows are removed by type, by state, or all at once. The
 * service cost is stored as text and parsed back to a double on every read, while complaint and
 * evaluate are stored as 1 or 0.
 */
package com.ralvalix.hugong.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.database.helper.DatabaseManager;
import com.ralvalix.hugong.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表数据操作类
 */

public class OrderFormDao {

    /**
     * Database handle taken from DatabaseManager in the constructor and used by every method.
     */
    private SQLiteDatabase db;

    public OrderFormDao(Context context) {
        db = DatabaseManager.getDatabase(context);
    }

    /**
     * 插入订单列表
     */
    public void insert(OrderData data) {

        // Writes only the 12 summary columns, so finishTime, refuseTime, cancelTime, complaint and
        // evaluate get whatever the table supplies for unwritten columns. The cost is turned into
        // text, e.g. 88.5 becomes "88.5", and so is orderInfoType, e.g. 2 becomes "2". The query
        // methods convert both back.
        db.execSQL("insert into ORDER_FORM_DB_NAME (workOrderId,workOrderNum,workOrderType,workOrderState,serviceName,serviceCost,serviceAddress,serviceDate,messageId,historyId,orderInfoType,userId) values (?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{
                        data.getId(),
                        data.getOrderId(),
                        data.getWorkOrderType(),
                        data.getWorkOrderState(),
                        data.getName(),
                        data.getMoney() + "", //服务费
                        data.getAddress(),
                        data.getServiceTime(),
                        data.getMessageId(),
                        data.getHistoryId(),
                        data.getOrderInfoType() + "",
                        data.getUserId()
                });
    }

    /**
     * 插入订单列表
     */
    public void insertWithState(int type, OrderData data) {

        // type only chooses between two branches, and both write the same 17 columns from the same
        // getters. In both, finishTime and cancelTime receive getOverTime().
        if (type == 3) {

            // Compared with insert, this adds finishTime, refuseTime, cancelTime, complaint and
            // evaluate. Rows written here therefore carry the completion details that queryByType
            // and queryByState read back.
            db.execSQL("insert into ORDER_FORM_DB_NAME (workOrderId,workOrderNum,workOrderType,workOrderState,serviceName,serviceCost,serviceAddress,serviceDate,messageId,finishTime,refuseTime,cancelTime,complaint,evaluate,historyId,orderInfoType,userId) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{
                            data.getId(),
                            data.getOrderId(),
                            data.getWorkOrderType(),
                            data.getWorkOrderState(),
                            data.getName(),
                            data.getMoney() + "", //服务费
                            data.getAddress(),
                            data.getServiceTime(),
                            data.getMessageId(),
                            data.getOverTime(),
                            data.getRefuseTime(),
                            data.getOverTime(),
                            data.isComplainted() ? 1 : 0,
                            data.isEvaluated() ? 1 : 0,
                            data.getHistoryId(),
                            data.getOrderInfoType() + "",
                            data.getUserId()
                    });

        }else {

            // Same column list and value order as the type 3 branch, so an edit to one branch
            // needs the same edit here for both paths to keep writing the same row.
            db.execSQL("insert into ORDER_FORM_DB_NAME (workOrderId,workOrderNum,workOrderType,workOrderState,serviceName,serviceCost,serviceAddress,serviceDate,messageId,finishTime,refuseTime,cancelTime,complaint,evaluate,historyId,orderInfoType,userId) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{
                            data.getId(),
                            data.getOrderId(),
                            data.getWorkOrderType(),
                            data.getWorkOrderState(),
                            data.getName(),
                            data.getMoney() + "", //服务费
                            data.getAddress(),
                            data.getServiceTime(),
                            data.getMessageId(),
                            data.getOverTime(),
                            data.getRefuseTime(),
                            data.getOverTime(),
                            data.isComplainted() ? 1 : 0,
                            data.isEvaluated() ? 1 : 0,
                            data.getHistoryId(),
                            data.getOrderInfoType() + "",
                            data.getUserId()
                    });
        }
    }

    /**
     * 根据订单类型查询订单列表
     */
    public List<OrderData> queryByType(int workOrderType) {
        // Empty when no row matches; the list is never null.
        List<OrderData> list = new ArrayList<>();

        // Passing null for columns selects every column. The int is turned into text for the
        // argument, e.g. 3 becomes "3". No ordering is given, so rows come back in whatever order
        // SQLite returns them.
        Cursor c = db.query("ORDER_FORM_DB_NAME", null, "workOrderType=?",
                new String[]{workOrderType + ""}, null, null, null);

        try {
            while (c.moveToNext()) {
                OrderData data = new OrderData();
                data.setId(c.getString(c.getColumnIndex("workOrderId")));
                data.setOrderId(c.getString(c.getColumnIndex("workOrderNum")));
                data.setWorkOrderState(c.getInt(c.getColumnIndex("workOrderState")));
                data.setName(c.getString(c.getColumnIndex("serviceName")));
                // serviceCost holds the text written by insert, so a cost stored as "88.5" reads
                // back as 88.5 through StringUtils.parseDoubleSafe.
                data.setMoney(StringUtils.parseDoubleSafe(c.getString(c.getColumnIndex("serviceCost"))));
                data.setAddress(c.getString(c.getColumnIndex("serviceAddress")));
                data.setServiceTime(c.getString(c.getColumnIndex("serviceDate")));
                data.setMessageId(c.getString(c.getColumnIndex("messageId")));
                data.setWorkOrderType(c.getInt(c.getColumnIndex("workOrderType")));
                data.setOverTime(c.getString(c.getColumnIndex("finishTime")));
                data.setRefuseTime(c.getString(c.getColumnIndex("refuseTime")));
                data.setComplainted(c.getInt(c.getColumnIndex("complaint")) == 1);
                data.setEvaluated(c.getInt(c.getColumnIndex("evaluate")) == 1);
                data.setHistoryId(c.getString(c.getColumnIndex("historyId")));
                // orderInfoType was written as text but is read with getInt, which converts a
                // stored "2" back to 2.
                data.setOrderInfoType(c.getInt(c.getColumnIndex("orderInfoType")));
                data.setUserId(c.getString(c.getColumnIndex("userId")));
                list.add(data);
            }
        } catch (Exception e) {
            // Errors are printed and swallowed; rows already added are still returned.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return list;
    }

    /**
     * 根据订单类型排序查询订单列表
     */
    public List<OrderData> queryByTypeSorted(int workOrderType, boolean isSorted) {
        List<OrderData> list = new ArrayList<>();

        // With isSorted the rows are ordered by workOrderState, smallest first; otherwise no order
        // is requested.
        Cursor c = isSorted ? db.rawQuery("select * from ORDER_FORM_DB_NAME where workOrderType=? order by workOrderState asc",
                new String[]{workOrderType + ""}) :
                db.query("ORDER_FORM_DB_NAME", null, "workOrderType=?",
                        new String[]{workOrderType + ""}, null, null, null);

        try {
            while (c.moveToNext()) {
                // This mapping reads fewer columns than queryByType. finishTime, refuseTime,
                // complaint and evaluate are not copied, so those OrderData fields keep their
                // defaults.
                OrderData data = new OrderData();
                data.setId(c.getString(c.getColumnIndex("workOrderId")));
                data.setOrderId(c.getString(c.getColumnIndex("workOrderNum")));
                data.setWorkOrderState(c.getInt(c.getColumnIndex("workOrderState")));
                data.setName(c.getString(c.getColumnIndex("serviceName")));
                data.setMoney(StringUtils.parseDoubleSafe(c.getString(c.getColumnIndex("serviceCost"))));
                data.setAddress(c.getString(c.getColumnIndex("serviceAddress")));
                data.setServiceTime(c.getString(c.getColumnIndex("serviceDate")));
                data.setMessageId(c.getString(c.getColumnIndex("messageId")));
                data.setWorkOrderType(c.getInt(c.getColumnIndex("workOrderType")));
                data.setHistoryId(c.getString(c.getColumnIndex("historyId")));
                data.setOrderInfoType(c.getInt(c.getColumnIndex("orderInfoType")));
                data.setUserId(c.getString(c.getColumnIndex("userId")));
                list.add(data);
            }
        } catch (Exception e) {
            // Same error handling as queryByType: the error is printed, then the partial list is
            // returned.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return list;
    }

    /**
     * 根据订单状态查询订单列表
     */
    public List<OrderData> queryByState(int workOrderState) {
        List<OrderData> list = new ArrayList<>();

        // Filters on workOrderState instead of workOrderType, but fills each OrderData from the
        // same columns as queryByType.
        Cursor c = db.rawQuery("select * from ORDER_FORM_DB_NAME where workOrderState=?", new String[]{workOrderState + ""});

        try {
            while (c.moveToNext()) {
                OrderData data = new OrderData();
                data.setId(c.getString(c.getColumnIndex("workOrderId")));
                data.setOrderId(c.getString(c.getColumnIndex("workOrderNum")));
                data.setWorkOrderState(c.getInt(c.getColumnIndex("workOrderState")));
                data.setName(c.getString(c.getColumnIndex("serviceName")));
                data.setMoney(StringUtils.parseDoubleSafe(c.getString(c.getColumnIndex("serviceCost"))));
                data.setAddress(c.getString(c.getColumnIndex("serviceAddress")));
                data.setServiceTime(c.getString(c.getColumnIndex("serviceDate")));
                data.setMessageId(c.getString(c.getColumnIndex("messageId")));
                data.setWorkOrderType(c.getInt(c.getColumnIndex("workOrderType")));
                data.setOverTime(c.getString(c.getColumnIndex("finishTime")));
                data.setRefuseTime(c.getString(c.getColumnIndex("refuseTime")));
                data.setComplainted(c.getInt(c.getColumnIndex("complaint")) == 1);
                data.setEvaluated(c.getInt(c.getColumnIndex("evaluate")) == 1);
                data.setHistoryId(c.getString(c.getColumnIndex("historyId")));
                data.setOrderInfoType(c.getInt(c.getColumnIndex("orderInfoType")));
                data.setUserId(c.getString(c.getColumnIndex("userId")));
                list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return list;
    }

    /**
     * 根据订单类型删除订单列表
     */
    public void deleteByType(int workOrderType) {

        // The int is joined straight into the SQL, e.g. 2 gives "delete from ORDER_FORM_DB_NAME
        // where workOrderType=2"; an int can only contribute digits and a sign.
        db.execSQL("delete from ORDER_FORM_DB_NAME where workOrderType=" + workOrderType);
    }

    /**
     * 根据订单状态删除订单列表
     */
    public void deleteByState(int workOrderState) {

        // Same pattern as deleteByType, but matching on workOrderState.
        db.execSQL("delete from ORDER_FORM_DB_NAME where workOrderState=" + workOrderState);
    }

    /**
     * 删除订单列表
     */
    public void deleteAll() {

        // Removes every row but keeps the table itself.
        db.execSQL("delete from ORDER_FORM_DB_NAME");
    }
}
