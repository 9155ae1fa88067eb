/*
 * Owns the app's single local SQLite database. A lazily created singleton wraps a SQLiteOpenHelper
 * subclass that defines six tables, and a static list names those same six tables for bulk
 * clearing and for dropping on upgrade. getInstance and getDatabase each create the singleton and
 * fill the name list if either is missing, and getDatabase then hands out the writable database
 * that callers such as UserDao use. When the stored schema version is older than the helper's,
 * opening runs onUpgrade, which drops every listed table, recreates them empty and sets the list
 * to null so the next factory call rebuilds it.
 */
package com.ralvalix.hugong.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvalix.hugong.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {

    /**
     * Single shared instance, created on the first call to getInstance or getDatabase. The helper
     * keeps the Context from that first call, and contexts passed later are ignored.
     */
    private static DatabaseManager manager;
    /**
     * Names of all six tables. The list is static and separate from the instance because
     * onUpgrade, running inside the helper, sets it to null, and both static entry points refill
     * it when they find it null.
     */
    private static List<String> tableNames;

    private DatabaseHelper helper;

    /**
     * Private, so instances come only from the two synchronized factory methods.
     */
    private DatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * Synchronized on the class, so two threads cannot both see a null manager and build two
     * helpers. The table list is rebuilt here too because an upgrade may have cleared it since the
     * last call.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (manager == null) {
            manager = new DatabaseManager(context);
        }
        if (tableNames == null) {
            tableNames = new ArrayList<>();
            tableNames.add("ORDER_FORM_DB_NAME");
            tableNames.add("SERVICE_INFO_DB_NAME");
            tableNames.add("ORDER_DETAIL_INFO_DB_NAME");
            tableNames.add("ORDER_REPORT_DB_NAME");
            tableNames.add("ORDER_MESSAGE_INFO_DB_NAME");
            tableNames.add("USER_INFO_DB_NAME");
        }
        return manager;
    }

    /**
     * Does the same setup as getInstance, then returns the helper's writable database. The table
     * list must be filled before opening, because opening an outdated database runs onUpgrade,
     * which walks that list.
     */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (manager == null) {
            manager = new DatabaseManager(context);
        }
        if (tableNames == null) {
            tableNames = new ArrayList<>();
            tableNames.add("ORDER_FORM_DB_NAME");
            tableNames.add("SERVICE_INFO_DB_NAME");
            tableNames.add("ORDER_DETAIL_INFO_DB_NAME");
            tableNames.add("ORDER_REPORT_DB_NAME");
            tableNames.add("ORDER_MESSAGE_INFO_DB_NAME");
            tableNames.add("USER_INFO_DB_NAME");
        }
        // SQLiteOpenHelper caches the open database, so repeated calls return the same connection
        // while it stays open. onCreate or onUpgrade run only when a new or outdated file is
        // opened.
        return manager.openWritableDatabase();
    }

    private SQLiteDatabase openWritableDatabase() {
        return helper.getWritableDatabase();
    }

    /**
     * Produces an unconditional delete, for example delete from ORDER_REPORT_DB_NAME, which
     * empties the table but keeps its schema and leaves SQLite's autoincrement counter for it
     * unchanged. The table name is concatenated, so only names from the fixed list reach here.
     */
    private String buildDeleteSql(String tableName) {
        StringBuilder sbSql = new StringBuilder()
                .append("delete from ").append(tableName);
        return sbSql.toString();
    }

    /**
     * 清空数据表记录
     *
     * @param typeName 需要留下的表
     */
    public void clearOtherTables(String typeName) {
        SQLiteDatabase db;
        List<String> names = tableNames; // 打开时若升级数据库，onUpgrade 会把 tableNames 置空
        try {
            // Goes through the static singleton rather than this; the two are the same object when
            // the method is reached through getInstance.
            db = manager.openWritableDatabase();

            String sql;
            for (String tableName : names) {
                // equals is called on the caller's value, so a null typeName throws on the first
                // pass, the catch prints it, and no table is emptied. A name that matches none of
                // the six empties all of them. For example, passing USER_INFO_DB_NAME empties the
                // other five tables and keeps the user rows.
                if (typeName.equals(tableName)) {
                    continue;
                }
                sql = buildDeleteSql(tableName);
                // Each delete runs on its own with no surrounding transaction. An exception
                // partway through leaves the earlier tables already emptied and the rest
                // untouched.
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner, non-static class, so each helper holds a reference to its enclosing manager.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // Passes the database file name and schema version 29 to SQLiteOpenHelper. Raising the
            // version makes the next open of an existing file run onUpgrade, which here discards
            // all data.
            super(context, "com_ralvalix_jkez_hugong.db", null, 29);
        }

        /**
         * Runs once when the database file does not yet exist and creates the six tables; IF NOT
         * EXISTS keeps a statement from failing if its table is already present. Every column list
         * here must stay identical to the one in onUpgrade, since an upgraded database gets its
         * schema only from there.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            /*****************工单信息**************************/
            String createFormSql = "CREATE TABLE IF NOT EXISTS ORDER_FORM_DB_NAME (_id integer primary key autoincrement, "
                    + "workOrderId text,"
                    + "workOrderNum text,"
                    + "workOrderType integer,"
                    + "workOrderState integer,"
                    + "serviceName text,"
                    + "serviceCost text,"
                    + "serviceAddress text,"
                    + "serviceDate text,"
                    + "messageId text,"
                    + "finishTime text,"
                    + "refuseTime text,"
                    + "cancelTime text,"
                    + "complaint integer,"
                    + "evaluate integer,"
                    + "historyId text,"
                    + "orderInfoType integer,"
                    + "userId text);";
            db.execSQL(createFormSql);
            /*************************用户信息****************************/
            String createUserSql = "CREATE TABLE IF NOT EXISTS USER_INFO_DB_NAME (_id integer primary key autoincrement, "
                    + "headImagePath text,"
                    + "headImageNetPath text,"
                    + "nursingWorkrsId text,"
                    + "account text,"
                    + "psd text,"
                    + "psdMd5 text,"
                    + "name text,"
                    + "sex int,"
                    + "birthday text,"
                    + "phone text,"
                    + "currentAddress text,"
                    + "idCard text,"
                    + "idCardAddress text,"
                    + "workingYears text, "
                    + "educationBackground text,"
                    + "headImgURL text);";
            // nursingWorkrsId has no unique or index constraint, so UserDao's insert can add
            // repeated rows for one worker, and its update and delete affect all of them. psd and
            // psdMd5 are separate text columns.
            db.execSQL(createUserSql);


            /*************************服务信息****************************/
            String createServiceSql = "CREATE TABLE IF NOT EXISTS SERVICE_INFO_DB_NAME (_id integer primary key autoincrement, "
                    + "serviceId text,"
                    + "name text,"
                    + "serviceDate integer,"
                    + "serviceTime text,"
                    + "serviceClassesName text,"
                    + "bigServiceCName text,"
                    + "smallServiceCName text);";
            db.execSQL(createServiceSql);

            /*************************报表信息****************************/
            String createReportSql = "CREATE TABLE IF NOT EXISTS ORDER_REPORT_DB_NAME (_id integer primary key autoincrement, "
                    + "type int,"
                    + "finishedWork int,"
                    + "finishedWorkCost real,"
                    + "toBeConfirmed int,"
                    + "toBeConfirmedCost real,"
                    + "refuseOrder int,"
                    + "refuseOrderCost real,"
                    + "cancelOrder int,"
                    + "cancelOrderCost real,"
                    + "startMonth text,"
                    + "endMonth text);";
            // Counts are int columns and cost totals are real columns, one pair per outcome, with
            // the month range stored as text.
            db.execSQL(createReportSql);

            /*************************工单详情****************************/
            String createDetailSql = "CREATE TABLE IF NOT EXISTS ORDER_DETAIL_INFO_DB_NAME (_id integer primary key autoincrement, "
                    + "id text,"
                    + "name text,"
                    + "childName text,"
                    + "parentName text,"
                    + "address text,"
                    + "orderTime text,"
                    + "acceptOrderTime text,"
                    + "createTime text,"
                    + "money real,"
                    + "descr text,"
                    + "emergencyLevel integer,"
                    + "emergency text,"
                    + "payWay text,"
                    + "payRemark text,"
                    + "userName text,"
                    + "userConnaction text,"
                    + "serviceTime text,"
                    + "complainByUser text,"
                    + "complainTime text,"
                    + "complainContent text,"
                    + "dealContent text,"
                    + "dealResult text,"
                    + "evaluateLevel integer,"
                    + "evaluateContent text,"
                    + "evaluateTime text,"
                    + "status integer,"
                    + "workOrderType integer,"
                    + "orderId text,"
                    + "isComplainted int,"
                    + "isEvaluated int,"
                    + "refuseReason text,"
                    + "refuseTime text,"
                    + "messageId text,"
                    + "messageTime text,"
                    + "messageFlag int,"
                    + "workOrderState text,"
                    + "nursingWorkersServiceTime text,"
                    + "overTime text,"
                    + "verifyTime text,"
                    + "complainState integer,"
                    + "processMode text,"
                    + "userId text,"
                    + "historyId text,"
                    + "orderInfoType integer);";
            // Column names largely follow the OrderData fields, for example id, orderId,
            // complainState and orderInfoType.
            db.execSQL(createDetailSql);
            /*************************工单消息列表****************************/
            String createMessageInfoSql = "CREATE TABLE IF NOT EXISTS ORDER_MESSAGE_INFO_DB_NAME (_id integer primary key autoincrement, "
                    + "messageId text,"
                    + "workOrderNum text,"
                    + "workOrderId text,"
                    + "time text,"
                    + "type integer,"
                    + "readFlag integer,"
                    + "complainId text);";
            db.execSQL(createMessageInfoSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Logging only. The version numbers are printed but not used to choose steps, so every
            // upgrade path does the same full rebuild.
            Logger.log("DataBaseUtils", "数据库升级中……");
            Logger.log("DataBaseUtils", "oldVersion: " + oldVersion + " -> newVersion: " + newVersion);
            String sql;
            // Drops every table named in the static list. This relies on getDatabase or
            // getInstance having filled tableNames before the open that triggered the upgrade.
            for (int i = 0; i < tableNames.size(); i++) {
                sql = " DROP TABLE IF EXISTS " + tableNames.get(i);
                db.execSQL(sql);
            }
            // Cleared after the drops so the next getInstance or getDatabase call builds a fresh
            // list, while clearOtherTables keeps working with the copy it took before opening.
            tableNames = null;

            // Recreates the same six tables with the same statements as onCreate, so after an
            // upgrade the schema matches a fresh install and every table is empty.
            String createFormSql = "CREATE TABLE IF NOT EXISTS ORDER_FORM_DB_NAME (_id integer primary key autoincrement, "
                    + "workOrderId text,"
                    + "workOrderNum text,"
                    + "workOrderType integer,"
                    + "workOrderState integer,"
                    + "serviceName text,"
                    + "serviceCost text,"
                    + "serviceAddress text,"
                    + "serviceDate text,"
                    + "messageId text,"
                    + "finishTime text,"
                    + "refuseTime text,"
                    + "cancelTime text,"
                    + "complaint integer,"
                    + "evaluate integer,"
                    + "historyId text,"
                    + "orderInfoType integer,"
                    + "userId text);";
            db.execSQL(createFormSql);
            /*************************用户信息****************************/
            String createUserSql = "CREATE TABLE IF NOT EXISTS USER_INFO_DB_NAME (_id integer primary key autoincrement, "
                    + "headImagePath text,"
                    + "headImageNetPath text,"
                    + "nursingWorkrsId text,"
                    + "account text,"
                    + "psd text,"
                    + "psdMd5 text,"
                    + "name text,"
                    + "sex int,"
                    + "birthday text,"
                    + "phone text,"
                    + "currentAddress text,"
                    + "idCard text,"
                    + "idCardAddress text,"
                    + "workingYears text, "
                    + "educationBackground text,"
                    + "headImgURL text);";
            db.execSQL(createUserSql);


            /*************************服务信息****************************/
            String createServiceSql = "CREATE TABLE IF NOT EXISTS SERVICE_INFO_DB_NAME (_id integer primary key autoincrement, "
                    + "serviceId text,"
                    + "name text,"
                    + "serviceDate integer,"
                    + "serviceTime text,"
                    + "serviceClassesName text,"
                    + "bigServiceCName text,"
                    + "smallServiceCName text);";
            db.execSQL(createServiceSql);

            /*************************报表信息****************************/
            String createReportSql = "CREATE TABLE IF NOT EXISTS ORDER_REPORT_DB_NAME (_id integer primary key autoincrement, "
                    + "type int,"
                    + "finishedWork int,"
                    + "finishedWorkCost real,"
                    + "toBeConfirmed int,"
                    + "toBeConfirmedCost real,"
                    + "refuseOrder int,"
                    + "refuseOrderCost real,"
                    + "cancelOrder int,"
                    + "cancelOrderCost real,"
                    + "startMonth text,"
                    + "endMonth text);";
            db.execSQL(createReportSql);

            /*************************工单详情****************************/
            String createDetailSql = "CREATE TABLE IF NOT EXISTS ORDER_DETAIL_INFO_DB_NAME (_id integer primary key autoincrement, "
                    + "id text,"
                    + "name text,"
                    + "childName text,"
                    + "parentName text,"
                    + "address text,"
                    + "orderTime text,"
                    + "acceptOrderTime text,"
                    + "createTime text,"
                    + "money real,"
                    + "descr text,"
                    + "emergencyLevel integer,"
                    + "emergency text,"
                    + "payWay text,"
                    + "payRemark text,"
                    + "userName text,"
                    + "userConnaction text,"
                    + "serviceTime text,"
                    + "complainByUser text,"
                    + "complainTime text,"
                    + "complainContent text,"
                    + "dealContent text,"
                    + "dealResult text,"
                    + "evaluateLevel integer,"
                    + "evaluateContent text,"
                    + "evaluateTime text,"
                    + "status integer,"
                    + "workOrderType integer,"
                    + "orderId text,"
                    + "isComplainted int,"
                    + "isEvaluated int,"
                    + "refuseReason text,"
                    + "refuseTime text,"
                    + "messageId text,"
                    + "messageTime text,"
                    + "messageFlag int,"
                    + "workOrderState text,"
                    + "nursingWorkersServiceTime text,"
                    + "overTime text,"
                    + "verifyTime text,"
                    + "complainState integer,"
                    + "processMode text,"
                    + "userId text,"
                    + "historyId text,"
                    + "orderInfoType integer);";
            db.execSQL(createDetailSql);
            /*************************工单消息列表****************************/
            String createMessageInfoSql = "CREATE TABLE IF NOT EXISTS ORDER_MESSAGE_INFO_DB_NAME (_id integer primary key autoincrement, "
                    + "messageId text,"
                    + "workOrderNum text,"
                    + "workOrderId text,"
                    + "time text,"
                    + "type integer,"
                    + "readFlag integer,"
                    + "complainId text);";
            db.execSQL(createMessageInfoSql);
        }
    }
}
