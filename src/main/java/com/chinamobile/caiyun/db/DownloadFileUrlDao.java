/*
 * Maps DownloadFileUrl entities to the two-column DOWNLOAD_FILE_URL table through greenDAO's
 * AbstractDao, which calls these hooks when it inserts, loads or refreshes rows. Writes go through
 * the bindValues overloads and reads through the readEntity overloads. Both use the column order
 * fixed in Properties and createTable. The table has no primary key, so the key type is Void and
 * every key hook reports that no key exists.
 */
package com.chinamobile.caiyun.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.caiyun.bean.DownloadFileUrl;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_FILE_URL".
 */
public class DownloadFileUrlDao extends AbstractDao<DownloadFileUrl, Void> {

    public static final String TABLENAME = "DOWNLOAD_FILE_URL";

    /**
     * Properties of entity DownloadFileUrl.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 must match bind index 1 and cursor offset + 0, so reordering properties means
         * changing createTable, bindValues and readEntity together.
         */
        public final static Property ContentID = new Property(0, String.class, "contentID", false, "CONTENT_ID");
        public final static Property ContentUrl = new Property(1, String.class, "contentUrl", false, "CONTENT_URL");
    }

    public DownloadFileUrlDao(DaoConfig config) {
        super(config);
    }

    public DownloadFileUrlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both columns are plain TEXT with no constraints, so duplicate rows and all-null rows are
        // accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_FILE_URL\" (" + //
                "\"CONTENT_ID\" TEXT," + // 0: contentID
                "\"CONTENT_URL\" TEXT);"); // 1: contentUrl
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_FILE_URL\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadFileUrl entity) {
        // Statements are reused, so bindings are cleared first; otherwise a field that is null on
        // this entity would keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();

        String contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindString(1, contentID);
        }

        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(2, contentUrl);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadFileUrl entity) {
        // Binds exactly like the DatabaseStatement overload above, and the two must stay in step.
        stmt.clearBindings();

        String contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindString(1, contentID);
        }

        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(2, contentUrl);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so callers always get null.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public DownloadFileUrl readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset so the entity can be loaded from a cursor that has
        // other columns before it; SQL NULL becomes a null field.
        DownloadFileUrl entity = new DownloadFileUrl( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contentID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // contentUrl
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DownloadFileUrl entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the
        // constructor-based overload.
        entity.setContentID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContentUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Void updateKeyAfterInsert(DownloadFileUrl entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(DownloadFileUrl entity) {
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(DownloadFileUrl entity) {
        // Returning false tells greenDAO that no entity of this type carries a key, which matches
        // getKey returning null.
        return false;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
