/*
 * Maps UploadInfoBean to the UPLOAD_INFO_BEAN SQLite table for greenDAO's AbstractDao. Properties
 * gives each field a column and an ordinal. That ordinal is the cursor offset used by readEntity
 * and readKey, and one less than the statement index used by both bindValues methods. Writes bind
 * each field or leave a null one unbound. Reads either rebuild the bean through its full
 * constructor or refill an existing bean, and after an insert updateKeyAfterInsert copies the new
 * row id into the bean. Booleans are stored as 0/1 integers, and only String and boxed fields have
 * nullable columns.
 */
package cn.weldabex.updownloadlib.beans;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UPLOAD_INFO_BEAN".
*/
public class UploadInfoBeanDao extends AbstractDao<UploadInfoBean, Long> {

    /**
     * The same name is written literally in createTable and dropTable, so a rename has to change
     * all three.
     */
    public static final String TABLENAME = "UPLOAD_INFO_BEAN";

    /**
     * Properties of entity UploadInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, Java type, property name, primary-key flag and column
         * name. The ordinals 0 to 24 must match the column order in createTable and the offsets in
         * readEntity. Only Id is the primary key, on column _id.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Finished = new Property(1, boolean.class, "finished", false, "FINISHED");
        public final static Property State = new Property(2, boolean.class, "state", false, "STATE");
        public final static Property GroupId = new Property(3, String.class, "groupId", false, "GROUP_ID");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property FilePath = new Property(5, String.class, "filePath", false, "FILEPATH");
        public final static Property Path = new Property(6, String.class, "path", false, "PATH");
        public final static Property ContentName = new Property(7, String.class, "contentName", false, "CONTENT_NAME");
        public final static Property IsNeedUpload = new Property(8, boolean.class, "isNeedUpload", false, "IS_NEED_UPLOAD");
        public final static Property ContentId = new Property(9, String.class, "contentId", false, "CONTENTID");
        public final static Property CurrentStartPos = new Property(10, long.class, "currentStartPos", false, "CURRENT_START_POS");
        public final static Property CurrentEndPos = new Property(11, long.class, "currentEndPos", false, "CURRENT_END_POS");
        public final static Property TaskId = new Property(12, String.class, "taskId", false, "TASK_ID");
        public final static Property Progress = new Property(13, int.class, "progress", false, "PROGRESS");
        public final static Property IsStopByFront = new Property(14, boolean.class, "isStopByFront", false, "IS_STOP_BY_FRONT");
        public final static Property NeedSave = new Property(15, boolean.class, "needSave", false, "NEED_SAVE");
        public final static Property Speed = new Property(16, int.class, "speed", false, "SPEED");
        public final static Property IsReUpload = new Property(17, boolean.class, "isReUpload", false, "IS_RE_UPLOAD");
        public final static Property ErrorCode = new Property(18, String.class, "errorCode", false, "ERROR_CODE");
        public final static Property PhotoType = new Property(19, String.class, "photoType", false, "PHOTO_TYPE");
        public final static Property CloudID = new Property(20, String.class, "cloudID", false, "CLOUD_ID");
        public final static Property CloudType = new Property(21, Integer.class, "cloudType", false, "CLOUD_TYPE");
        public final static Property CatalogType = new Property(22, Integer.class, "catalogType", false, "CATALOG_TYPE");
        public final static Property FileCount = new Property(23, Integer.class, "fileCount", false, "FILE_COUNT");
        public final static Property TotalSize = new Property(24, Long.class, "totalSize", false, "TOTAL_SIZE");
    }


    /**
     * Builds a DAO with no session; DaoSession uses the two-argument form instead.
     */
    public UploadInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession builds the DAO this way, passing itself and its cloned config, whose identity
     * scope then caches beans for this DAO.
     */
    public UploadInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns, while String, Integer and Long fields may be
        // NULL. Declaring _id as INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite choose ids that
        // are not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"FINISHED\" INTEGER NOT NULL ," + // 1: finished
                "\"STATE\" INTEGER NOT NULL ," + // 2: state
                "\"GROUP_ID\" TEXT," + // 3: groupId
                "\"URL\" TEXT," + // 4: url
                "\"FILEPATH\" TEXT," + // 5: filePath
                "\"PATH\" TEXT," + // 6: path
                "\"CONTENT_NAME\" TEXT," + // 7: contentName
                "\"IS_NEED_UPLOAD\" INTEGER NOT NULL ," + // 8: isNeedUpload
                "\"CONTENTID\" TEXT," + // 9: contentId
                "\"CURRENT_START_POS\" INTEGER NOT NULL ," + // 10: currentStartPos
                "\"CURRENT_END_POS\" INTEGER NOT NULL ," + // 11: currentEndPos
                "\"TASK_ID\" TEXT," + // 12: taskId
                "\"PROGRESS\" INTEGER NOT NULL ," + // 13: progress
                "\"IS_STOP_BY_FRONT\" INTEGER NOT NULL ," + // 14: isStopByFront
                "\"NEED_SAVE\" INTEGER NOT NULL ," + // 15: needSave
                "\"SPEED\" INTEGER NOT NULL ," + // 16: speed
                "\"IS_RE_UPLOAD\" INTEGER NOT NULL ," + // 17: isReUpload
                "\"ERROR_CODE\" TEXT," + // 18: errorCode
                "\"PHOTO_TYPE\" TEXT," + // 19: photoType
                "\"CLOUD_ID\" TEXT," + // 20: cloudID
                "\"CLOUD_TYPE\" INTEGER," + // 21: cloudType
                "\"CATALOG_TYPE\" INTEGER," + // 22: catalogType
                "\"FILE_COUNT\" INTEGER," + // 23: fileCount
                "\"TOTAL_SIZE\" INTEGER);"); // 24: totalSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadInfoBean entity) {
        // Clearing first sets every parameter to NULL, so a null field skipped below is written as
        // NULL. Otherwise it would keep whatever an earlier use of the statement left bound.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        // With no id bound, _id is NULL on insert and SQLite assigns the next row id, which
        // updateKeyAfterInsert then stores in the bean.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        // Booleans are bound as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(2, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(3, entity.getState() ? 1L: 0L);
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(4, groupId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }
 
        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(8, contentName);
        }
        stmt.bindLong(9, entity.getIsNeedUpload() ? 1L: 0L);
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(10, contentId);
        }
        // Positions, progress and speed are primitives and are always bound; an unset position is
        // stored as 0.
        stmt.bindLong(11, entity.getCurrentStartPos());
        stmt.bindLong(12, entity.getCurrentEndPos());
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(13, taskId);
        }
        stmt.bindLong(14, entity.getProgress());
        stmt.bindLong(15, entity.getIsStopByFront() ? 1L: 0L);
        stmt.bindLong(16, entity.getNeedSave() ? 1L: 0L);
        stmt.bindLong(17, entity.getSpeed());
        stmt.bindLong(18, entity.getIsReUpload() ? 1L: 0L);
 
        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindString(19, errorCode);
        }
 
        String photoType = entity.getPhotoType();
        if (photoType != null) {
            stmt.bindString(20, photoType);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(21, cloudID);
        }
 
        // Integer values are widened to long for bindLong. For example, a fileCount of 3 is bound
        // as 3L at index 24, which is the column with ordinal 23.
        Integer cloudType = entity.getCloudType();
        if (cloudType != null) {
            stmt.bindLong(22, cloudType);
        }
 
        Integer catalogType = entity.getCatalogType();
        if (catalogType != null) {
            stmt.bindLong(23, catalogType);
        }
 
        Integer fileCount = entity.getFileCount();
        if (fileCount != null) {
            stmt.bindLong(24, fileCount);
        }
 
        // The last parameter, index 25, corresponds to ordinal 24, the twenty-fifth column.
        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(25, totalSize);
        }
    }

    /**
     * Binds the same values for Android's SQLiteStatement. Any column change must be repeated in
     * the DatabaseStatement version above, using the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadInfoBean entity) {
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        stmt.bindLong(2, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(3, entity.getState() ? 1L: 0L);
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(4, groupId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }
 
        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(8, contentName);
        }
        stmt.bindLong(9, entity.getIsNeedUpload() ? 1L: 0L);
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(10, contentId);
        }
        stmt.bindLong(11, entity.getCurrentStartPos());
        stmt.bindLong(12, entity.getCurrentEndPos());
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(13, taskId);
        }
        stmt.bindLong(14, entity.getProgress());
        stmt.bindLong(15, entity.getIsStopByFront() ? 1L: 0L);
        stmt.bindLong(16, entity.getNeedSave() ? 1L: 0L);
        stmt.bindLong(17, entity.getSpeed());
        stmt.bindLong(18, entity.getIsReUpload() ? 1L: 0L);
 
        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindString(19, errorCode);
        }
 
        String photoType = entity.getPhotoType();
        if (photoType != null) {
            stmt.bindString(20, photoType);
        }
 
        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(21, cloudID);
        }
 
        Integer cloudType = entity.getCloudType();
        if (cloudType != null) {
            stmt.bindLong(22, cloudType);
        }
 
        Integer catalogType = entity.getCatalogType();
        if (catalogType != null) {
            stmt.bindLong(23, catalogType);
        }
 
        Integer fileCount = entity.getFileCount();
        if (fileCount != null) {
            stmt.bindLong(24, fileCount);
        }
 
        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(25, totalSize);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the row's starting offset, returning null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UploadInfoBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so table column n is at
        // offset + n. With offset 0, for example, totalSize is read from position 24. Booleans are
        // read with getShort and compared to 0, and only nullable columns are checked with isNull
        // first.
        UploadInfoBean entity = new UploadInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getShort(offset + 1) != 0, // finished
            cursor.getShort(offset + 2) != 0, // state
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // filePath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // path
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contentName
            cursor.getShort(offset + 8) != 0, // isNeedUpload
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // contentId
            cursor.getLong(offset + 10), // currentStartPos
            cursor.getLong(offset + 11), // currentEndPos
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // taskId
            cursor.getInt(offset + 13), // progress
            cursor.getShort(offset + 14) != 0, // isStopByFront
            cursor.getShort(offset + 15) != 0, // needSave
            cursor.getInt(offset + 16), // speed
            cursor.getShort(offset + 17) != 0, // isReUpload
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // errorCode
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // photoType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // cloudID
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // cloudType
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // catalogType
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // fileCount
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24) // totalSize
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UploadInfoBean entity, int offset) {
        // Refills an existing bean from a row in the same column order, overwriting every field,
        // including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFinished(cursor.getShort(offset + 1) != 0);
        entity.setState(cursor.getShort(offset + 2) != 0);
        entity.setGroupId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContentName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsNeedUpload(cursor.getShort(offset + 8) != 0);
        entity.setContentId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCurrentStartPos(cursor.getLong(offset + 10));
        entity.setCurrentEndPos(cursor.getLong(offset + 11));
        entity.setTaskId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProgress(cursor.getInt(offset + 13));
        entity.setIsStopByFront(cursor.getShort(offset + 14) != 0);
        entity.setNeedSave(cursor.getShort(offset + 15) != 0);
        entity.setSpeed(cursor.getInt(offset + 16));
        entity.setIsReUpload(cursor.getShort(offset + 17) != 0);
        entity.setErrorCode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPhotoType(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCloudID(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // Boxed columns stay null when the row holds NULL, so refilling a bean can replace its
        // cloudType of 1 with null.
        entity.setCloudType(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setCatalogType(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setFileCount(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setTotalSize(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UploadInfoBean entity, long rowId) {
        // rowId is SQLite's rowid for the inserted row, which equals _id for this table, so after
        // an insert the bean's id matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UploadInfoBean entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UploadInfoBean entity) {
        // Unlike getKey, this requires a non-null entity; a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that beans may be written to, as updateKeyAfterInsert
        // and the refilling readEntity both do.
        return true;
    }
    
}
