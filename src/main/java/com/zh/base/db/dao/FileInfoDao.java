/*
 * Maps FileInfo objects to rows of T_SYNC_NOTE for greenDAO, whose AbstractDao calls these methods
 * on insert, update, load and refresh. Each of the 25 properties appears in six places that must
 * agree in order: Properties, the CREATE TABLE columns, both bindValues methods and both
 * readEntity methods. In each, property n is bound at index n + 1 and read at offset + n. Rows are
 * keyed by the text uuid, and screens in this program read pngImageSrc, videoPath, parentId and
 * fileName from the objects built here.
 */
package com.zh.base.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zh.base.db.table.FileInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "T_SYNC_NOTE".
 */
public class FileInfoDao extends AbstractDao<FileInfo, String> {

    /**
     * Notes table keyed by the text uuid; ID is the cloud id, null until the server has the note.
     */
    public static final String TABLENAME = "T_SYNC_NOTE";

    /**
     * Properties of entity FileInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Uuid is the only key property; DrawBgType is the only primitive, so it is the only other
         * column that can never be null.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        /**
         * Id is a plain column, not the key; lookups by key go through Uuid.
         */
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        /**
         * ScreenPlayActivity gathers a note's pages by matching ParentId against the uuid of the
         * head page.
         */
        public final static Property ParentId = new Property(2, String.class, "parentId", false, "PARENT_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property FileNick = new Property(4, String.class, "fileNick", false, "FILE_NICK");
        /**
         * ScreenPlayActivity finds the opened page by FileName, and MyPagerAdapter builds its
         * fallback PNG name from it.
         */
        public final static Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        public final static Property CreateTimeStamp = new Property(6, Long.class, "createTimeStamp", false, "CREATE_TIME_STAMP");
        public final static Property FileSize = new Property(7, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property VideoFileSize = new Property(8, Long.class, "videoFileSize", false, "VIDEO_FILE_SIZE");
        public final static Property FileType = new Property(9, String.class, "fileType", false, "FILE_TYPE");
        public final static Property FileDate = new Property(10, String.class, "fileDate", false, "FILE_DATE");
        public final static Property Status = new Property(11, String.class, "status", false, "STATUS");
        public final static Property TimeStamp = new Property(12, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property FilePath = new Property(13, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileKey = new Property(14, String.class, "fileKey", false, "FILE_KEY");
        /**
         * When VideoPath is empty or null, the page is left out of ScreenPlayActivity's video
         * list.
         */
        public final static Property VideoPath = new Property(15, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property FileState = new Property(16, String.class, "fileState", false, "FILE_STATE");
        public final static Property DrawType = new Property(17, String.class, "drawType", false, "DRAW_TYPE");
        /**
         * int.class maps to the NOT NULL DRAW_BG_TYPE column.
         */
        public final static Property DrawBgType = new Property(18, int.class, "drawBgType", false, "DRAW_BG_TYPE");
        public final static Property DrawBgImageSrc = new Property(19, String.class, "drawBgImageSrc", false, "DRAW_BG_IMAGE_SRC");
        public final static Property IsOfflineNote = new Property(20, String.class, "isOfflineNote", false, "IS_OFFLINE_NOTE");
        /**
         * PngImageSrc is the picture path that MyPagerAdapter tries first.
         */
        public final static Property PngImageSrc = new Property(21, String.class, "pngImageSrc", false, "PNG_IMAGE_SRC");
        public final static Property TxtSrc = new Property(22, String.class, "txtSrc", false, "TXT_SRC");
        public final static Property TxtContent = new Property(23, String.class, "txtContent", false, "TXT_CONTENT");
        public final static Property PdfSrc = new Property(24, String.class, "pdfSrc", false, "PDF_SRC");
    }


    public FileInfoDao(DaoConfig config) {
        super(config);
    }

    public FileInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and its index, so with ifNotExists true a second
        // run skips both.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns follow the Properties order exactly; DRAW_BG_TYPE alone is NOT NULL because its
        // property is a primitive int. The index IDX_UUID on UUID is created after the table.
        db.execSQL("CREATE TABLE " + constraint + "\"T_SYNC_NOTE\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"ID\" INTEGER ," + // 1: id
                "\"PARENT_ID\" TEXT ," + // 2: parentId
                "\"USER_ID\" TEXT ," + // 3: userId
                "\"FILE_NICK\" TEXT ," + // 4: fileNick
                "\"FILE_NAME\" TEXT ," + // 5: fileName
                "\"CREATE_TIME_STAMP\" INTEGER ," + // 6: createTimeStamp
                "\"FILE_SIZE\" INTEGER ," + // 7: fileSize
                "\"VIDEO_FILE_SIZE\" INTEGER ," + // 8: videoFileSize
                "\"FILE_TYPE\" TEXT ," + // 9: fileType
                "\"FILE_DATE\" TEXT ," + // 10: fileDate
                "\"STATUS\" TEXT ," + // 11: status
                "\"TIME_STAMP\" INTEGER ," + // 12: timeStamp
                "\"FILE_PATH\" TEXT ," + // 13: filePath
                "\"FILE_KEY\" TEXT ," + // 14: fileKey
                "\"VIDEO_PATH\" TEXT ," + // 15: videoPath
                "\"FILE_STATE\" TEXT ," + // 16: fileState
                "\"DRAW_TYPE\" TEXT ," + // 17: drawType
                "\"DRAW_BG_TYPE\" INTEGER NOT NULL ," + // 18: drawBgType
                "\"DRAW_BG_IMAGE_SRC\" TEXT ," + // 19: drawBgImageSrc
                "\"IS_OFFLINE_NOTE\" TEXT ," + // 20: isOfflineNote
                "\"PNG_IMAGE_SRC\" TEXT ," + // 21: pngImageSrc
                "\"TXT_SRC\" TEXT ," + // 22: txtSrc
                "\"TXT_CONTENT\" TEXT ," + // 23: txtContent
                "\"PDF_SRC\" TEXT );"); // 24: pdfSrc
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_UUID ON \"T_SYNC_NOTE\"" +
                " (\"UUID\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also drops IDX_UUID, since SQLite removes a table's indexes along
        // with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"T_SYNC_NOTE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileInfo entity) {
        // Clearing first means each null field skipped below is written as NULL, not a value left
        // from an earlier row.
        stmt.clearBindings();

        // uuid is skipped when null like the other fields, and the NOT NULL key column then
        // rejects the insert.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        // Numeric fields use bindLong and text fields use bindString; the index is the ordinal +
        // 1, so id (ordinal 1) goes to index 2.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        // parentId is null or empty on a note's head page, which is how ScreenPlayActivity tells
        // the head from its children.
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(3, parentId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String fileNick = entity.getFileNick();
        if (fileNick != null) {
            stmt.bindString(5, fileNick);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }

        // createTimeStamp, fileSize, videoFileSize and timeStamp are boxed Longs, so each may be
        // absent and is then left NULL.
        Long createTimeStamp = entity.getCreateTimeStamp();
        if (createTimeStamp != null) {
            stmt.bindLong(7, createTimeStamp);
        }

        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(8, fileSize);
        }

        Long videoFileSize = entity.getVideoFileSize();
        if (videoFileSize != null) {
            stmt.bindLong(9, videoFileSize);
        }

        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(10, fileType);
        }

        String fileDate = entity.getFileDate();
        if (fileDate != null) {
            stmt.bindString(11, fileDate);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }

        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(13, timeStamp);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(14, filePath);
        }

        String fileKey = entity.getFileKey();
        if (fileKey != null) {
            stmt.bindString(15, fileKey);
        }

        // videoPath at index 16 is the value that ScreenPlayActivity later passes to
        // MediaPlayer.setDataSource.
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(16, videoPath);
        }

        String fileState = entity.getFileState();
        if (fileState != null) {
            stmt.bindString(17, fileState);
        }

        String drawType = entity.getDrawType();
        if (drawType != null) {
            stmt.bindString(18, drawType);
        }
        // drawBgType is a primitive int, so it is always bound, with no null check.
        stmt.bindLong(19, entity.getDrawBgType());

        // The text fields from index 20 on are all optional and may each be NULL.
        String drawBgImageSrc = entity.getDrawBgImageSrc();
        if (drawBgImageSrc != null) {
            stmt.bindString(20, drawBgImageSrc);
        }

        String isOfflineNote = entity.getIsOfflineNote();
        if (isOfflineNote != null) {
            stmt.bindString(21, isOfflineNote);
        }

        String pngImageSrc = entity.getPngImageSrc();
        if (pngImageSrc != null) {
            stmt.bindString(22, pngImageSrc);
        }

        String txtSrc = entity.getTxtSrc();
        if (txtSrc != null) {
            stmt.bindString(23, txtSrc);
        }

        String txtContent = entity.getTxtContent();
        if (txtContent != null) {
            stmt.bindString(24, txtContent);
        }

        // pdfSrc at index 25 is the last column; a new column would follow it here, in the other
        // bindValues, in both readEntity methods, in createTable and in Properties.
        String pdfSrc = entity.getPdfSrc();
        if (pdfSrc != null) {
            stmt.bindString(25, pdfSrc);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileInfo entity) {
        // Mirror of the DatabaseStatement version for a raw platform SQLiteStatement; any change
        // above must be made here too, or rows would differ by write path.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(3, parentId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String fileNick = entity.getFileNick();
        if (fileNick != null) {
            stmt.bindString(5, fileNick);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }

        Long createTimeStamp = entity.getCreateTimeStamp();
        if (createTimeStamp != null) {
            stmt.bindLong(7, createTimeStamp);
        }

        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(8, fileSize);
        }

        Long videoFileSize = entity.getVideoFileSize();
        if (videoFileSize != null) {
            stmt.bindLong(9, videoFileSize);
        }

        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(10, fileType);
        }

        String fileDate = entity.getFileDate();
        if (fileDate != null) {
            stmt.bindString(11, fileDate);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }

        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(13, timeStamp);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(14, filePath);
        }

        String fileKey = entity.getFileKey();
        if (fileKey != null) {
            stmt.bindString(15, fileKey);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(16, videoPath);
        }

        String fileState = entity.getFileState();
        if (fileState != null) {
            stmt.bindString(17, fileState);
        }

        String drawType = entity.getDrawType();
        if (drawType != null) {
            stmt.bindString(18, drawType);
        }
        // drawBgType is again bound unconditionally, at index 19.
        stmt.bindLong(19, entity.getDrawBgType());

        String drawBgImageSrc = entity.getDrawBgImageSrc();
        if (drawBgImageSrc != null) {
            stmt.bindString(20, drawBgImageSrc);
        }

        String isOfflineNote = entity.getIsOfflineNote();
        if (isOfflineNote != null) {
            stmt.bindString(21, isOfflineNote);
        }

        String pngImageSrc = entity.getPngImageSrc();
        if (pngImageSrc != null) {
            stmt.bindString(22, pngImageSrc);
        }

        String txtSrc = entity.getTxtSrc();
        if (txtSrc != null) {
            stmt.bindString(23, txtSrc);
        }

        String txtContent = entity.getTxtContent();
        if (txtContent != null) {
            stmt.bindString(24, txtContent);
        }

        // pdfSrc ends the list at index 25, as in the DatabaseStatement version.
        String pdfSrc = entity.getPdfSrc();
        if (pdfSrc != null) {
            stmt.bindString(25, pdfSrc);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the uuid key at offset + 0; offset is non-zero when these columns follow others in
        // a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public FileInfo readEntity(Cursor cursor, int offset) {
        // Arguments must follow the FileInfo constructor's order, which is the Properties order;
        // each nullable numeric column is checked with isNull first, because getLong returns a
        // primitive and cannot report NULL.
        FileInfo entity = new FileInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileNick
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileName
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // createTimeStamp
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // fileSize
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // videoFileSize
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fileType
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fileDate
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // status
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // timeStamp
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // filePath
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // fileKey
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // videoPath
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // fileState
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // drawType
                cursor.getInt(offset + 18), // drawBgType
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // drawBgImageSrc
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // isOfflineNote
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // pngImageSrc
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // txtSrc
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // txtContent
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // pdfSrc
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileInfo entity, int offset) {
        // Refills an existing FileInfo in place, as a refresh does, using the same offsets as the
        // constructor version.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // A NULL cloud id comes back as a null Long, not 0.
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileNick(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTimeStamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setFileSize(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setVideoFileSize(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setFileType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFileDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTimeStamp(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setFilePath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFileKey(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // A null videoPath here makes ScreenPlayActivity leave the page out of its list.
        entity.setVideoPath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFileState(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDrawType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // drawBgType is read with getInt and no null check, matching its NOT NULL column.
        entity.setDrawBgType(cursor.getInt(offset + 18));
        entity.setDrawBgImageSrc(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIsOfflineNote(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // A null pngImageSrc sends MyPagerAdapter to its fallback path under FILE_PNG_DIR.
        entity.setPngImageSrc(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTxtSrc(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTxtContent(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setPdfSrc(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
    }

    @Override
    protected final String updateKeyAfterInsert(FileInfo entity, long rowId) {
        // The key is the uuid the caller supplied, so the rowId that SQLite assigns is not used.
        return entity.getUuid();
    }

    @Override
    public String getKey(FileInfo entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileInfo entity) {
        // An entity without a uuid has no key and cannot be stored, because UUID is NOT NULL.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update and refresh FileInfo objects that have been loaded.
        return true;
    }

}
