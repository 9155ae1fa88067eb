/*
 * Caches order statistics, one OrderReportData per row, each tagged by a number held in the type
 * column. Rows are inserted one at a time. They are read back all together or for one type, and
 * deleted all together or for one type.
 */
package com.ralvalix.hugong.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvalix.hugong.bean.OrderReportData;
import com.ralvalix.hugong.database.helper.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单统计
 */

public class OrderReportDao {

    private SQLiteDatabase db;

    public OrderReportDao(Context context) {
        db = DatabaseManager.getDatabase(context);
    }

    /**
     * 插入订单统计数据
     */
    public void insert(OrderReportData report) {

        // Values pair with the 11 columns by position. getDateType() goes into the column named
        // type, which queryByType filters on and reads back through setDateType.
        db.execSQL("insert into ORDER_REPORT_DB_NAME(type,finishedWork,finishedWorkCost,toBeConfirmed,toBeConfirmedCost,refuseOrder,refuseOrderCost,cancelOrder,cancelOrderCost,startMonth,endMonth) values (?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{
                        report.getDateType(),
                        report.getFinishedWork(),
                        report.getFinishedWorkCost(),
                        report.getToBeConfirmed(),
                        report.getToBeConfirmedCost(),
                        report.getRefuseOrder(),
                        report.getRefuseOrderCost(),
                        report.getCancelOrder(),
                        report.getCancelOrderCost(),
                        report.getStartMonth(),
                        report.getEndMonth()
                });
    }

    /**
     * 根据类型查询数据
     */
    public List<OrderReportData> queryByType(int type) {

        List<OrderReportData> list = new ArrayList<>();

        Cursor cursor;
        // -1 acts as a wildcard and returns every row, instead of matching rows where type = -1.
        if (type == -1) {
            cursor = db.rawQuery("select * from ORDER_REPORT_DB_NAME", null);
        } else {

            // The int is joined straight into the SQL, e.g. type 1 gives "where type = 1".
            cursor = db.rawQuery("select * from ORDER_REPORT_DB_NAME where type = " + type, null);
        }

        try {
            while (cursor.moveToNext()) {

                OrderReportData report = new OrderReportData();
                // Counts are read as ints, the matching costs as doubles, and startMonth and
                // endMonth as text.
                report.setDateType(cursor.getInt(cursor.getColumnIndex("type")));
                report.setFinishedWork(cursor.getInt(cursor.getColumnIndex("finishedWork")));
                report.setFinishedWorkCost(cursor.getDouble(cursor.getColumnIndex("finishedWorkCost")));
                report.setToBeConfirmed(cursor.getInt(cursor.getColumnIndex("toBeConfirmed")));
                report.setToBeConfirmedCost(cursor.getDouble(cursor.getColumnIndex("toBeConfirmedCost")));
                report.setRefuseOrder(cursor.getInt(cursor.getColumnIndex("refuseOrder")));
                report.setRefuseOrderCost(cursor.getDouble(cursor.getColumnIndex("refuseOrderCost")));
                report.setCancelOrder(cursor.getInt(cursor.getColumnIndex("cancelOrder")));
                report.setCancelOrderCost(cursor.getDouble(cursor.getColumnIndex("cancelOrderCost")));
                report.setStartMonth(cursor.getString(cursor.getColumnIndex("startMonth")));
                report.setEndMonth(cursor.getString(cursor.getColumnIndex("endMonth")));

                list.add(report);
            }
        } catch (Exception e) {
            // A failure mid-loop is printed, and the rows already read are returned.
            e.printStackTrace();
        } finally {
            // The cursor is closed whether the loop succeeds or not.
            cursor.close();
        }

        return list;
    }

    /**
     * 删除数据
     */
    public void deleteAll() {
        // Clears every type at once, whereas deleteByType clears only one.
        db.execSQL("delete from ORDER_REPORT_DB_NAME");
    }

    /**
     * 根据类型删除数据
     */
    public void deleteByType(int type) {

        // Unlike in queryByType, -1 has no special meaning here and only deletes rows whose type
        // is -1.
        db.execSQL("delete from ORDER_REPORT_DB_NAME where type=" + type);
    }

}
