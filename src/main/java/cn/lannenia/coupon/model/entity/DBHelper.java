/*
 * Opens the wlsq.db SQLite database and offers static helpers that store and read key/value pairs
 * in the user-info and cache tables and keep per-id view counts with timestamps. The helpers reach
 * the tables through the DAO session held by the MainApplication instance, so that session must
 * exist before any helper is called. On schema upgrade, MigrationHelper migrates the tables.
 */
package cn.lannenia.coupon.model.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.dao.CacheDataDao;
import cn.lannenia.coupon.dao.ProductRecordBeanDao;
import cn.lannenia.coupon.dao.UserInfoDao;
import cn.lannenia.coupon.dao.ViewAwardDataDao;
import cn.lannenia.coupon.dao.CouponDaoMaster;

import java.util.List;

import org.greenrobot.greendao.database.Database;

public class DBHelper extends CouponDaoMaster.CouponOpenHelper {

    public static final String DB_NAME = "wlsq.db";

    public DBHelper(Context context) {
        super(context, DB_NAME, null);
    }

    public static long insertUserInfo(String key, String value) {
        return MainApplication.getInstance().getDao().getUserInfoDao().insertOrReplace(new UserInfo(null, key, value));
    }

    public static String getUserInfoByKey(String key) {
        // Returns an empty string, never null, when no row matches the key; unique() throws if
        // more than one row matches.
        String result = "";
        UserInfo bean = MainApplication.getInstance().getDao().getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.key.eq(key)).unique();
        if (bean != null) {
            result = bean.getValue();
        }
        return result;
    }

    public static void cleanUserInfo() {
        MainApplication.getInstance().getDao().getUserInfoDao().deleteAll();
    }

    public static long insertCacheData(String key, String value) {
        return MainApplication.getInstance().getDao().getCacheDataDao().insertOrReplace(new CacheData(null, key, value));
    }

    public static String getCacheDataByKey(String key) {
        String result = "";
        CacheData bean = MainApplication.getInstance().getDao().getCacheDataDao().queryBuilder().where(CacheDataDao.Properties.keyProperty.eq(key)).unique();
        if (bean != null) {
            result = bean.getValue();
        }
        return result;
    }

    public static long insertOrUpdateOneViewData(long id, int viewCount) {
        // Stamps the record with the current time in milliseconds, which deleteViewDataBeforeTime
        // later compares against.
        return MainApplication.getInstance().getDao().getViewAwardDataDao().insertOrReplace(new ViewAwardData(null, id, viewCount, System.currentTimeMillis()));
    }

    public static List<ViewAwardData> getAllViewData() {
        return MainApplication.getInstance().getDao().getViewAwardDataDao().queryBuilder().list();
    }

    /**
     * Removes each view record whose Time is strictly below the given value; with time set to now
     * minus one day, only records from the last day remain. Loaded entities stay in the DAO's
     * identity scope.
     */
    public static void deleteViewDataBeforeTime(long time) {
        MainApplication.getInstance().getDao().getViewAwardDataDao().queryBuilder().where(ViewAwardDataDao.Properties.Time.lt(time)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Passes the four DAO classes to MigrationHelper with callbacks that drop and recreate all
        // tables through CouponDaoMaster; the old and new version numbers are not used.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                CouponDaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                CouponDaoMaster.dropAllTables(db, ifExists);
            }
        }, UserInfoDao.class, CacheDataDao.class, ProductRecordBeanDao.class, ViewAwardDataDao.class);


    }

}
