package com.chinamobile.mcloudtv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.push.MsgContent;
import com.chinamobile.mcloudtv.db.converter.ContentInfoConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for MsgContent rows in MSG_CONTENT, keyed by the auto-increment _id.
 */
public class MsgContentDao extends AbstractDao<MsgContent, Long> {

    public static final String TABLENAME = "MSG_CONTENT";
    private final ContentInfoConverter contentInfoConverter = new ContentInfoConverter();

    public MsgContentDao(DaoConfig paramDaoConfig) {
        super(paramDaoConfig);
    }

    public MsgContentDao(DaoConfig paramDaoConfig, DaoSession paramDaoSession) {
        super(paramDaoConfig, paramDaoSession);
    }

    /**
     * Column order here must match the Properties ordinals, the cursor offsets in readEntity and
     * the 1-based bind indexes in bindValues. _id is last: offset 9, bind index 10. Passing true
     * adds IF NOT EXISTS, so an existing table is kept.
     */
    public static void createTable(Database paramDatabase, boolean paramBoolean) {
        String str = paramBoolean ? "IF NOT EXISTS " : "";
        paramDatabase.execSQL("CREATE TABLE " + str + "\"MSG_CONTENT\" (" + "\"CONTENT_LIST\" TEXT," + "\"STORAGE_LOC\" INTEGER NOT NULL ," + "\"IS_LOADED\" INTEGER NOT NULL ," + "\"IS_READ\" INTEGER NOT NULL ," + "\"INSTRUCTION_ID\" TEXT," + "\"INSTRUCTION_TYPE\" TEXT," + "\"CREATE_TIME\" TEXT," + "\"LAST_UPDATE_TIME\" TEXT," + "\"ACCOUNT\" TEXT," + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );");
    }

    /**
     * Passing true adds IF EXISTS, so a missing table is not an error.
     */
    public static void dropTable(Database paramDatabase, boolean paramBoolean) {
        String str = "";
        if (paramBoolean)
            str = "IF EXISTS ";
        paramDatabase.execSQL("DROP TABLE " + str + "\"MSG_CONTENT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement paramDatabaseStatement, MsgContent paramMsgContent) {
        // The statement is reused across rows. Clearing first makes every field skipped below bind
        // as NULL rather than a value left over from the previous row.
        paramDatabaseStatement.clearBindings();
        List<ContentInfo> localList = paramMsgContent.getContentList();
        if (localList != null)
            paramDatabaseStatement.bindString(1, this.contentInfoConverter.convertToDatabaseValue(localList));
        paramDatabaseStatement.bindLong(2, paramMsgContent.getStorageLoc());
        // Booleans are stored as 1 or 0, and readEntity treats any nonzero value as true.
        paramDatabaseStatement.bindLong(3, paramMsgContent.getIsLoaded() ? 1L : 0L);
        paramDatabaseStatement.bindLong(4, paramMsgContent.getIsRead() ? 1L : 0L);
        String str1 = paramMsgContent.getInstructionID();
        if (str1 != null)
            paramDatabaseStatement.bindString(5, str1);
        String str2 = paramMsgContent.getInstructionType();
        if (str2 != null)
            paramDatabaseStatement.bindString(6, str2);
        String str3 = paramMsgContent.getCreateTime();
        if (str3 != null)
            paramDatabaseStatement.bindString(7, str3);
        String str4 = paramMsgContent.getLastUpdateTime();
        if (str4 != null)
            paramDatabaseStatement.bindString(8, str4);
        String str5 = paramMsgContent.getAccount();
        if (str5 != null)
            paramDatabaseStatement.bindString(9, str5);
        Long localLong = paramMsgContent.getId();
        // A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT value.
        if (localLong != null)
            paramDatabaseStatement.bindLong(10, localLong.longValue());
    }

    @Override
    protected final void bindValues(SQLiteStatement paramSQLiteStatement, MsgContent paramMsgContent) {
        bindValues(new StandardDatabaseStatement(paramSQLiteStatement), paramMsgContent);
    }

    @Override
    public Long getKey(MsgContent paramMsgContent) {
        if (paramMsgContent != null)
            return paramMsgContent.getId();
        return null;
    }

    @Override
    public boolean hasKey(MsgContent paramMsgContent) {
        // Unlike getKey, this throws on a null entity.
        return paramMsgContent.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public MsgContent readEntity(Cursor paramCursor, int paramInt) {
        // paramInt is where this entity's columns begin in the cursor, so every index is relative
        // to it.
        int i = paramInt + 0;
        // Arguments follow column order into the MsgContent constructor. STORAGE_LOC, IS_LOADED
        // and IS_READ are NOT NULL columns, so they are read without a null check.
        return new MsgContent(paramCursor.isNull(i) ? null : this.contentInfoConverter.convertToEntityProperty(paramCursor.getString(i)),
                paramCursor.getInt(paramInt + 1),
                paramCursor.getShort(paramInt + 2) != 0,
                paramCursor.getShort(paramInt + 3) != 0,
                paramCursor.isNull(paramInt + 4) ? null : paramCursor.getString(paramInt + 4),
                paramCursor.isNull(paramInt + 5) ? null : paramCursor.getString(paramInt + 5),
                paramCursor.isNull(paramInt + 6) ? null : paramCursor.getString(paramInt + 6),
                paramCursor.isNull(paramInt + 7) ? null : paramCursor.getString(paramInt + 7),
                paramCursor.isNull(paramInt + 8) ? null : paramCursor.getString(paramInt + 8),
                paramCursor.isNull(paramInt + 9) ? null : Long.valueOf(paramCursor.getLong(paramInt + 9)));
    }

    @Override
    public void readEntity(Cursor paramCursor, MsgContent paramMsgContent, int paramInt) {
        int i = paramInt + 0;
        paramMsgContent.setContentList(paramCursor.isNull(i) ? null : this.contentInfoConverter.convertToEntityProperty(paramCursor.getString(i)));
        paramMsgContent.setStorageLoc(paramCursor.getInt(paramInt + 1));
        paramMsgContent.setIsLoaded(paramCursor.getShort(paramInt + 2) != 0);
        paramMsgContent.setIsRead(paramCursor.getShort(paramInt + 3) != 0);
        paramMsgContent.setInstructionID(paramCursor.isNull(paramInt + 4) ? null : paramCursor.getString(paramInt + 4));
        paramMsgContent.setInstructionType(paramCursor.isNull(paramInt + 5) ? null : paramCursor.getString(paramInt + 5));
        paramMsgContent.setCreateTime(paramCursor.isNull(paramInt + 6) ? null : paramCursor.getString(paramInt + 6));
        paramMsgContent.setLastUpdateTime(paramCursor.isNull(paramInt + 7) ? null : paramCursor.getString(paramInt + 7));
        paramMsgContent.setAccount(paramCursor.isNull(paramInt + 8) ? null : paramCursor.getString(paramInt + 8));
        paramMsgContent.setId(paramCursor.isNull(paramInt + 9) ? null : Long.valueOf(paramCursor.getLong(paramInt + 9)));
    }

    @Override
    public Long readKey(Cursor paramCursor, int paramInt) {
        // _id sits at offset 9. A NULL there yields no key.
        if (paramCursor.isNull(paramInt + 9))
            return null;
        return Long.valueOf(paramCursor.getLong(paramInt + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(MsgContent paramMsgContent, long paramLong) {
        // Copies the row id SQLite assigned back into the entity so later updates and deletes find
        // the row.
        paramMsgContent.setId(Long.valueOf(paramLong));
        return Long.valueOf(paramLong);
    }

    /**
     * Ordinals give each column's position in the table and the cursor. The true flag marks Id as
     * the primary key.
     */
    public static class Properties {
        public static final Property Account;
        public static final Property ContentList;
        public static final Property CreateTime;
        public static final Property Id;
        public static final Property InstructionID;
        public static final Property InstructionType;
        public static final Property IsLoaded;
        public static final Property IsRead;
        public static final Property LastUpdateTime;
        public static final Property StorageLoc;

        static {
            ContentList = new Property(0, String.class, "contentList", false, "CONTENT_LIST");
            StorageLoc = new Property(1, Integer.TYPE, "storageLoc", false, "STORAGE_LOC");
            IsLoaded = new Property(2, Boolean.TYPE, "isLoaded", false, "IS_LOADED");
            IsRead = new Property(3, Boolean.TYPE, "isRead", false, "IS_READ");
            InstructionID = new Property(4, String.class, "instructionID", false, "INSTRUCTION_ID");
            InstructionType = new Property(5, String.class, "instructionType", false, "INSTRUCTION_TYPE");
            CreateTime = new Property(6, String.class, "createTime", false, "CREATE_TIME");
            LastUpdateTime = new Property(7, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
            Account = new Property(8, String.class, "account", false, "ACCOUNT");
            Id = new Property(9, Long.class, "id", true, "_id");
        }
    }
}
