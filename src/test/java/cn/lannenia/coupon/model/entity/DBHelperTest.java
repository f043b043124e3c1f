/*
 * Checks DBHelper's key-value writes and its schema upgrade. The first two tests write one key
 * twice and expect a single row holding the later value, so an insert replaces by key. The upgrade
 * test builds a version 8 database by hand in memory, runs onUpgrade up to
 * CouponDaoMaster.SCHEMA_VERSION, then reads the result through a new greenDAO session.
 */
package cn.lannenia.coupon.model.entity;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.dao.CouponDaoMaster;
import cn.lannenia.coupon.dao.CouponDaoSession;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's key-value tables, through DBHelper on the session MainApplication opens. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void userInfoKeyKeepsOneRowWithTheLastValue() {
        DBHelper.insertUserInfo("uid", "1");
        DBHelper.insertUserInfo("uid", "2");
        assertEquals("2", DBHelper.getUserInfoByKey("uid"));
        assertEquals(1, MainApplication.getInstance().getDao().getUserInfoDao().count());
    }

    @Test
    public void cacheDataKeyKeepsOneRowWithTheLastValue() {
        DBHelper.insertCacheData("location", "{}");
        DBHelper.insertCacheData("location", "{\"lat\":\"1\"}");
        assertEquals("{\"lat\":\"1\"}", DBHelper.getCacheDataByKey("location"));
        assertEquals(1, MainApplication.getInstance().getDao().getCacheDataDao().count());
    }

    /** A version 8 database, older columns and no unique key, goes through DBHelper.onUpgrade. */
    @Test
    public void upgradeKeepsTheRowsOfSurvivingColumns() {
        // A null path gives an in-memory database.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // OLD is a column the current schema no longer has; the other columns of its row must
        // survive the upgrade.
        db.execSQL("CREATE TABLE USER_INFO (_id INTEGER PRIMARY KEY, KEY TEXT, VALUE TEXT, OLD TEXT)");
        db.execSQL("INSERT INTO USER_INFO (KEY, VALUE, OLD) VALUES (?, ?, ?)", new Object[]{"uid", "42", "x"});
        db.execSQL("CREATE TABLE PRODUCT_RECORD_BEAN (PRODUCT_ID INTEGER PRIMARY KEY, TITLE TEXT, RECORD_TIME INTEGER)");
        db.execSQL("INSERT INTO PRODUCT_RECORD_BEAN VALUES (?, ?, ?)", new Object[]{7, "tea", 100});

        new DBHelper(MainApplication.getInstance()).onUpgrade(db, 8, CouponDaoMaster.SCHEMA_VERSION);

        CouponDaoSession session = new CouponDaoMaster(new StandardDatabase(db)).newSession();
        // VALUE, the product's title and its record time carry over, and the view-award table,
        // absent in version 8, exists afterwards and is empty.
        assertEquals("42", session.getUserInfoDao().loadAll().get(0).getValue());
        assertEquals("tea", session.getProductRecordBeanDao().load(7L).getTitle());
        assertEquals(100, session.getProductRecordBeanDao().load(7L).getRecord_time());
        assertEquals(0, session.getViewAwardDataDao().count());
    }
}
