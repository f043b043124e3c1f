/*
 * migrate works in three passes: it reads each named table's columns and copies its rows to a
 * temporary table, has the listener drop and recreate the tables, then reads each new schema and
 * builds one INSERT ... SELECT per copied table. Copies must be taken before the drop, which
 * erases the originals.
 */
package cn.lannenia.coupon.model.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Schema upgrade that keeps the data: the rows of each named DAO's table are copied aside, all
 * tables are dropped and created anew by the listener, and every column that still exists gets its
 * old values back. New NOT NULL columns (and NULLs in columns that became NOT NULL) get 0 or "".
 */
public class MigrationHelper {

    /**
     * migrate calls onDropAllTables first with ifExists true, then onCreateAllTables with
     * ifNotExists false, so the new tables are built fresh.
     */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDb, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDb);
        List<String> tables = new ArrayList<>();
        // Parallel to tables: entry i lists the pre-upgrade columns of tables.get(i).
        List<List<String>> oldColumns = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            List<String> columns = columnsOf(db, table);
            if (columns.isEmpty()) {
                continue; // a table new in this version: created below, nothing to keep
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
            tables.add(table);
            oldColumns.add(columns);
        }

        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);

        for (int i = 0; i < tables.size(); i++) {
            String table = tables.get(i);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            List<Object> args = new ArrayList<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    boolean kept = oldColumns.get(i).contains(name);
                    // A column needs a value when it is NOT NULL with no default; primary-key
                    // columns are excluded, so the key is never forced to 0.
                    boolean notNull = cursor.getInt(cursor.getColumnIndex("notnull")) != 0
                            && cursor.isNull(cursor.getColumnIndex("dflt_value"))
                            && cursor.getInt(cursor.getColumnIndex("pk")) == 0;
                    // A new column that may be NULL or has a default is left out of the insert and
                    // takes that value.
                    if (!kept && !notNull) {
                        continue;
                    }
                    String type = cursor.getString(cursor.getColumnIndex("type")).toUpperCase();
                    // Chosen by the declared type, e.g. VARCHAR(20) holds CHAR and gets "",
                    // INTEGER gets 0.
                    Object fallback = type.contains("CHAR") || type.contains("TEXT") || type.contains("CLOB") ? "" : 0;
                    if (into.length() > 0) {
                        into.append(',');
                        select.append(',');
                    }
                    into.append('"').append(name).append('"');
                    // E.g. a new NOT NULL TEXT column LABEL beside an old nullable KEY gives into
                    // "KEY","LABEL" and select "KEY",? with args [""].
                    if (kept && notNull) {
                        select.append("IFNULL(\"").append(name).append("\",?)");
                        args.add(fallback);
                    } else if (kept) {
                        select.append('"').append(name).append('"');
                    } else {
                        select.append('?');
                        args.add(fallback);
                    }
                }
            } finally {
                cursor.close();
            }
            // The ? placeholders are bound from args in the order they were appended; OR REPLACE
            // lets a later copied row overwrite an earlier one that clashes on a unique key.
            db.execSQL("INSERT OR REPLACE INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + table
                    + "_TEMP\"", args.toArray());
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
