/*
 * Maps ViewAwardData objects to rows of a four-column table keyed by an autoincrement id, with a
 * unique index on pid. greenDAO's base class calls createTable and dropTable through the master,
 * bindValues when writing, and readKey or readEntity when reading a cursor. After an insert
 * returns its row id, it calls updateKeyAfterInsert. All of these rely on the same column order:
 * id, pid, count, time.
 */
package cn.lannenia.coupon.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.lannenia.coupon.model.entity.ViewAwardData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIEW_AWARD_DATA".
*/
public class ViewAwardDataDao extends AbstractDao<ViewAwardData, Long> {

    public static final String TABLENAME = "VIEW_AWARD_DATA";

    /**
     * Properties of entity ViewAwardData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, used for cursor offsets and statement
         * indexes; only Id is the primary key, and it is stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pid = new Property(1, long.class, "pid", false, "PID");
        public final static Property Count = new Property(2, int.class, "count", false, "COUNT");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
    }


    public ViewAwardDataDao(DaoConfig config, CouponDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index created next means no two rows may share a pid, so inserting a second
        // row with an existing pid fails with a constraint error; constraint is reused so both
        // statements honour ifNotExists.
        db.execSQL("CREATE TABLE " + constraint + "\"VIEW_AWARD_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PID\" INTEGER NOT NULL ," + // 1: pid
                "\"COUNT\" INTEGER NOT NULL ," + // 2: count
                "\"TIME\" INTEGER NOT NULL );"); // 3: time
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_VIEW_AWARD_DATA_PID ON VIEW_AWARD_DATA" +
                " (\"PID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIEW_AWARD_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ViewAwardData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound after clearBindings, so SQLite assigns the next autoincrement
        // value; statement indexes are one-based, so id is 1 and time is 4.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPid());
        stmt.bindLong(3, entity.getCount());
        stmt.bindLong(4, entity.getTime());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ViewAwardData entity) {
        // Same binding as the Database overload, for the raw platform statement; both overloads
        // must change together when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPid());
        stmt.bindLong(3, entity.getCount());
        stmt.bindLong(4, entity.getTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A null _id yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ViewAwardData readEntity(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor; with an offset of 4, id is
        // read from column 4 and time from column 7.
        ViewAwardData entity = new ViewAwardData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // pid
            cursor.getInt(offset + 2), // count
            cursor.getLong(offset + 3) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ViewAwardData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.getLong(offset + 1));
        entity.setCount(cursor.getInt(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ViewAwardData entity, long rowId) {
        // Writes the row id returned by the insert back into the entity, so an object inserted
        // with a null id ends up holding its stored id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ViewAwardData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ViewAwardData entity) {
        // Unlike getKey, this expects a non-null entity; a null id marks an object not yet
        // inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
