/*
 * Maps ProductRecordBean entities to the PRODUCT_RECORD_BEAN table for greenDAO, one row per
 * product with 25 columns in a fixed order. The Properties ordinals, the CREATE TABLE column list,
 * the bind indexes (ordinal plus one) and the cursor offsets (offset plus ordinal) all follow that
 * order, so adding, removing or moving a column means changing all four together, along with the
 * bean constructor that readEntity calls. Primitive fields are NOT NULL columns that are bound and
 * read without null checks, strings may be NULL, and the boolean is stored as 0 or 1. PRODUCT_ID,
 * at position 7, is the primary key and is also the SQLite row id.
 */
package cn.lannenia.coupon.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.lannenia.coupon.model.bean.product.ProductRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PRODUCT_RECORD_BEAN" (browsing history).
 * Columns follow the bean's 25-argument constructor. The key is the product's own id, so each
 * product stands once and a bean rebuilt from JSON still finds its row.
*/
public class ProductRecordBeanDao extends AbstractDao<ProductRecordBean, Long> {

    public static final String TABLENAME = "PRODUCT_RECORD_BEAN";

    /**
     * Properties of entity ProductRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's place in a row; e.g. productId at 7 is bound at index 8 and
         * read from cursor offset + 7.
         */
        public final static Property couponAmount = new Property(0, String.class, "couponAmount", false, "COUPON_AMOUNT");
        public final static Property couponInfo = new Property(1, String.class, "couponInfo", false, "COUPON_INFO");
        public final static Property couponStartFee = new Property(2, String.class, "couponStartFee", false, "COUPON_START_FEE");
        /**
         * long, boolean and int properties map to NOT NULL INTEGER columns, and String properties
         * to nullable TEXT.
         */
        public final static Property couponEndTime = new Property(3, long.class, "couponEndTime", false, "COUPON_END_TIME");
        public final static Property couponStartTime = new Property(4, long.class, "couponStartTime", false, "COUPON_START_TIME");
        public final static Property isShipping = new Property(5, boolean.class, "isShipping", false, "IS_SHIPPING");
        public final static Property picture = new Property(6, String.class, "picture", false, "PICTURE");
        /**
         * The only property marked as primary key; it is a primitive long, so every entity carries
         * a key value.
         */
        public final static Property productId = new Property(7, long.class, "productId", true, "PRODUCT_ID");
        public final static Property productUrl = new Property(8, String.class, "productUrl", false, "PRODUCT_URL");
        public final static Property reservePrice = new Property(9, String.class, "reservePrice", false, "RESERVE_PRICE");
        public final static Property title = new Property(10, String.class, "title", false, "TITLE");
        public final static Property volume = new Property(11, long.class, "volume", false, "VOLUME");
        public final static Property zkFinalPrice = new Property(12, String.class, "zkFinalPrice", false, "ZK_FINAL_PRICE");
        public final static Property zkRate = new Property(13, String.class, "zkRate", false, "ZK_RATE");
        public final static Property type = new Property(14, int.class, "type", false, "TYPE");
        public final static Property couponUrl = new Property(15, String.class, "couponUrl", false, "COUPON_URL");
        public final static Property origin = new Property(16, int.class, "origin", false, "ORIGIN");
        public final static Property recordTime = new Property(17, long.class, "recordTime", false, "RECORD_TIME");
        public final static Property state = new Property(18, String.class, "state", false, "STATE");
        public final static Property contentModel = new Property(19, String.class, "contentModel", false, "CONTENT_MODEL");
        public final static Property commission = new Property(20, String.class, "commission", false, "COMMISSION");
        public final static Property commissionRate = new Property(21, String.class, "commissionRate", false, "COMMISSION_RATE");
        public final static Property hasVideo = new Property(22, int.class, "hasVideo", false, "HAS_VIDEO");
        public final static Property seller = new Property(23, String.class, "seller", false, "SELLER");
        /**
         * Its column name is an SQL keyword; createTable writes every column name in double
         * quotes, which lets it be used as a column.
         */
        public final static Property desc = new Property(24, String.class, "desc", false, "DESC");
    }


    public ProductRecordBeanDao(DaoConfig config, CouponDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true an existing table is left as it is, columns included, so a changed column list
        // needs dropTable followed by a fresh create.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_RECORD_BEAN\" (" + //
                "\"COUPON_AMOUNT\" TEXT ," + // 0: couponAmount
                "\"COUPON_INFO\" TEXT ," + // 1: couponInfo
                "\"COUPON_START_FEE\" TEXT ," + // 2: couponStartFee
                "\"COUPON_END_TIME\" INTEGER NOT NULL ," + // 3: couponEndTime
                "\"COUPON_START_TIME\" INTEGER NOT NULL ," + // 4: couponStartTime
                "\"IS_SHIPPING\" INTEGER NOT NULL ," + // 5: isShipping
                "\"PICTURE\" TEXT ," + // 6: picture
                "\"PRODUCT_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 7: productId
                "\"PRODUCT_URL\" TEXT ," + // 8: productUrl
                "\"RESERVE_PRICE\" TEXT ," + // 9: reservePrice
                "\"TITLE\" TEXT ," + // 10: title
                "\"VOLUME\" INTEGER NOT NULL ," + // 11: volume
                "\"ZK_FINAL_PRICE\" TEXT ," + // 12: zkFinalPrice
                "\"ZK_RATE\" TEXT ," + // 13: zkRate
                "\"TYPE\" INTEGER NOT NULL ," + // 14: type
                "\"COUPON_URL\" TEXT ," + // 15: couponUrl
                "\"ORIGIN\" INTEGER NOT NULL ," + // 16: origin
                "\"RECORD_TIME\" INTEGER NOT NULL ," + // 17: recordTime
                "\"STATE\" TEXT ," + // 18: state
                "\"CONTENT_MODEL\" TEXT ," + // 19: contentModel
                "\"COMMISSION\" TEXT ," + // 20: commission
                "\"COMMISSION_RATE\" TEXT ," + // 21: commissionRate
                "\"HAS_VIDEO\" INTEGER NOT NULL ," + // 22: hasVideo
                "\"SELLER\" TEXT ," + // 23: seller
                "\"DESC\" TEXT );"); // 24: desc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes every stored record along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductRecordBean entity) {
        // Clearing first makes each null string stay SQL NULL rather than keep a value from the
        // previous entity on this statement.
        stmt.clearBindings();

        // Strings are bound only when present; their columns allow NULL, so a missing value is
        // stored as NULL.
        String couponAmount = entity.getCoupon_amount();
        if (couponAmount != null) {
            stmt.bindString(1, couponAmount);
        }

        String couponInfo = entity.getCoupon_info();
        if (couponInfo != null) {
            stmt.bindString(2, couponInfo);
        }

        String couponStartFee = entity.getCoupon_start_fee();
        if (couponStartFee != null) {
            stmt.bindString(3, couponStartFee);
        }
        // Primitive fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getCoupon_end_time());
        stmt.bindLong(5, entity.getCoupon_start_time());
        // The boolean is stored as 1 for true and 0 for false; readEntity turns any nonzero value
        // back into true.
        stmt.bindLong(6, entity.getIs_shipping() ? 1L: 0L);

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(7, picture);
        }
        // The product id is bound explicitly, so the row takes this id rather than one SQLite
        // picks. A plain insert of an id already stored fails on the primary key, while
        // insert-or-replace overwrites that row.
        stmt.bindLong(8, entity.getProduct_id());

        String productUrl = entity.getProduct_url();
        if (productUrl != null) {
            stmt.bindString(9, productUrl);
        }

        String reservePrice = entity.getReserve_price();
        if (reservePrice != null) {
            stmt.bindString(10, reservePrice);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
        stmt.bindLong(12, entity.getVolume());

        String zkFinalPrice = entity.getZk_final_price();
        if (zkFinalPrice != null) {
            stmt.bindString(13, zkFinalPrice);
        }

        String zkRate = entity.getZk_rate();
        if (zkRate != null) {
            stmt.bindString(14, zkRate);
        }
        // Index 15 holds ordinal 14, type; the same plus-one shift runs through every bind call.
        stmt.bindLong(15, entity.getType());

        String couponUrl = entity.getCoupon_url();
        if (couponUrl != null) {
            stmt.bindString(16, couponUrl);
        }
        stmt.bindLong(17, entity.getOrigin());
        stmt.bindLong(18, entity.getRecord_time());

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(19, state);
        }

        String contentModel = entity.getContent_model();
        if (contentModel != null) {
            stmt.bindString(20, contentModel);
        }

        String commission = entity.getCommission();
        if (commission != null) {
            stmt.bindString(21, commission);
        }

        String commissionRate = entity.getCommission_rate();
        if (commissionRate != null) {
            stmt.bindString(22, commissionRate);
        }
        // Index 23 holds ordinal 22, hasVideo, an int bound as a long.
        stmt.bindLong(23, entity.getHas_video());

        String seller = entity.getSeller();
        if (seller != null) {
            stmt.bindString(24, seller);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            // Index 25 is the last of the 25 columns, so a new column would bind at 26.
            stmt.bindString(25, desc);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductRecordBean entity) {
        // Same bindings as the overload above, for a plain Android statement; both must change
        // together.
        stmt.clearBindings();

        String couponAmount = entity.getCoupon_amount();
        if (couponAmount != null) {
            stmt.bindString(1, couponAmount);
        }

        String couponInfo = entity.getCoupon_info();
        if (couponInfo != null) {
            stmt.bindString(2, couponInfo);
        }

        String couponStartFee = entity.getCoupon_start_fee();
        if (couponStartFee != null) {
            stmt.bindString(3, couponStartFee);
        }
        stmt.bindLong(4, entity.getCoupon_end_time());
        stmt.bindLong(5, entity.getCoupon_start_time());
        // Same 1 or 0 encoding as in the overload above.
        stmt.bindLong(6, entity.getIs_shipping() ? 1L: 0L);

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(7, picture);
        }
        // Always bound, so this overload also never leaves the key for SQLite to choose.
        stmt.bindLong(8, entity.getProduct_id());

        String productUrl = entity.getProduct_url();
        if (productUrl != null) {
            stmt.bindString(9, productUrl);
        }

        String reservePrice = entity.getReserve_price();
        if (reservePrice != null) {
            stmt.bindString(10, reservePrice);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
        stmt.bindLong(12, entity.getVolume());

        String zkFinalPrice = entity.getZk_final_price();
        if (zkFinalPrice != null) {
            stmt.bindString(13, zkFinalPrice);
        }

        String zkRate = entity.getZk_rate();
        if (zkRate != null) {
            stmt.bindString(14, zkRate);
        }
        stmt.bindLong(15, entity.getType());

        String couponUrl = entity.getCoupon_url();
        if (couponUrl != null) {
            stmt.bindString(16, couponUrl);
        }
        stmt.bindLong(17, entity.getOrigin());
        stmt.bindLong(18, entity.getRecord_time());

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(19, state);
        }

        String contentModel = entity.getContent_model();
        if (contentModel != null) {
            stmt.bindString(20, contentModel);
        }

        String commission = entity.getCommission();
        if (commission != null) {
            stmt.bindString(21, commission);
        }

        String commissionRate = entity.getCommission_rate();
        if (commissionRate != null) {
            stmt.bindString(22, commissionRate);
        }
        stmt.bindLong(23, entity.getHas_video());

        String seller = entity.getSeller();
        if (seller != null) {
            stmt.bindString(24, seller);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(25, desc);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check: PRODUCT_ID is NOT NULL, so the key at offset + 7 is always present.
        return cursor.getLong(offset + 7);
    }    

    /** @inheritdoc */
    @Override
    public ProductRecordBean readEntity(Cursor cursor, int offset) {
        // Arguments go in column order, so the constructor's parameters must follow the table's
        // order. offset + n reads column n of this entity even when its columns start later in a
        // joined cursor.
        ProductRecordBean entity = new ProductRecordBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // couponAmount
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // couponInfo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // couponStartFee
            cursor.getLong(offset + 3), // couponEndTime
            cursor.getLong(offset + 4), // couponStartTime
            cursor.getShort(offset + 5) != 0, // isShipping
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // picture
            cursor.getLong(offset + 7), // productId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // productUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // reservePrice
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // title
            cursor.getLong(offset + 11), // volume
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // zkFinalPrice
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // zkRate
            cursor.getInt(offset + 14), // type
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // couponUrl
            cursor.getInt(offset + 16), // origin
            cursor.getLong(offset + 17), // recordTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // state
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // contentModel
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // commission
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // commissionRate
            cursor.getInt(offset + 22), // hasVideo
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // seller
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // desc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProductRecordBean entity, int offset) {
        // Refreshes an existing bean in place from a row, setting all 25 fields in the same order
        // as the readEntity above.
        entity.setCoupon_amount(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCoupon_info(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoupon_start_fee(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Primitive fields are read without isNull checks, relying on their NOT NULL columns.
        entity.setCoupon_end_time(cursor.getLong(offset + 3));
        entity.setCoupon_start_time(cursor.getLong(offset + 4));
        // getShort(...) != 0 decodes the 0 or 1 written by bindValues; e.g. 1 gives true.
        entity.setIs_shipping(cursor.getShort(offset + 5) != 0);
        entity.setPicture(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Overwrites the key as well, with the value from the row.
        entity.setProduct_id(cursor.getLong(offset + 7));
        entity.setProduct_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReserve_price(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVolume(cursor.getLong(offset + 11));
        entity.setZk_final_price(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setZk_rate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setType(cursor.getInt(offset + 14));
        entity.setCoupon_url(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOrigin(cursor.getInt(offset + 16));
        entity.setRecord_time(cursor.getLong(offset + 17));
        entity.setState(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setContent_model(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCommission(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCommission_rate(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHas_video(cursor.getInt(offset + 22));
        entity.setSeller(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDesc(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ProductRecordBean entity, long rowId) {
        // PRODUCT_ID is the INTEGER PRIMARY KEY, so the row id is the product id.
        entity.setProduct_id(rowId);
        // Returns that id as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProductRecordBean entity) {
        if(entity != null) {
            // product_id is a primitive, so for any non-null entity this returns a value, whether
            // or not the entity has been stored.
            return entity.getProduct_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ProductRecordBean entity) {
        // Throws for every entity: a primitive key has no empty value to tell a stored bean from a
        // new one, so nothing may call hasKey for this type.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls, which find the row by product id.
        return true;
    }
    
}
