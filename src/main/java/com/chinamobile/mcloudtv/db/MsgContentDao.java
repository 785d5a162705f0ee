/*
 * Maps MsgContent objects to rows of the MSG_CONTENT table and back, through greenDAO's
 * AbstractDao, which calls these overrides to insert and load rows. Column order is one shared
 * contract: the column list in createTable, the ordinals in Properties, the bind index in
 * bindValues (ordinal + 1) and the cursor read in readEntity (offset + ordinal) must all agree.
 * Here the "_id" key comes last, at ordinal 9. The content list is held in one TEXT column through
 * a single ContentInfoConverter kept for the DAO's life.
 */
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

public class MsgContentDao extends AbstractDao<MsgContent, Long> {

    public static final String TABLENAME = "MSG_CONTENT";
    /**
     * Turns the List<ContentInfo> into CONTENT_LIST text and back. bindValues and readEntity check
     * for null first, so a null list or a NULL column never reaches it.
     */
    private final ContentInfoConverter contentInfoConverter = new ContentInfoConverter();

    public MsgContentDao(DaoConfig config) {
        super(config);
    }

    public MsgContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, an existing table makes the statement do nothing instead of failing.
     * Primitive fields get INTEGER NOT NULL and the rest nullable TEXT. Because _id is INTEGER
     * PRIMARY KEY AUTOINCREMENT, SQLite gives it a new value when it is inserted as NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_CONTENT\" (" + "\"CONTENT_LIST\" TEXT," + "\"STORAGE_LOC\" INTEGER NOT NULL ," + "\"IS_LOADED\" INTEGER NOT NULL ," + "\"IS_READ\" INTEGER NOT NULL ," + "\"INSTRUCTION_ID\" TEXT," + "\"INSTRUCTION_TYPE\" TEXT," + "\"CREATE_TIME\" TEXT," + "\"LAST_UPDATE_TIME\" TEXT," + "\"ACCOUNT\" TEXT," + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );");
    }

    /**
     * With ifExists false, dropping a table that is not there fails with an SQL error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String constraint = "";
        if (ifExists)
            constraint = "IF EXISTS ";
        db.execSQL("DROP TABLE " + constraint + "\"MSG_CONTENT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgContent msgContent) {
        // Nullable fields below are bound only when non-null, so this clear is what leaves them
        // NULL. Without it, a statement bound before would keep the earlier entity's value in that
        // parameter.
        stmt.clearBindings();
        List<ContentInfo> contentList = msgContent.getContentList();
        if (contentList != null)
            stmt.bindString(1, this.contentInfoConverter.convertToDatabaseValue(contentList));
        stmt.bindLong(2, msgContent.getStorageLoc());
        // Booleans are stored as 1 or 0, and readEntity reads any non-zero value as true.
        stmt.bindLong(3, msgContent.getIsLoaded() ? 1L : 0L);
        stmt.bindLong(4, msgContent.getIsRead() ? 1L : 0L);
        String instructionID = msgContent.getInstructionID();
        if (instructionID != null)
            stmt.bindString(5, instructionID);
        String instructionType = msgContent.getInstructionType();
        if (instructionType != null)
            stmt.bindString(6, instructionType);
        String createTime = msgContent.getCreateTime();
        if (createTime != null)
            stmt.bindString(7, createTime);
        String lastUpdateTime = msgContent.getLastUpdateTime();
        if (lastUpdateTime != null)
            stmt.bindString(8, lastUpdateTime);
        String account = msgContent.getAccount();
        if (account != null)
            stmt.bindString(9, account);
        // A null id leaves parameter 10 NULL, so on insert SQLite picks a new _id, which
        // updateKeyAfterInsert then copies into the entity.
        Long id = msgContent.getId();
        if (id != null)
            stmt.bindLong(10, id.longValue());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgContent msgContent) {
        bindValues(new StandardDatabaseStatement(stmt), msgContent);
    }

    /**
     * Returns null for a null entity instead of throwing. An entity not yet inserted also gives
     * null.
     */
    @Override
    public Long getKey(MsgContent msgContent) {
        if (msgContent != null)
            return msgContent.getId();
        return null;
    }

    @Override
    public boolean hasKey(MsgContent msgContent) {
        return msgContent.getId() != null;
    }

    /**
     * MsgContent has setters, so the refilling readEntity can be used on objects that already
     * exist.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public MsgContent readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so every index is relative
        // to it.
        int i = offset + 0;
        // Constructor arguments follow the ordinals. With offset 0, column 0 is CONTENT_LIST and
        // column 9 the id; with offset 10, the id comes from column 19.
        return new MsgContent(cursor.isNull(i) ? null : this.contentInfoConverter.convertToEntityProperty(cursor.getString(i)),
                cursor.getInt(offset + 1),
                cursor.getShort(offset + 2) != 0,
                cursor.getShort(offset + 3) != 0,
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : Long.valueOf(cursor.getLong(offset + 9)));
    }

    /**
     * Performs the same reads as the constructor form but sets every field, so nothing of the
     * object's earlier state survives.
     */
    @Override
    public void readEntity(Cursor cursor, MsgContent msgContent, int offset) {
        int i = offset + 0;
        msgContent.setContentList(cursor.isNull(i) ? null : this.contentInfoConverter.convertToEntityProperty(cursor.getString(i)));
        msgContent.setStorageLoc(cursor.getInt(offset + 1));
        msgContent.setIsLoaded(cursor.getShort(offset + 2) != 0);
        msgContent.setIsRead(cursor.getShort(offset + 3) != 0);
        msgContent.setInstructionID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        msgContent.setInstructionType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        msgContent.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        msgContent.setLastUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        msgContent.setAccount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        msgContent.setId(cursor.isNull(offset + 9) ? null : Long.valueOf(cursor.getLong(offset + 9)));
    }

    /**
     * Reads only the _id column at offset + 9, giving the key without building an entity; a NULL
     * column gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (cursor.isNull(offset + 9))
            return null;
        return Long.valueOf(cursor.getLong(offset + 9));
    }

    /**
     * rowId is the new row's rowid, which for an INTEGER PRIMARY KEY column is the _id itself;
     * storing it makes hasKey true from then on.
     */
    @Override
    protected final Long updateKeyAfterInsert(MsgContent msgContent, long rowId) {
        msgContent.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * Each Property gives ordinal, Java type, property name, primary-key flag and column name.
     * ContentList is typed String because its column holds the converter's text, not the list.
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
