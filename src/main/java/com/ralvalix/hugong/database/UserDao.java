/*
 * Reads and writes the local user table USER_INFO_DB_NAME through the shared writable database
 * from DatabaseManager. Rows are keyed by the nursingWorkrsId column, which insert fills from the
 * user id, and update, deleteByWorkerId and updatePassword all match on it. queryAll maps every
 * row back into UserData and turns the text-stored working years and education back into ints.
 */
package com.ralvalix.hugong.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.database.helper.DatabaseManager;
import com.ralvalix.hugong.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserDao {
    // 以下为本地数据库的操作方法
    private SQLiteDatabase database;

    /**
     * Takes the database once at construction. DatabaseManager.getDatabase may create the schema
     * or run its upgrade on that first open.
     */
    public UserDao(Context context) {
        this.database = DatabaseManager.getDatabase(context);
    }

    /**
     * Appends a new row every time. The column has no unique constraint, so inserting the same
     * user twice leaves two rows with one worker id. SQL failures are printed and swallowed, so
     * the caller gets no signal that the row was not written.
     */
    public void insert(UserData user) {
        try {
            database
                    .execSQL(
                            "insert into USER_INFO_DB_NAME ("
                                    + "headImagePath,"
                                    + "headImageNetPath,"
                                    + "nursingWorkrsId,"
                                    + "name,"
                                    + "account,"
                                    + "psd,"
                                    + "psdMd5,"
                                    + "sex,"
                                    + "birthday,"
                                    + "phone,"
                                    + "currentAddress,"
                                    + "idCard,"
                                    + "idCardAddress,"
                                    + "workingYears,"
                                    + "educationBackground,"
                                    + "headImgURL) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{user.getHeadImgPath(), user.getHeadImgNetPath(),
                                    user.getUserId(), user.getName(), user.getAccount(),
                                    null, user.getPasswordMD5(), // 明文密码不入库
                                    user.getSex(), user.getBirthday(),
                                    user.getPhone(), user.getLiveAddress(),
                                    user.getIdCard(), user.getIdCardAddress(),
                                    user.getWorkYear() + "",
                                    user.getEducation() + "",
                                    user.getHeadImgUrl()});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<UserData> queryAll() {
        List<UserData> userList = new ArrayList<>();
        UserData user;
        // The query runs before the try, so a failure opening the cursor propagates to the caller.
        // The finally below closes only a cursor that was actually obtained.
        Cursor c = database.rawQuery("select * from USER_INFO_DB_NAME", null);
        try {
            while (c.moveToNext()) {
                user = new UserData();
                user.setHeadImgPath(c.getString(c
                        .getColumnIndex("headImagePath")));
                user.setHeadImgNetPath(c.getString(c
                        .getColumnIndex("headImageNetPath")));
                user.setUserId(c.getString(c
                        .getColumnIndex("nursingWorkrsId")));
                user.setName(c.getString(c
                        .getColumnIndex("name")));
                // Sex is read as an int to match the int column type.
                user.setSex(c.getInt(c
                        .getColumnIndex("sex")));
                user.setBirthday(c.getString(c
                        .getColumnIndex("birthday")));
                user.setPhone(c.getString(c
                        .getColumnIndex("phone")));
                user.setLiveAddress(c.getString(c
                        .getColumnIndex("currentAddress")));
                user.setIdCard(c.getString(c
                        .getColumnIndex("idCard")));
                user.setIdCardAddress(c.getString(c
                        .getColumnIndex("idCardAddress")));
                // insert stores working years and education as text, so they are parsed back here
                // with StringUtils.parseIntSafe.
                user.setWorkYear(StringUtils.parseIntSafe(c.getString(c
                        .getColumnIndex("workingYears"))));
                user.setEducation(StringUtils.parseIntSafe(c.getString(c
                        .getColumnIndex("educationBackground"))));
                user.setAccount(c.getString(c
                        .getColumnIndex("account")));
                // Rows written by this class hold null in psd, so the password read back for them
                // is null.
                user.setPassword(c.getString(c
                        .getColumnIndex("psd")));
                user.setPasswordMD5(c.getString(c
                        .getColumnIndex("psdMd5")));
                user.setHeadImgUrl(c.getString(c
                        .getColumnIndex("headImgURL")));
                userList.add(user);
            }
        } catch (Exception e) {
            // Any exception while reading rows is printed, and the list built so far is returned,
            // so the caller can get a partial list.
            e.printStackTrace();
        } finally {
            c.close();
        }
        return userList;
    }

    /**
     * Changes only the three head image columns of rows matching the user id; other profile
     * columns keep their stored values. Unlike insert, SQL errors are not caught here and reach
     * the caller.
     */
    public void update(UserData user) {
        database.execSQL("update USER_INFO_DB_NAME"
                        + " set headImagePath=?, "
                        + "headImageNetPath=?,"
                        + "headImgURL=?"
                        + " where nursingWorkrsId=?",
                new Object[]{user.getHeadImgPath(),
                        user.getHeadImgNetPath(), user.getHeadImgUrl(), user.getUserId()});
    }

    /**
     * Removes every row with this worker id, so duplicates left by repeated inserts all go. Errors
     * are printed and swallowed.
     */
    public void deleteByWorkerId(String workerId) {
        try {
            database.execSQL("delete from USER_INFO_DB_NAME"
                    + " where nursingWorkrsId=?",
                    new Object[]{workerId});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets psdMd5 on rows matching the user id through the ContentValues update helper, which
     * binds the id as the single where argument.
     */
    public void updatePassword(UserData user) {
        ContentValues values = new ContentValues();
        values.putNull("psd"); // 明文密码不入库
        values.put("psdMd5", user.getPasswordMD5());
        database.update("USER_INFO_DB_NAME", values, "nursingWorkrsId=?",
                new String[]{user.getUserId()});
    }
}
