/*
 * Maps AIAlbum entities to rows of the SQLite table AIALBUM for greenDAO. Properties names each
 * column with its ordinal, createTable and dropTable manage the table, bindValues writes an
 * entity's fields into a statement, and the two readEntity methods rebuild an entity from a cursor
 * row. One 22-field order runs through all four, so ordinal n is statement parameter n + 1 and
 * cursor column offset + n. No property is a primary key, so the key methods answer null or false.
 */
package com.chinamobile.mcloudtv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloudtv.bean.net.common.AIAlbum;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Void as the key type: the entity has no primary key column, which is why every key method below
 * returns null or false.
 */
public class AIAlbumDao extends AbstractDao<AIAlbum, Void> {

    /**
     * The table name is also written out, quoted, in createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "AIALBUM";
    /**
     * Prefix of the statement built in createTable; the optional IF NOT EXISTS goes directly after
     * it.
     */
    private static final String DB_CREATE_TABLE = "CREATE TABLE ";

    /**
     * Properties of entity AIAlbum.<br/> Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag (false for all 22)
         * and column name; the ordinal must equal the column's position in createTable, its bind
         * index minus one and its cursor offset in readEntity.
         */
        public final static Property ObjectID = new Property(0, long.class, "objectID", false, "OBJECT_ID");
        public final static Property UserID = new Property(1, String.class, "userID", false, "USER_ID");
        public final static Property ClassID = new Property(2, String.class, "classID", false, "CLASS_ID");
        public final static Property ContID = new Property(3, String.class, "contID", false, "CONT_ID");
        public final static Property ContName = new Property(4, String.class, "contName", false, "CONT_NAME");
        /**
         * Like objectID, a primitive long, so its column is declared NOT NULL and it is bound
         * without a null check; the other 20 properties are nullable Strings.
         */
        public final static Property ContSize = new Property(5, long.class, "contSize", false, "CONT_SIZE");
        public final static Property ContUrl = new Property(6, String.class, "contUrl", false, "CONT_URL");
        public final static Property UploadTime = new Property(7, String.class, "uploadTime", false,
                "UPLOAD_TIME");
        public final static Property SmallthumbnailUrl = new Property(8, String.class, "smallthumbnailUrl", false,
                "SMALLTHUMBNAIL_URL");
        public final static Property MidthumbnailUrl = new Property(9, String.class, "midthumbnailUrl", false,
                "MIDTHUMBNAIL_URL");
        public final static Property BigthumbnailUrl = new Property(10, String.class, "bigthumbnailUrl", false,
                "BIGTHUMBNAIL_URL");
        public final static Property PhotoID = new Property(11, String.class, "photoID", false, "PHOTO_ID");
        public final static Property PhotoName = new Property(12, String.class, "photoName", false, "PHOTO_NAME");

        public final static Property PresentURL = new Property(13, String.class, "presentURL", false, "PRESENT_URL");
        public final static Property PresentLURL = new Property(14, String.class, "presentLURL", false, "PRESENT_LURL");
        public final static Property PresentHURL = new Property(15, String.class, "presentHURL", false, "PRESENT_HURL");

        public final static Property Path = new Property(16, String.class, "path", false, "PATH");

        public final static Property ContType = new Property(17, String.class, "contType", false, "CONT_TYPE");

        public final static Property Uploader = new Property(18, String.class, "uploader", false, "UPLOADER");
        public final static Property Md5Digest = new Property(19, String.class, "md5Digest", false, "MD5_DIGEST");
        public final static Property CloudID = new Property(20, String.class, "cloudID", false, "CLOUD_ID");
        public final static Property Shottime = new Property(21, String.class, "shottime", false, "SHOTTIME");
    }


    public AIAlbumDao(DaoConfig config) {
        super(config);
    }

    public AIAlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "AIALBUM" (...),
        // which leaves an existing table untouched; with false, an existing table makes execSQL
        // fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here is the property order; a new column has to be appended here, in
        // Properties, in bindValues and in both readEntity methods at the same position.
        db.execSQL(DB_CREATE_TABLE + constraint + "\"AIALBUM\" (" + //
                "\"OBJECT_ID\" INTEGER NOT NULL ," + // 0: objectID
                "\"USER_ID\" TEXT," + // 1: userID
                "\"CLASS_ID\" TEXT," + // 2: classID
                "\"CONT_ID\" TEXT," + // 3: contID
                "\"CONT_NAME\" TEXT," + // 4: contName
                "\"CONT_SIZE\" INTEGER NOT NULL ," + // 5: contSize
                "\"CONT_URL\" TEXT," + // 6: contUrl
                "\"UPLOAD_TIME\" TEXT," + // 7: uploadTime
                "\"SMALLTHUMBNAIL_URL\" TEXT," + // 8: smallthumbnailUrl
                "\"MIDTHUMBNAIL_URL\" TEXT," + // 9: midthumbnailUrl
                "\"BIGTHUMBNAIL_URL\" TEXT," + // 10: bigthumbnailUrl
                "\"PHOTO_ID\" TEXT," + // 11: photoID
                "\"PHOTO_NAME\" TEXT," + // 12: photoName
                "\"PRESENT_URL\" TEXT," + // 13: presentURL
                "\"PRESENT_LURL\" TEXT," + // 14: presentLURL
                "\"PRESENT_HURL\" TEXT," + // 15: presentHURL
                "\"PATH\" TEXT," + // 16: path
                "\"CONT_TYPE\" TEXT," + // 17: contType
                "\"UPLOADER\" TEXT," + // 18: uploader
                "\"MD5_DIGEST\" TEXT," + // 19: md5Digest
                "\"CLOUD_ID\" TEXT," + // 20: cloudID
                "\"SHOTTIME\" TEXT);"); // 21: shottime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; DaoMaster's
        // upgrade path passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AIALBUM\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AIAlbum entity) {
        // Clears values left from an earlier use of the statement, so a field skipped below
        // because it is null is bound as SQL NULL instead of keeping another row's value.
        stmt.clearBindings();

        // Parameters are 1-based: property ordinal 0 binds at index 1, and every later field at
        // its ordinal + 1.
        stmt.bindLong(1, entity.getObjectID());

        String userID = entity.getUserID();
        // A null string is not bound at all; after clearBindings the parameter is NULL, which
        // readEntity turns back into null.
        if (userID != null) {
            stmt.bindString(2, userID);
        }

        String classID = entity.getClassID();
        if (classID != null) {
            stmt.bindString(3, classID);
        }

        String contID = entity.getContID();
        if (contID != null) {
            stmt.bindString(4, contID);
        }

        String contName = entity.getContName();
        if (contName != null) {
            stmt.bindString(5, contName);
        }
        // contSize, ordinal 5, binds at index 6 with no null check because a primitive long cannot
        // be null.
        stmt.bindLong(6, entity.getContSize());

        String contUrl = entity.getContUrl();
        if (contUrl != null) {
            stmt.bindString(7, contUrl);
        }

        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(8, uploadTime);
        }

        String smallthumbnailUrl = entity.getSmallthumbnailUrl();
        if (smallthumbnailUrl != null) {
            stmt.bindString(9, smallthumbnailUrl);
        }

        String midthumbnailUrl = entity.getMidthumbnailUrl();
        if (midthumbnailUrl != null) {
            stmt.bindString(10, midthumbnailUrl);
        }

        String bigthumbnailUrl = entity.getBigthumbnailUrl();
        if (bigthumbnailUrl != null) {
            stmt.bindString(11, bigthumbnailUrl);
        }

        String photoID = entity.getPhotoID();
        if (photoID != null) {
            stmt.bindString(12, photoID);
        }
        String photoName = entity.getPhotoName();
        if (photoName != null) {
            stmt.bindString(13, photoName);
        }
        String presentURL = entity.getPresentURL();
        if (presentURL != null) {
            stmt.bindString(14, presentURL);
        }
        String presentLURL = entity.getPresentLURL();
        if (presentLURL != null) {
            stmt.bindString(15, presentLURL);
        }
        String presentHURL = entity.getPresentHURL();
        if (presentHURL != null) {
            stmt.bindString(16, presentHURL);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(17, path);
        }
        String contType = entity.getContType();
        if (contType != null) {
            stmt.bindString(18, contType);
        }

        String uploader = entity.getUploader();
        if (uploader != null) {
            stmt.bindString(19, uploader);
        }


        String md5Digest = entity.getMd5Digest();
        if (md5Digest != null) {
            stmt.bindString(20, md5Digest);
        }

        String cloudID = entity.getCloudID();
        if (cloudID != null) {
            stmt.bindString(21, cloudID);
        }

        String shottime = entity.getShottime();
        if (shottime != null) {
            // shottime, ordinal 21, is the last parameter, 22, matching the 22 columns of
            // createTable.
            stmt.bindString(22, shottime);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AIAlbum entity) {
        // Wraps the Android statement so both overloads share the one binding order above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read at offset, so callers always get null.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public AIAlbum readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the objectID column; with offset 0, contSize comes from
        // column 5 and shottime from column 21. Arguments follow the property order, so reordering
        // AIAlbum's constructor parameters would swap String fields without any error.
        AIAlbum entity = new AIAlbum( //
                cursor.getLong(offset + 0), // objectID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // classID
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contID
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contName
                cursor.getLong(offset + 5), // contSize
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uploadTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // smallthumbnailUrl
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // midthumbnailUrl
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bigthumbnailUrl
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // photoID
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // photoName
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // presentURL
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // presentLURL
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // presentHURL
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // path

                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // contType
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // uploader
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // md5Digest
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // cloudID
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // shottime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, AIAlbum entity, int offset) {
        // Same mapping as the method above, but it overwrites the fields of an existing entity
        // instead of creating one; every field is set, so NULL columns reset earlier values to
        // null.
        entity.setObjectID(cursor.getLong(offset + 0));
        entity.setUserID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClassID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Read with getLong and no isNull check, relying on the NOT NULL declaration of the
        // CONT_SIZE column.
        entity.setContSize(cursor.getLong(offset + 5));
        entity.setContUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUploadTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSmallthumbnailUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMidthumbnailUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBigthumbnailUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhotoID(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPhotoName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPresentURL(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPresentLURL(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPresentHURL(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));

        entity.setContType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUploader(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMd5Digest(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));

        entity.setCloudID(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setShottime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Void updateKeyAfterInsert(AIAlbum entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(AIAlbum entity) {
        // Without a primary key there is no key value to return for any entity.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(AIAlbum entity) {
        // Reports every entity as keyless, consistent with getKey.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
