/*
 * Caches service information. insert writes one ServiceData per row, queryAll rebuilds a list of
 * every row, and deleteAll empties the table.
 */
package com.ralvalix.hugong.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvalix.hugong.bean.ServiceData;
import com.ralvalix.hugong.database.helper.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务信息
 */

public class ServiceInfoDao {

    private SQLiteDatabase db;

    public ServiceInfoDao(Context context) {
        db = DatabaseManager.getDatabase(context);
    }

    /**
     * 添加服务信息数据
     */
    public void insert(ServiceData serviceData) {

        // Field and column names do not line up: serviceType goes into serviceDate, dayTime into
        // serviceTime, parentName into bigServiceCName and childName into smallServiceCName.
        // queryAll reverses the same mapping.
        db.execSQL("insert into SERVICE_INFO_DB_NAME (serviceId,name,serviceDate,serviceTime,bigServiceCName,smallServiceCName) values (?,?,?,?,?,?)",
                new Object[]{
                        serviceData.getId(),
                        serviceData.getName(),
                        serviceData.getServiceType(),
                        serviceData.getDayTime(),
                        serviceData.getParentName(),
                        serviceData.getChildName(),
                });
    }

    /**
     * 查询所有数据
     */
    public List<ServiceData> queryAll() {

        List<ServiceData> list = new ArrayList<>();

        // No filter or ordering, so every stored row is returned in SQLite's own order.
        Cursor cursor = db.rawQuery("select * from SERVICE_INFO_DB_NAME", null);

        try {
            while (cursor.moveToNext()) {

                ServiceData serviceData = new ServiceData();
                serviceData.setId(cursor.getString(cursor.getColumnIndex("serviceId")));
                serviceData.setName(cursor.getString(cursor.getColumnIndex("name")));
                // serviceDate is read with getInt because it holds the serviceType number written
                // by insert.
                serviceData.setServiceType(cursor.getInt(cursor.getColumnIndex("serviceDate")));
                serviceData.setDayTime(cursor.getString(cursor.getColumnIndex("serviceTime")));
                serviceData.setParentName(cursor.getString(cursor.getColumnIndex("bigServiceCName")));
                serviceData.setChildName(cursor.getString(cursor.getColumnIndex("smallServiceCName")));

                list.add(serviceData);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, and rows read before the failure are still
            // returned. An empty table gives an empty list.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 删除所有服务信息
     */
    public void deleteAll() {

        db.execSQL("delete from SERVICE_INFO_DB_NAME");
    }
}
