/*
 * Defines the greenDAO schema at version 9 over four tables, one per DAO. The static create and
 * drop helpers run each DAO's table SQL in the same fixed order. The nested open helper creates
 * every table when a new database is opened. The master registers each DAO class so that
 * newSession can pass the collected configs to a CouponDaoSession, which builds live DAOs over the
 * shared Database.
 */
package cn.lannenia.coupon.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 9): knows all DAOs.
*/
public class CouponDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 9;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ViewAwardDataDao.createTable(db, ifNotExists);
        CacheDataDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        ProductRecordBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ViewAwardDataDao.dropTable(db, ifExists);
        CacheDataDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        ProductRecordBeanDao.dropTable(db, ifExists);
    }
    
    public static abstract class CouponOpenHelper extends DatabaseOpenHelper {
        public CouponOpenHelper(Context context, String name) {
            // Passing SCHEMA_VERSION lets the platform helper compare it with the version stored
            // in the file and decide between create and upgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public CouponOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is used because onCreate runs only on an empty database, so each CREATE can
            // run without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }
    
    public CouponDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets an entry in daoConfigMap, and CouponDaoSession's constructor
        // looks up all four, so a DAO added to the schema must be registered here too.
        registerDaoClass(ViewAwardDataDao.class);
        registerDaoClass(CacheDataDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(ProductRecordBeanDao.class);
    }
    
    @Override
    public CouponDaoSession newSession() {
        return new CouponDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public CouponDaoSession newSession(IdentityScopeType type) {
        return new CouponDaoSession(db, type, daoConfigMap);
    }
    
}
