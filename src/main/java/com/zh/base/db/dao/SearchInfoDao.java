/*
 * Maps SearchInfo objects to rows of the SEARCH_INFO table for greenDAO's AbstractDao, with the
 * text uuid as the key. Writes go through bindValues, which fills statement parameters 1 to 4 in
 * the column order of Properties. Reads go through readEntity, which takes the same four columns
 * starting at a cursor offset. The DAO does not generate keys: the uuid set on the entity is the
 * primary key, and updateKeyAfterInsert just returns it.
 */
package com.zh.base.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zh.base.db.table.SearchInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_INFO".
 */
public class SearchInfoDao extends AbstractDao<SearchInfo, String> {

    /**
     * Search history keyed by a text uuid. SEARCH_KEY is UNIQUE, so insertOrReplace of a word
     * searched again removes the older row and the word is listed once, at its newest time.
     */
    public static final String TABLENAME = "SEARCH_INFO";

    /**
     * Properties of entity SearchInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal matches a column position. Ordinal n is bound as parameter n+1 and read at
         * cursor offset+n, so SearchKey (ordinal 1) is parameter 2 and column offset+1. Reordering
         * one of these lists means reordering all of them.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property SearchKey = new Property(1, String.class, "searchKey", false, "SEARCH_KEY");
        public final static Property TimeStamp = new Property(2, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
    }


    public SearchInfoDao(DaoConfig config) {
        super(config);
    }

    public SearchInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SEARCH_INFO"
        // (...), so calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_INFO\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"SEARCH_KEY\" TEXT UNIQUE ," + // 1: searchKey
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 2: timeStamp
                "\"STATUS\" INTEGER NOT NULL );"); // 3: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchInfo entity) {
        // Clearing first matters because the statement is reused: a null uuid or searchKey is then
        // sent as NULL rather than as the previous entity's value.
        stmt.clearBindings();

        // A null uuid leaves parameter 1 NULL, which the NOT NULL primary key rejects, so callers
        // must set the uuid before inserting.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String searchKey = entity.getSearchKey();
        if (searchKey != null) {
            stmt.bindString(2, searchKey);
        }
        stmt.bindLong(3, entity.getTimeStamp());
        stmt.bindLong(4, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchInfo entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; the two
        // must change together.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String searchKey = entity.getSearchKey();
        if (searchKey != null) {
            stmt.bindString(2, searchKey);
        }
        stmt.bindLong(3, entity.getTimeStamp());
        stmt.bindLong(4, entity.getStatus());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which is 0 for a plain
        // query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SearchInfo readEntity(Cursor cursor, int offset) {
        // timeStamp and status need no NULL check because both columns are declared NOT NULL.
        SearchInfo entity = new SearchInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // searchKey
                cursor.getLong(offset + 2), // timeStamp
                cursor.getInt(offset + 3) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchInfo entity, int offset) {
        // Overwrites every field of an existing instance in place, so values loaded earlier are
        // replaced, nulls included.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSearchKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimeStamp(cursor.getLong(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(SearchInfo entity, long rowId) {
        // The SQLite rowId is ignored; the row is identified by the uuid the caller supplied.
        return entity.getUuid();
    }

    @Override
    public String getKey(SearchInfo entity) {
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchInfo entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True, since SearchInfo has setters that the in-place readEntity writes through.
        return true;
    }

}
