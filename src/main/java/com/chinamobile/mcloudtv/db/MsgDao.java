/*
 * Maps Msg objects to rows of the MSG table and back, through greenDAO's AbstractDao. Here the
 * "_id" key comes first at ordinal 0, so bind index n and cursor column offset + n - 1 both hold
 * the property with ordinal n - 1, matching the column list in createTable. Three fields are
 * objects kept as TEXT: msg_par and msg_eff through their own converters, and extInfo as JSON
 * through MapConverter. One converter of each kind serves every row.
 */
package com.chinamobile.mcloudtv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.bean.net.json.push.Msgeff;
import com.chinamobile.mcloudtv.bean.net.json.push.Msgpar;
import com.chinamobile.mcloudtv.db.converter.MapConverter;
import com.chinamobile.mcloudtv.db.converter.MsgeffConverter;
import com.chinamobile.mcloudtv.db.converter.MsgparConverter;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MSG".
*/
public class MsgDao extends AbstractDao<Msg, Long> {

    public static final String TABLENAME = "MSG";

    /**
     * Properties of entity Msg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IsRead = new Property(1, boolean.class, "isRead", false, "IS_READ");
        public final static Property PushTime = new Property(2, String.class, "pushTime", false, "PUSH_TIME");
        public final static Property Account = new Property(3, String.class, "account", false, "ACCOUNT");
        public final static Property Act_type = new Property(4, int.class, "act_type", false, "ACT_TYPE");
        public final static Property Msg_type = new Property(5, int.class, "msg_type", false, "MSG_TYPE");
        /**
         * Msg_par, Msg_eff and ExtInfo are typed String because their columns hold converter text,
         * not the Msgpar, Msgeff or Map objects.
         */
        public final static Property Msg_par = new Property(6, String.class, "msg_par", false, "MSG_PAR");
        public final static Property Msg_eff = new Property(7, String.class, "msg_eff", false, "MSG_EFF");
        public final static Property ExtInfo = new Property(8, String.class, "extInfo", false, "EXT_INFO");
        public final static Property IsNewFlag = new Property(9, boolean.class, "isNewFlag", false, "IS_NEW_FLAG");
    }

    private final MsgparConverter msgParConverter = new MsgparConverter();
    private final MsgeffConverter msgEffConverter = new MsgeffConverter();
    private final MapConverter mapConverter = new MapConverter();

    public MsgDao(DaoConfig config) {
        super(config);
    }
    
    public MsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing MSG table makes this do nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MSG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IS_READ\" INTEGER NOT NULL ," + // 1: isRead
                "\"PUSH_TIME\" TEXT," + // 2: pushTime
                "\"ACCOUNT\" TEXT," + // 3: account
                "\"ACT_TYPE\" INTEGER NOT NULL ," + // 4: act_type
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 5: msg_type
                "\"MSG_PAR\" TEXT," + // 6: msg_par
                "\"MSG_EFF\" TEXT," + // 7: msg_eff
                "\"EXT_INFO\" TEXT," + // 8: extInfo
                "\"IS_NEW_FLAG\" INTEGER NOT NULL );"); // 9: isNewFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "MSG".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Msg entity) {
        // Every null field below skips its bind. Clearing first makes such fields NULL, rather
        // than whatever a previous bind left in that parameter.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns a new _id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // isRead and isNewFlag are stored as 1 or 0; readEntity turns any non-zero value back into
        // true.
        stmt.bindLong(2, entity.getIsRead() ? 1L: 0L);
 
        String pushTime = entity.getPushTime();
        if (pushTime != null) {
            stmt.bindString(3, pushTime);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(4, account);
        }
        stmt.bindLong(5, entity.getAct_type());
        stmt.bindLong(6, entity.getMsg_type());
 
        // Converters see only non-null objects. A null msg_par stays a NULL column, and readEntity
        // turns NULL back into null without calling the converter, so null round-trips.
        Msgpar msg_par = entity.getMsg_par();
        if (msg_par != null) {
            stmt.bindString(7, msgParConverter.convertToDatabaseValue(msg_par));
        }
 
        Msgeff msg_eff = entity.getMsg_eff();
        if (msg_eff != null) {
            stmt.bindString(8, msgEffConverter.convertToDatabaseValue(msg_eff));
        }
 
        // Stored as a JSON object: a map with one entry k to v becomes {"k":"v"}. An empty map
        // becomes {} and reads back as an empty map, not null.
        Map<String,String> extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(9, mapConverter.convertToDatabaseValue(extInfo));
        }
        stmt.bindLong(10, entity.getIsNewFlag() ? 1L: 0L);
    }

    /**
     * The DatabaseStatement overload's binding, through greenDAO's wrapper of the statement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Msg entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column at offset + 0 and boxes it to Long; a NULL column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Msg readEntity(Cursor cursor, int offset) {
        // Arguments follow the ordinals. With offset 0, pushTime comes from column 2 and extInfo
        // from column 8, while getShort(...) != 0 turns the stored 1/0 into booleans.
        Msg entity = new Msg(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // isRead
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pushTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // account
            cursor.getInt(offset + 4), // act_type
            cursor.getInt(offset + 5), // msg_type
            cursor.isNull(offset + 6) ? null : msgParConverter.convertToEntityProperty(cursor.getString(offset + 6)), // msg_par
            cursor.isNull(offset + 7) ? null : msgEffConverter.convertToEntityProperty(cursor.getString(offset + 7)), // msg_eff
            cursor.isNull(offset + 8) ? null : mapConverter.convertToEntityProperty(cursor.getString(offset + 8)), // extInfo
            cursor.getShort(offset + 9) != 0 // isNewFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Msg entity, int offset) {
        // Sets every field from the cursor, so the object keeps nothing of its earlier state.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsRead(cursor.getShort(offset + 1) != 0);
        entity.setPushTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAct_type(cursor.getInt(offset + 4));
        entity.setMsg_type(cursor.getInt(offset + 5));
        entity.setMsg_par(cursor.isNull(offset + 6) ? null : msgParConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setMsg_eff(cursor.isNull(offset + 7) ? null : msgEffConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setExtInfo(cursor.isNull(offset + 8) ? null : mapConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setIsNewFlag(cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Msg entity, long rowId) {
        // rowId equals the new row's _id, because _id is an INTEGER PRIMARY KEY. Writing it back
        // gives the entity the key that getKey and hasKey report.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Msg entity) {
        // Returns null for a null entity; an entity that has not been inserted yet also gives
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Msg entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Msg has setters, so the refilling readEntity can be used on objects that already exist.
        return true;
    }
    
}
