/*
 * Maps PenInfo objects to rows of TABLE_PEN_INFO for greenDAO. Properties names the seven columns
 * by index, createTable and dropTable manage the table, the bindValues pair writes an entity into
 * an insert or update statement, and the readEntity pair builds or refills an entity from a cursor
 * row. The key is the UUID string rather than the SQLite row id, so key handling returns the
 * entity's own uuid. The column order in Properties, the CREATE statement, the binding positions
 * and the cursor offsets must all agree.
 */
package com.zh.base.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zh.base.db.table.PenInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_PEN_INFO".
 */
public class PenInfoDao extends AbstractDao<PenInfo, String> {

    public static final String TABLENAME = "TABLE_PEN_INFO";

    /**
     * Properties of entity PenInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The index is the column position within a row read from offset; UUID is the only
         * primary-key property.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property PenType = new Property(1, int.class, "penType", false, "PEN_TYPE");
        public final static Property PenAlpha = new Property(2, int.class, "penAlpha", false, "PEN_ALPHA");
        public final static Property MaxAlpha = new Property(3, int.class, "maxAlpha", false, "MAX_ALPHA");
        public final static Property PenColor = new Property(4, int.class, "penColor", false, "PEN_COLOR");
        public final static Property PenSize = new Property(5, int.class, "penSize", false, "PEN_SIZE");
        public final static Property MaxSize = new Property(6, int.class, "maxSize", false, "MAX_SIZE");
    }


    public PenInfoDao(DaoConfig config) {
        super(config);
    }

    public PenInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PEN_TYPE is UNIQUE, so the table holds at most one row per pen type. An insertOrReplace
        // of a pen with a known type but a new uuid removes the old row, while a plain insert of
        // it fails.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_PEN_INFO\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"PEN_TYPE\" INTEGER NOT NULL UNIQUE ," + // 1: penType
                "\"PEN_ALPHA\" INTEGER NOT NULL ," + // 2: penAlpha
                "\"MAX_ALPHA\" INTEGER NOT NULL ," + // 3: maxAlpha
                "\"PEN_COLOR\" INTEGER NOT NULL ," + // 4: penColor
                "\"PEN_SIZE\" INTEGER NOT NULL ," + // 5: penSize
                "\"MAX_SIZE\" INTEGER NOT NULL );"); // 6: maxSize
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_PEN_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PenInfo entity) {
        // Bindings are cleared first because the statement is reused. A null uuid is then left
        // unbound and goes in as NULL, which the NOT NULL key column rejects.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        // Statement parameters are 1-based, so property index n binds at position n + 1.
        stmt.bindLong(2, entity.getPenType());
        stmt.bindLong(3, entity.getPenAlpha());
        stmt.bindLong(4, entity.getMaxAlpha());
        stmt.bindLong(5, entity.getPenColor());
        stmt.bindLong(6, entity.getPenSize());
        stmt.bindLong(7, entity.getMaxSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PenInfo entity) {
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        stmt.bindLong(2, entity.getPenType());
        stmt.bindLong(3, entity.getPenAlpha());
        stmt.bindLong(4, entity.getMaxAlpha());
        stmt.bindLong(5, entity.getPenColor());
        stmt.bindLong(6, entity.getPenSize());
        stmt.bindLong(7, entity.getMaxSize());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column offset + 0 holds the UUID; a SQL NULL maps to a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PenInfo readEntity(Cursor cursor, int offset) {
        PenInfo entity = new PenInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.getInt(offset + 1), // penType
                cursor.getInt(offset + 2), // penAlpha
                cursor.getInt(offset + 3), // maxAlpha
                cursor.getInt(offset + 4), // penColor
                cursor.getInt(offset + 5), // penSize
                cursor.getInt(offset + 6) // maxSize
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PenInfo entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPenType(cursor.getInt(offset + 1));
        entity.setPenAlpha(cursor.getInt(offset + 2));
        entity.setMaxAlpha(cursor.getInt(offset + 3));
        entity.setPenColor(cursor.getInt(offset + 4));
        entity.setPenSize(cursor.getInt(offset + 5));
        entity.setMaxSize(cursor.getInt(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(PenInfo entity, long rowId) {
        // The row id is ignored because the key is the uuid the entity already carries.
        return entity.getUuid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(PenInfo entity) {
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PenInfo entity) {
        // Requires a non-null entity; a pen counts as keyed once its uuid is set.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh calls on this DAO.
        return true;
    }

}
