/*
 * Maps SystemMessage objects to rows of the SYSTEM_MESSAGE table for greenDAO's AbstractDao, with
 * a Long id stored in "_id" as the key. Every column is nullable, so bindValues binds only
 * non-null fields into parameters 1 to 4, and readEntity checks each column for NULL before
 * reading it. On insert the database picks the id and updateKeyAfterInsert writes it back into the
 * entity. A caller that saved an entity with a null id can therefore read its id afterwards.
 */
package com.zh.base.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zh.base.db.table.SystemMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYSTEM_MESSAGE".
 */
public class SystemMessageDao extends AbstractDao<SystemMessage, Long> {

    /**
     * System messages keyed by the row id "_id".
     */
    public static final String TABLENAME = "SYSTEM_MESSAGE";

    /**
     * Properties of entity SystemMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is bound as parameter n+1 and read at cursor offset+n; Date, ordinal 3, is
         * parameter 4 and column offset+3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Date = new Property(3, Long.class, "date", false, "DATE");
    }


    public SystemMessageDao(DaoConfig config) {
        super(config);
    }

    public SystemMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY makes the column SQLite's rowid. Inserting with a NULL id lets
        // SQLite assign one, usually one more than the largest existing id (for example 8 when the
        // highest is 7).
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"CONTENT\" TEXT ," + // 2: content
                "\"DATE\" INTEGER );"); // 3: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemMessage entity) {
        // Cleared so that a null field is sent as NULL instead of the value left by the previous
        // entity bound to this reused statement.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, which asks SQLite to assign a new rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemMessage entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; the two
        // must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The NULL check keeps a missing key as null; without it, what getLong returns for a NULL
        // column is up to the Cursor implementation.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SystemMessage readEntity(Cursor cursor, int offset) {
        // date is read as a nullable Long, so a message saved without a date comes back with null
        // rather than a number.
        SystemMessage entity = new SystemMessage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SystemMessage entity, int offset) {
        // Replaces all four fields of the given instance, nulls included, so nothing from an
        // earlier load survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SystemMessage entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it lets a later update or delete of the
        // same object find that row through getKey.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SystemMessage entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SystemMessage entity) {
        // Expects a non-null entity; true once an id was set by the caller or assigned by an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because SystemMessage has setters, which updateKeyAfterInsert and the in-place
        // readEntity write through.
        return true;
    }

}
