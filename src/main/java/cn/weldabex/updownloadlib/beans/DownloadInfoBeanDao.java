/*
 * Maps DownloadInfoBean objects to rows of the DOWNLOAD_INFO_BEAN table for greenDAO. createTable
 * and dropTable build and remove the table, and DaoMaster calls them when it creates or drops all
 * tables. bindValues writes an entity into an insert or update statement, and the readEntity and
 * readKey methods rebuild objects from a cursor. One column order is shared by the Properties
 * ordinals, the CREATE statement, the bind positions and the cursor offsets, so a column added or
 * moved in one place must be changed in all four.
 */
package cn.weldabex.updownloadlib.beans;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_INFO_BEAN".
*/
public class DownloadInfoBeanDao extends AbstractDao<DownloadInfoBean, Long> {

    /**
     * The quoted table name in createTable and dropTable repeats this constant and must stay equal
     * to it.
     */
    public static final String TABLENAME = "DOWNLOAD_INFO_BEAN";

    /**
     * Properties of entity DownloadInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's index in the table, the cursor offset in readEntity, and
         * ordinal + 1 is the bind position in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileId = new Property(1, String.class, "fileId", false, "FILE_ID");
        public final static Property ThreadId = new Property(2, int.class, "threadId", false, "THREAD_ID");
        public final static Property CurrentPosition = new Property(3, long.class, "currentPosition", false, "CURRENT_POSITION");
        public final static Property EndPosition = new Property(4, long.class, "endPosition", false, "END_POSITION");
        public final static Property VeryfirstPosition = new Property(5, long.class, "veryfirstPosition", false, "VERYFIRST_POSITION");
        public final static Property Finished = new Property(6, boolean.class, "finished", false, "FINISHED");
        public final static Property LocalPath = new Property(7, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property State = new Property(8, int.class, "state", false, "STATE");
        public final static Property GroupId = new Property(9, String.class, "groupId", false, "GROUP_ID");
    }


    public DownloadInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept. With false, creating over an existing
        // table fails, and DaoMaster's OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives are NOT NULL, Strings may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_ID\" TEXT," + // 1: fileId
                "\"THREAD_ID\" INTEGER NOT NULL ," + // 2: threadId
                "\"CURRENT_POSITION\" INTEGER NOT NULL ," + // 3: currentPosition
                "\"END_POSITION\" INTEGER NOT NULL ," + // 4: endPosition
                "\"VERYFIRST_POSITION\" INTEGER NOT NULL ," + // 5: veryfirstPosition
                "\"FINISHED\" INTEGER NOT NULL ," + // 6: finished
                "\"LOCAL_PATH\" TEXT," + // 7: localPath
                "\"STATE\" INTEGER NOT NULL ," + // 8: state
                "\"GROUP_ID\" TEXT);"); // 9: groupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper passes true here before recreating, so an upgrade still works when the
        // table is already missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfoBean entity) {
        // Null Strings and a null id are skipped below rather than bound. Clearing first makes
        // each skipped position NULL instead of keeping a value from an earlier bind on the same
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite's AUTOINCREMENT assigns the next rowid.
        // updateKeyAfterInsert then copies that rowid back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
        stmt.bindLong(3, entity.getThreadId());
        stmt.bindLong(4, entity.getCurrentPosition());
        stmt.bindLong(5, entity.getEndPosition());
        stmt.bindLong(6, entity.getVeryfirstPosition());
        // The boolean is stored as 1 or 0. readEntity turns any nonzero value back into true.
        stmt.bindLong(7, entity.getFinished() ? 1L: 0L);
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(8, localPath);
        }
        stmt.bindLong(9, entity.getState());
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(10, groupId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfoBean entity) {
        // Wrapping the raw Android statement lets both overloads share the single binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in the cursor. For example, offset 3
        // reads _id from column 3, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadInfoBean readEntity(Cursor cursor, int offset) {
        // Columns for primitive fields are read without null checks because the table declares
        // them NOT NULL. Text columns and _id are checked with isNull first so they can come back
        // as null.
        DownloadInfoBean entity = new DownloadInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileId
            cursor.getInt(offset + 2), // threadId
            cursor.getLong(offset + 3), // currentPosition
            cursor.getLong(offset + 4), // endPosition
            cursor.getLong(offset + 5), // veryfirstPosition
            cursor.getShort(offset + 6) != 0, // finished
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localPath
            cursor.getInt(offset + 8), // state
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // groupId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadInfoBean entity, int offset) {
        // This fills an existing instance in place, using the same offsets as the constructor form
        // above, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThreadId(cursor.getInt(offset + 2));
        entity.setCurrentPosition(cursor.getLong(offset + 3));
        entity.setEndPosition(cursor.getLong(offset + 4));
        entity.setVeryfirstPosition(cursor.getLong(offset + 5));
        entity.setFinished(cursor.getShort(offset + 6) != 0);
        entity.setLocalPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setState(cursor.getInt(offset + 8));
        entity.setGroupId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /**
     * The new rowid is written back into the entity, so a later save updates that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DownloadInfoBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadInfoBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadInfoBean entity) {
        // This becomes true once an id is set, either by the caller or by updateKeyAfterInsert
        // after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows rows of this table to be updated through this DAO, not only
        // inserted and deleted.
        return true;
    }
    
}
