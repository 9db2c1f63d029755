/*
 * Reads and writes rows of the laio_imagecache table, each pairing a UUID and image type with an
 * image name and update time, through a database obtained from the DBCacheHelper singleton. Every
 * operation calls open() first and close() after, so the shared db handle is reopened for each
 * call and set back to null afterwards. Most methods catch exceptions, print them, report them
 * through CrashHandler and map them to null, -1 or false; delete(long) has no catch.
 */
package com.fentetro.laio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.fentetro.laio.common.CrashHandler;
import com.fentetro.laio.data.ImageCacheData;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片信息适配器，负责处理图片id与图片名，更新时间的关系
 *
 */
public class ImageCacheAdaper {

    /**
     * Shared by all methods; it is null after close() and reopened lazily by open().
     */
    SQLiteDatabase db;// 数据库操作
    DBCacheHelper helper;// 数据库工具类
    Context context;

    /**
     * Opens the database at once, but each operation also calls open(), so the adapter still works
     * after close().
     */
    public ImageCacheAdaper(Context context) {
        this.context = context;
        helper = DBCacheHelper.getInstance(context);
        open();
    }

    /**
     * 打开数据库
     */
    public void open() {
        // Reopens only when there is no handle or the previous one was closed, so repeated calls
        // reuse an open handle.
        if (db == null || !db.isOpen()) {
            db = helper.getWritableDatabase();
        }
    }

    /**
     * 关闭数据库
     */
    public void close() {
        if (db == null)
            return;
        db.close();
        // Clearing the field lets a later open() fetch a fresh handle and turns a second close()
        // into a no-op.
        db = null;
    }

    /**
     * 查询所有行
     *
     * @return 结果集
     */
    public List<ImageCacheData> list() {
        // Returns an empty list for an empty table but null when any exception is caught, so
        // callers must check for both.
        try {
            open();
            List<ImageCacheData> listCacheData = new ArrayList<ImageCacheData>();
            ImageCacheData cacheData;
            String sql;
            Cursor cursor;
            sql = "select * from laio_imagecache";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // Each row becomes one ImageCacheData in cursor order, with Id read as an int and
                // the rest as strings.
                int iid = cursor.getInt(cursor.getColumnIndex("Id"));
                String suuid = cursor.getString(cursor.getColumnIndex("UUID"));
                String sImgType = cursor.getString(cursor
                        .getColumnIndex("ImgType"));
                String sImgName = cursor.getString(cursor
                        .getColumnIndex("ImgName"));
                String sUpdateTime = cursor.getString(cursor
                        .getColumnIndex("UpdateTime"));
                cacheData = new ImageCacheData(iid, suuid, sImgType, sImgName,
                        sUpdateTime);
                listCacheData.add(cacheData);
            }
            cursor.close();
            close();
            return listCacheData;
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.getInstance().reportError(e);// 提交错误报告
            return null;
        }
    }

    /**
     * 插入数据
     *
     * @return 新行id，参数为空返回0，异常返回-1
     */
    public long insert(String suuid, String sImgType, String sImgName,
                       String sUpdateTime) {
        // Any null argument returns 0 before the database is touched, so 0 means bad input, while
        // -1 comes either from SQLiteDatabase.insert failing or from the catch.
        if (suuid == null || sImgType == null || sImgName == null
                || sUpdateTime == null) {
            return 0;
        }
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("UUID", suuid);
            initialValues.put("ImgType", sImgType);
            initialValues.put("ImgName", sImgName);
            initialValues.put("UpdateTime", sUpdateTime);
            // 打开数据库
            open();
            // 插入
            Long rowId = db.insert("laio_imagecache", null, initialValues);
            // 关闭
            close();
            return rowId;
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.getInstance().reportError(e);// 提交错误报告
            return -1;
        }
    }

    /**
     * 删除行
     *
     * @param rowId 行号
     * @return 是否成功
     */
    public boolean delete(long rowId) {
        // 打开数据库
        open();
        // 删除
        boolean dele = db.delete("laio_imagecache", "Id" + " = " + rowId, null) > 0;
        // 关闭
        close();
        // rowId is appended directly to the "Id =" clause, and the result is true when at least
        // one row was removed; any database exception reaches the caller because this method has
        // no try block.
        return dele;
    }

    /**
     * 删除行
     *
     * @param uuid
     * @param sImgType
     * @return 是否成功
     */
    public boolean delete(String uuid, String sImgType) {
        // Null arguments return false without opening the database.
        if (uuid == null || sImgType == null) {
            return false;
        }
        boolean dele = false;
        // 打开数据库
        open();
        // The bound placeholders match every row with this UUID and type, so duplicates are all
        // removed and any count above zero counts as success.
        int del = db.delete("laio_imagecache", "UUID = ? and ImgType = ? ",
                new String[]{uuid, sImgType});
        if (del > 0) {// 删除的条数
            dele = true;
        }
        // 关闭
        close();
        return dele;
    }

    /**
     * 根据id查询
     *
     * @param rowId id
     * @return 结果集
     */
    public ImageCacheData query(long rowId) {
        // Returns null both when no row has this Id and when an exception is caught.
        try {
            // 打开数据库
            open();
            String sql = "select * from laio_imagecache where Id = ?";
            Cursor cursor = db
                    .rawQuery(sql, new String[]{String.valueOf(rowId)});
            // Only the first row of the cursor is read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int iid = cursor.getInt(cursor.getColumnIndex("Id"));
                String suuid = cursor.getString(cursor.getColumnIndex("UUID"));
                String sImgType = cursor.getString(cursor
                        .getColumnIndex("ImgType"));
                String sImgName = cursor.getString(cursor
                        .getColumnIndex("ImgName"));
                String sUpdateTime = cursor.getString(cursor
                        .getColumnIndex("UpdateTime"));
                ImageCacheData cacheData = new ImageCacheData(iid, suuid,
                        sImgType, sImgName, sUpdateTime);
                // 关闭
                cursor.close();
                close();
                return cacheData;
            }
            // Reached when the query found nothing; it closes the cursor and the database before
            // falling through to return null.
            if (cursor != null)
                cursor.close();
            close();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.getInstance().reportError(e);// 提交错误报告
        }
        return null;
    }

    /**
     * 根据UUID和图片类型查询
     *
     * @return 结果集
     */
    public ImageCacheData query(String uuid, String sImgType) {
        // Null arguments return null without touching the database.
        if (uuid == null || sImgType == null) {
            return null;
        }
        try {
            open();// 打开数据库
            String sql = "select * from laio_imagecache where UUID = ? and ImgType = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{uuid, sImgType});
            // If several rows share this UUID and type, only the first in cursor order is
            // returned.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int iid = cursor.getInt(cursor.getColumnIndex("Id"));
                cursor.getString(cursor.getColumnIndex("UUID"));
                cursor.getString(cursor.getColumnIndex("ImgType"));
                String sImgName = cursor.getString(cursor
                        .getColumnIndex("ImgName"));
                String sUpdateTime = cursor.getString(cursor
                        .getColumnIndex("UpdateTime"));
                // 使用传入的UUID和类型构造结果
                ImageCacheData cacheData = new ImageCacheData(iid, uuid,
                        sImgType, sImgName, sUpdateTime);
                cursor.close();
                close();
                return cacheData;
            }
            if (cursor != null)
                cursor.close();
            close();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.getInstance().reportError(e);// 提交错误报告
        }
        return null;
    }

    /**
     * Runs an arbitrary statement with bind values and returns nothing, so the caller gets no
     * success report; only SQLException is caught, and when it is thrown close() is skipped and
     * the handle stays open until the next close().
     */
    public void exeSQL(String sql, String[] values) {
        try {
            open();
            db.execSQL(sql, values);
            close();
        } catch (SQLException e) {
            e.printStackTrace();
            CrashHandler.getInstance().reportError(e);// 提交错误报告
        }
    }

    /**
     * 更新一行
     *
     * @param id            id
     * @param suuid
     * @param sImgType
     * @param sImgName
     * @param sUpdateTime
     * @return 更新是否成功
     */
    public boolean update(long id, String suuid, String sImgType,
                          String sImgName, String sUpdateTime) {
        // Null arguments return false; otherwise all four columns are overwritten on the row whose
        // Id matches.
        if (suuid == null || sImgType == null || sImgName == null
                || sUpdateTime == null) {
            return false;
        }
        boolean isUpdated = false;
        try {
            ContentValues args = new ContentValues();
            args.put("UUID", suuid);
            args.put("ImgType", sImgType);
            args.put("ImgName", sImgName);
            args.put("UpdateTime", sUpdateTime);
            // 打开数据库
            open();
            // 更新
            int updated = db.update("laio_imagecache", args, "Id" + " = "
                    + id, null);
            // True when at least one row changed; an Id that matches no row gives 0 and false.
            if (updated > 0) {// 更新条数
                isUpdated = true;
            }
            // 关闭
            close();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.getInstance().reportError(e);// 提交错误报告
            // Exceptions report false, the same result as no match.
            isUpdated = false;
        }
        return isUpdated;
    }

    /**
     * 更新一行
     *
     * @param suuid       uuid
     * @param sImgType
     * @param sImgName
     * @param sUpdateTime
     * @return 更新是否成功
     */
    public boolean update(String suuid, String sImgType, String sImgName,
                          String sUpdateTime) {
        // Null arguments return false before any database work.
        if (suuid == null || sImgType == null || sImgName == null
                || sUpdateTime == null) {
            return false;
        }
        boolean isUpdated = false;
        try {
            ContentValues args = new ContentValues();
            args.put("UUID", suuid);
            args.put("ImgType", sImgType);
            args.put("ImgName", sImgName);
            args.put("UpdateTime", sUpdateTime);
            // 打开数据库
            open();
            // 更新
            int updated = db.update("laio_imagecache", args,
                    "UUID = ? and ImgType = ? ", new String[]{suuid, sImgType});
            // The WHERE clause uses the same UUID and type that are being written, so those two
            // columns keep their values and only ImgName and UpdateTime change, on every matching
            // row; the result is true if at least one row matched.
            if (updated > 0) {// 更新条数
                isUpdated = true;
            }
            // 关闭
            close();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.getInstance().reportError(e);// 提交错误报告
            isUpdated = false;
        }
        return isUpdated;
    }
}
