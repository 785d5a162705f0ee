/*
 * Maps ContentInfo objects to rows of the CONTENT_INFO table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, the two bindValues overloads write an entity's
 * fields into a prepared statement, and the two readEntity overloads build a new entity or refresh
 * an existing one from a cursor row. These methods share one positional layout: a column's
 * Properties ordinal is its cursor index relative to offset, and that ordinal plus one is its
 * statement bind index, so the schema, Properties, binders and readers must change together. The
 * tag list, the ext info map and the exif value pass through converter instances held by the DAO,
 * which turn them into text on write and back on read. The primary key is the caller-supplied
 * contentID string, not a SQLite row id.
 */
package com.chinamobile.caiyun.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.caiyun.db.converter.ExifConverter;
import com.chinamobile.mcloudtv.db.converter.MapConverter;
import com.chinamobile.caiyun.db.converter.StringListConverter;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.Exif;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for ContentInfo keyed by a String. The unchecked warning suppression covers the raw generic
 * handling inherited from AbstractDao.
 */
@SuppressWarnings("unchecked")
public class ContentInfoDao extends AbstractDao<ContentInfo, String> {

    /**
     * Must match the table name hard-coded in createTable and dropTable, which build their SQL
     * from literals rather than from this constant.
     */
    public static final String TABLENAME = "CONTENT_INFO";

    /**
     * Builds a DAO without a session, so no session-level identity scope or related DAOs are
     * attached.
     */
    public ContentInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds a DAO bound to a DaoSession. The superclass keeps the session for session-scoped
     * features.
     */
    public ContentInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Column metadata that greenDAO uses for queries and for mapping. The first argument is the
     * ordinal, which readEntity adds to the cursor offset; the bind index is that ordinal plus
     * one. For example, ContentSize has ordinal 3, so it is read at offset+3 and bound at index 4.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key (fourth argument true). It maps to the TEXT
         * PRIMARY KEY NOT NULL column, and hasKey and getKey read this same field.
         */
        public final static Property ContentID = new Property(0, String.class, "contentID", true, "CONTENT_ID");
        public final static Property ContentName = new Property(1, String.class, "contentName", false, "CONTENT_NAME");
        public final static Property ContentSuffix = new Property(2, String.class, "contentSuffix", false, "CONTENT_SUFFIX");
        public final static Property ContentSize = new Property(3, Long.class, "contentSize", false, "CONTENT_SIZE");
        public final static Property ContentDesc = new Property(4, String.class, "contentDesc", false, "CONTENT_DESC");
        public final static Property IsShared = new Property(5, String.class, "isShared", false, "IS_SHARED");
        public final static Property ContentType = new Property(6, Integer.class, "contentType", false, "CONTENT_TYPE");
        public final static Property ContentOrigin = new Property(7, Integer.class, "contentOrigin", false, "CONTENT_ORIGIN");
        public final static Property UpdateTime = new Property(8, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CommentCount = new Property(9, Integer.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property ThumbnailURL = new Property(10, String.class, "thumbnailURL", false, "THUMBNAIL_URL");
        public final static Property BigthumbnailURL = new Property(11, String.class, "bigthumbnailURL", false, "BIGTHUMBNAIL_URL");
        public final static Property PresentURL = new Property(12, String.class, "presentURL", false, "PRESENT_URL");
        public final static Property PresentLURL = new Property(13, String.class, "presentLURL", false, "PRESENT_LURL");
        public final static Property PresentHURL = new Property(14, String.class, "presentHURL", false, "PRESENT_HURL");
        /**
         * Declared as String because the column holds the converter's text form of the tag list.
         * The entity field itself is an array, which the binders and readers convert through
         * tagListConverter.
         */
        public final static Property ContentTAGList = new Property(15, String.class, "contentTAGList", false, "CONTENT_TAGLIST");
        public final static Property ShareDoneeCount = new Property(16, Integer.class, "shareDoneeCount", false, "SHARE_DONEE_COUNT");
        public final static Property Safestate = new Property(17, Integer.class, "safestate", false, "SAFESTATE");
        public final static Property Transferstate = new Property(18, Integer.class, "transferstate", false, "TRANSFERSTATE");
        public final static Property IsFocusContent = new Property(19, Integer.class, "isFocusContent", false, "IS_FOCUS_CONTENT");
        public final static Property UpdateShareTime = new Property(20, String.class, "updateShareTime", false, "UPDATE_SHARE_TIME");
        public final static Property UploadTime = new Property(21, String.class, "uploadTime", false, "UPLOAD_TIME");
        /**
         * Java field name starts with upper-case letters, unlike the others, and is used exactly
         * as written in the entity access below.
         */
        public final static Property ETagOprType = new Property(22, Integer.class, "ETagOprType", false, "ETAG_OPR_TYPE");
        public final static Property OpenType = new Property(23, Integer.class, "openType", false, "OPEN_TYPE");
        public final static Property AuditResult = new Property(24, Integer.class, "auditResult", false, "AUDIT_RESULT");
        public final static Property ParentCatalogId = new Property(25, String.class, "parentCatalogId", false, "PARENT_CATALOG_ID");
        public final static Property Channel = new Property(26, String.class, "channel", false, "CHANNEL");
        public final static Property GeoLocFlag = new Property(27, String.class, "geoLocFlag", false, "GEO_LOC_FLAG");
        public final static Property Digest = new Property(28, String.class, "digest", false, "DIGEST");
        public final static Property Version = new Property(29, String.class, "version", false, "VERSION");
        public final static Property FileEtag = new Property(30, Long.class, "fileEtag", false, "FILE_ETAG");
        public final static Property FileVersion = new Property(31, Long.class, "fileVersion", false, "FILE_VERSION");
        public final static Property Tombstoned = new Property(32, Integer.class, "tombstoned", false, "TOMBSTONED");
        public final static Property ProxyID = new Property(33, String.class, "proxyID", false, "PROXY_ID");
        public final static Property Moved = new Property(34, Integer.class, "moved", false, "MOVED");
        public final static Property MidthumbnailURL = new Property(35, String.class, "midthumbnailURL", false, "MIDTHUMBNAIL_URL");
        public final static Property Owner = new Property(36, String.class, "owner", false, "OWNER");
        public final static Property Modifier = new Property(37, String.class, "modifier", false, "MODIFIER");
        public final static Property ShareType = new Property(38, Integer.class, "shareType", false, "SHARE_TYPE");
        /**
         * Stored as text produced by extInfoConverter from a String-to-String map. Queries on this
         * property compare against that serialized text, not against map entries.
         */
        public final static Property ExtInfo = new Property(39, String.class, "extInfo", false, "EXT_INFO");
        /**
         * Stored as text produced by exifConverter from an Exif object. Like ExtInfo, it is only
         * searchable as its serialized string.
         */
        public final static Property Exif = new Property(40, String.class, "exif", false, "EXIF");
        public final static Property Sign = new Property(41, String.class, "sign", false, "SIGN");
        public final static Property CreateTime = new Property(42, String.class, "createTime", false, "CREATE_TIME");
        /**
         * The only property typed as primitive int. Its column is NOT NULL, and it is bound and
         * read without any null check.
         */
        public final static Property ResId = new Property(43, int.class, "resId", false, "RES_ID");
    }


    /**
     * Per-DAO converter for the tag column. Both bindValues overloads call convertToDatabaseValue
     * on it, and both readEntity overloads call convertToEntityProperty, so its text format must
     * round-trip.
     */
    private final StringListConverter tagListConverter = new StringListConverter();
    /**
     * Serializes the extInfo map for column 39 and parses it back in readEntity. Whatever format
     * it writes must be what it reads.
     */
    private final MapConverter extInfoConverter = new MapConverter();
    /**
     * Serializes the exif object for column 40 and parses it back in readEntity.
     */
    private final ExifConverter exifConverter = new ExifConverter();


    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing database is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here defines the ordinals listed in the trailing comments. Inserting or
        // reordering a column shifts every later cursor index and bind index, so Properties, both
        // bindValues and both readEntity methods must be updated in step.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_INFO\" (" +
                "\"CONTENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ContentID
                "\"CONTENT_NAME\" TEXT," + // 1: ContentName
                "\"CONTENT_SUFFIX\" TEXT," + // 2: ContentSuffix
                "\"CONTENT_SIZE\" INTEGER," + // 3: ContentSize
                "\"CONTENT_DESC\" TEXT," + // 4: ContentDesc
                "\"IS_SHARED\" TEXT," + // 5: IsShared
                "\"CONTENT_TYPE\" INTEGER," + // 6: ContentType
                "\"CONTENT_ORIGIN\" INTEGER," + // 7: ContentOrigin
                "\"UPDATE_TIME\" TEXT," + // 8: UpdateTime
                "\"COMMENT_COUNT\" INTEGER," + // 9: CommentCount
                "\"THUMBNAIL_URL\" TEXT," + // 10: ThumbnailURL
                "\"BIGTHUMBNAIL_URL\" TEXT," + // 11: BigthumbnailURL
                "\"PRESENT_URL\" TEXT," + // 12: PresentURL
                "\"PRESENT_LURL\" TEXT," + // 13: PresentLURL
                "\"PRESENT_HURL\" TEXT," + // 14: PresentHURL
                "\"CONTENT_TAGLIST\" TEXT," + // 15: ContentTAGList
                "\"SHARE_DONEE_COUNT\" INTEGER," + // 16: ShareDoneeCount
                "\"SAFESTATE\" INTEGER," + // 17: Safestate
                "\"TRANSFERSTATE\" INTEGER," + // 18: Transferstate
                "\"IS_FOCUS_CONTENT\" INTEGER," + // 19: IsFocusContent
                "\"UPDATE_SHARE_TIME\" TEXT," + // 20: UpdateShareTime
                "\"UPLOAD_TIME\" TEXT," + // 21: UploadTime
                "\"ETAG_OPR_TYPE\" INTEGER," + // 22: ETagOprType
                "\"OPEN_TYPE\" INTEGER," + // 23: OpenType
                "\"AUDIT_RESULT\" INTEGER," + // 24: AuditResult
                "\"PARENT_CATALOG_ID\" TEXT," + // 25: ParentCatalogId
                "\"CHANNEL\" TEXT," + // 26: Channel
                "\"GEO_LOC_FLAG\" TEXT," + // 27: GeoLocFlag
                "\"DIGEST\" TEXT," + // 28: Digest
                "\"VERSION\" TEXT," + // 29: Version
                "\"FILE_ETAG\" INTEGER," + // 30: FileEtag
                "\"FILE_VERSION\" INTEGER," + // 31: FileVersion
                "\"TOMBSTONED\" INTEGER," + // 32: Tombstoned
                "\"PROXY_ID\" TEXT," + // 33: ProxyID
                "\"MOVED\" INTEGER," + // 34: Moved
                "\"MIDTHUMBNAIL_URL\" TEXT," + // 35: MidthumbnailURL
                "\"OWNER\" TEXT," + // 36: Owner
                "\"MODIFIER\" TEXT," + // 37: Modifier
                "\"SHARE_TYPE\" INTEGER," + // 38: ShareType
                "\"EXT_INFO\" TEXT," + // 39: ExtInfo
                "\"EXIF\" TEXT," + // 40: Exif
                "\"SIGN\" TEXT," + // 41: Sign
                "\"CREATE_TIME\" TEXT," + // 42: CreateTime
                "\"RES_ID\" INTEGER NOT NULL);"); // 43: ResId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error; true makes
        // it silent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_INFO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentInfo entity) {
        // Statements are reused across entities, so clearing first makes every field skipped by a
        // null check below bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        String contentID = entity.contentID;
        if (contentID != null) {
            // Bind indices are 1-based: ordinal 0 (CONTENT_ID) binds at 1. The column is NOT NULL,
            // so a null contentID leaves it NULL and the insert fails on that constraint.
            stmt.bindString(1, contentID);
        }

        String contentName = entity.contentName;
        if (contentName != null) {
            stmt.bindString(2, contentName);
        }

        String contentSuffix = entity.contentSuffix;
        if (contentSuffix != null) {
            stmt.bindString(3, contentSuffix);
        }

        // A boxed Long lets an absent size become NULL rather than 0. A present value is unboxed
        // for bindLong.
        Long contentSize = entity.contentSize;
        if (contentSize != null) {
            stmt.bindLong(4, contentSize);
        }

        String contentDesc = entity.contentDesc;
        if (contentDesc != null) {
            stmt.bindString(5, contentDesc);
        }

        // String.valueOf stores the flag as text, for example true becomes "true". readEntity
        // turns that text back with Boolean.parseBoolean.
        String isShared = String.valueOf(entity.isShared);
        if (isShared != null) {
            stmt.bindString(6, isShared);
        }

        // Integer values are widened to long for bindLong; SQLite keeps them in the INTEGER column
        // CONTENT_TYPE.
        Integer contentType = entity.contentType;
        if (contentType != null) {
            stmt.bindLong(7, contentType);
        }

        Integer contentOrigin = entity.contentOrigin;
        if (contentOrigin != null) {
            stmt.bindLong(8, contentOrigin);
        }

        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(9, updateTime);
        }

        Integer commentCount = entity.commentCount;
        if (commentCount != null) {
            stmt.bindLong(10, commentCount);
        }

        String thumbnailURL = entity.thumbnailURL;
        if (thumbnailURL != null) {
            stmt.bindString(11, thumbnailURL);
        }

        String bigthumbnailURL = entity.bigthumbnailURL;
        if (bigthumbnailURL != null) {
            stmt.bindString(12, bigthumbnailURL);
        }

        String presentURL = entity.presentURL;
        if (presentURL != null) {
            stmt.bindString(13, presentURL);
        }

        String presentLURL = entity.presentLURL;
        if (presentLURL != null) {
            stmt.bindString(14, presentLURL);
        }

        String presentHURL = entity.presentHURL;
        if (presentHURL != null) {
            stmt.bindString(15, presentHURL);
        }

        // The entity keeps tags as an array, but the converter works on a List. Arrays.asList
        // adapts it so it can be written as one text value at index 16.
        String[] contentTAGLists = entity.contentTAGList;
        if (contentTAGLists != null) {
            List<String> contentTAGList = Arrays.asList(contentTAGLists);
            // A null array skips this bind, leaving NULL after clearBindings. An empty array still
            // goes through the converter and is stored as whatever text the converter produces for
            // an empty list.
            stmt.bindString(16, tagListConverter.convertToDatabaseValue(contentTAGList));
        }

        Integer shareDoneeCount = entity.shareDoneeCount;
        if (shareDoneeCount != null) {
            stmt.bindLong(17, shareDoneeCount);
        }

        Integer safestate = entity.safestate;
        if (safestate != null) {
            stmt.bindLong(18, safestate);
        }

        Integer transferstate = entity.transferstate;
        if (transferstate != null) {
            stmt.bindLong(19, transferstate);
        }

        Integer isFocusContent = entity.isFocusContent;
        if (isFocusContent != null) {
            stmt.bindLong(20, isFocusContent);
        }

        String updateShareTime = entity.updateShareTime;
        if (updateShareTime != null) {
            stmt.bindString(21, updateShareTime);
        }

        String uploadTime = entity.uploadTime;
        if (uploadTime != null) {
            stmt.bindString(22, uploadTime);
        }

        // The local variable reuses the entity's upper-case field name; it maps to ordinal 22,
        // bind index 23.
        Integer ETagOprType = entity.ETagOprType;
        if (ETagOprType != null) {
            stmt.bindLong(23, ETagOprType);
        }

        Integer openType = entity.openType;
        if (openType != null) {
            stmt.bindLong(24, openType);
        }

        Integer auditResult = entity.auditResult;
        if (auditResult != null) {
            stmt.bindLong(25, auditResult);
        }

        String parentCatalogId = entity.parentCatalogId;
        if (parentCatalogId != null) {
            stmt.bindString(26, parentCatalogId);
        }

        String channel = entity.channel;
        if (channel != null) {
            stmt.bindString(27, channel);
        }

        String geoLocFlag = entity.geoLocFlag;
        if (geoLocFlag != null) {
            stmt.bindString(28, geoLocFlag);
        }

        String digest = entity.digest;
        if (digest != null) {
            stmt.bindString(29, digest);
        }

        String version = entity.version;
        if (version != null) {
            stmt.bindString(30, version);
        }

        // Ordinal 30, bind index 31. The local name differs from the field but holds
        // entity.fileEtag.
        Long fileEtag1 = entity.fileEtag;
        if (fileEtag1 != null) {
            stmt.bindLong(31, fileEtag1);
        }

        Long fileVersion = entity.fileVersion;
        if (fileVersion != null) {
            stmt.bindLong(32, fileVersion);
        }

        Integer tombstoned = entity.tombstoned;
        if (tombstoned != null) {
            stmt.bindLong(33, tombstoned);
        }

        String proxyID = entity.proxyID;
        if (proxyID != null) {
            stmt.bindString(34, proxyID);
        }

        Integer moved = entity.moved;
        if (moved != null) {
            stmt.bindLong(35, moved);
        }

        String midthumbnailURL = entity.midthumbnailURL;
        if (midthumbnailURL != null) {
            stmt.bindString(36, midthumbnailURL);
        }

        String owner = entity.owner;
        if (owner != null) {
            stmt.bindString(37, owner);
        }

        String modifier = entity.modifier;
        if (modifier != null) {
            stmt.bindString(38, modifier);
        }

        Integer shareType = entity.shareType;
        if (shareType != null) {
            stmt.bindLong(39, shareType);
        }

        // The map is serialized by extInfoConverter into a single TEXT value at index 40. A null
        // map leaves the column NULL.
        Map<String, String> extInfo = entity.extInfo;
        if (extInfo != null) {
            stmt.bindString(40, extInfoConverter.convertToDatabaseValue(extInfo));
        }

        // The exif object is serialized to text at index 41. A null exif leaves the column NULL,
        // which readEntity maps back to null.
        Exif exif = entity.exif;
        if (exif != null) {
            stmt.bindString(41, exifConverter.convertToDatabaseValue(exif));
        }

        String digest1 = entity.digest;
        if (digest1 != null) {
            stmt.bindString(42, digest1);
        }

        // Ordinal 42, bind index 43, the CREATE_TIME column.
        String createTime = entity.createTime;
        if (createTime != null) {
            stmt.bindString(43, createTime);
        }
        // Bound with no null check to match the RES_ID NOT NULL column. This is the last index,
        // 44, one past the highest ordinal 43.
        stmt.bindLong(44, entity.resId);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentInfo entity) {
        // Same layout and null rules as the DatabaseStatement overload, but against Android's
        // SQLiteStatement. A column change made in one overload must be mirrored here, or rows
        // written through the two paths will differ.
        stmt.clearBindings();

        String contentID = entity.contentID;
        if (contentID != null) {
            stmt.bindString(1, contentID);
        }

        String contentName = entity.contentName;
        if (contentName != null) {
            stmt.bindString(2, contentName);
        }

        String contentSuffix = entity.contentSuffix;
        if (contentSuffix != null) {
            stmt.bindString(3, contentSuffix);
        }

        Long contentSize = entity.contentSize;
        if (contentSize != null) {
            stmt.bindLong(4, contentSize);
        }

        String contentDesc = entity.contentDesc;
        if (contentDesc != null) {
            stmt.bindString(5, contentDesc);
        }

        // Same text conversion as the other overload: the flag is written as "true" or "false" for
        // Boolean.parseBoolean to read back.
        String isShared = String.valueOf(entity.isShared);
        if (isShared != null) {
            stmt.bindString(6, isShared);
        }

        Integer contentType = entity.contentType;
        if (contentType != null) {
            stmt.bindLong(7, contentType);
        }

        Integer contentOrigin = entity.contentOrigin;
        if (contentOrigin != null) {
            stmt.bindLong(8, contentOrigin);
        }

        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(9, updateTime);
        }

        Integer commentCount = entity.commentCount;
        if (commentCount != null) {
            stmt.bindLong(10, commentCount);
        }

        String thumbnailURL = entity.thumbnailURL;
        if (thumbnailURL != null) {
            stmt.bindString(11, thumbnailURL);
        }

        String bigthumbnailURL = entity.bigthumbnailURL;
        if (bigthumbnailURL != null) {
            stmt.bindString(12, bigthumbnailURL);
        }

        String presentURL = entity.presentURL;
        if (presentURL != null) {
            stmt.bindString(13, presentURL);
        }

        String presentLURL = entity.presentLURL;
        if (presentLURL != null) {
            stmt.bindString(14, presentLURL);
        }

        String presentHURL = entity.presentHURL;
        if (presentHURL != null) {
            stmt.bindString(15, presentHURL);
        }

        // Array to List to converter text, bound at index 16 exactly as in the other overload.
        String[] contentTAGLists = entity.contentTAGList;
        if (contentTAGLists != null) {
            List<String> contentTAGList = Arrays.asList(contentTAGLists);
            stmt.bindString(16, tagListConverter.convertToDatabaseValue(contentTAGList));
        }

        Integer shareDoneeCount = entity.shareDoneeCount;
        if (shareDoneeCount != null) {
            stmt.bindLong(17, shareDoneeCount);
        }

        Integer safestate = entity.safestate;
        if (safestate != null) {
            stmt.bindLong(18, safestate);
        }

        Integer transferstate = entity.transferstate;
        if (transferstate != null) {
            stmt.bindLong(19, transferstate);
        }

        Integer isFocusContent = entity.isFocusContent;
        if (isFocusContent != null) {
            stmt.bindLong(20, isFocusContent);
        }

        String updateShareTime = entity.updateShareTime;
        if (updateShareTime != null) {
            stmt.bindString(21, updateShareTime);
        }

        String uploadTime = entity.uploadTime;
        if (uploadTime != null) {
            stmt.bindString(22, uploadTime);
        }

        Integer ETagOprType = entity.ETagOprType;
        if (ETagOprType != null) {
            stmt.bindLong(23, ETagOprType);
        }

        Integer openType = entity.openType;
        if (openType != null) {
            stmt.bindLong(24, openType);
        }

        Integer auditResult = entity.auditResult;
        if (auditResult != null) {
            stmt.bindLong(25, auditResult);
        }

        String parentCatalogId = entity.parentCatalogId;
        if (parentCatalogId != null) {
            stmt.bindString(26, parentCatalogId);
        }

        String channel = entity.channel;
        if (channel != null) {
            stmt.bindString(27, channel);
        }

        String geoLocFlag = entity.geoLocFlag;
        if (geoLocFlag != null) {
            stmt.bindString(28, geoLocFlag);
        }

        String digest = entity.digest;
        if (digest != null) {
            stmt.bindString(29, digest);
        }

        String version = entity.version;
        if (version != null) {
            stmt.bindString(30, version);
        }

        Long fileEtag = entity.fileEtag;
        if (fileEtag != null) {
            stmt.bindLong(31, fileEtag);
        }

        Long fileVersion = entity.fileVersion;
        if (fileVersion != null) {
            stmt.bindLong(32, fileVersion);
        }

        Integer tombstoned = entity.tombstoned;
        if (tombstoned != null) {
            stmt.bindLong(33, tombstoned);
        }

        String proxyID = entity.proxyID;
        if (proxyID != null) {
            stmt.bindString(34, proxyID);
        }

        Integer moved = entity.moved;
        if (moved != null) {
            stmt.bindLong(35, moved);
        }

        String midthumbnailURL = entity.midthumbnailURL;
        if (midthumbnailURL != null) {
            stmt.bindString(36, midthumbnailURL);
        }

        String owner = entity.owner;
        if (owner != null) {
            stmt.bindString(37, owner);
        }

        String modifier = entity.modifier;
        if (modifier != null) {
            stmt.bindString(38, modifier);
        }

        Integer shareType = entity.shareType;
        if (shareType != null) {
            stmt.bindLong(39, shareType);
        }

        // The map becomes one text value at index 40 via the shared extInfoConverter instance.
        Map<String, String> extInfo = entity.extInfo;
        if (extInfo != null) {
            stmt.bindString(40, extInfoConverter.convertToDatabaseValue(extInfo));
        }

        // The exif object becomes text at index 41 via exifConverter.
        Exif exif = entity.exif;
        if (exif != null) {
            stmt.bindString(41, exifConverter.convertToDatabaseValue(exif));
        }

        String digest1 = entity.digest;
        if (digest1 != null) {
            stmt.bindString(42, digest1);
        }

        String createTime = entity.createTime;
        if (createTime != null) {
            stmt.bindString(43, createTime);
        }
        // RES_ID is always bound, at index 44.
        stmt.bindLong(44, entity.resId);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block. With offset 0 that is the first cursor
        // column; when another entity's columns come first, offset shifts it, for example offset
        // 44 reads column 44.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ContentInfo readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from the row. Every column is read at offset plus its Properties
        // ordinal, and nullable columns use isNull so SQL NULL becomes Java null instead of 0 or
        // an empty string.
        ContentInfo entity = new ContentInfo();
        entity.contentID = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.contentName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.contentSuffix = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // getLong on a NULL column would give 0. The isNull check keeps an absent size distinct
        // from a zero size.
        entity.contentSize = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.contentDesc = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        // parseBoolean accepts "true" in any letter case and returns false for anything else,
        // including a NULL column (passed as null). A stored "TRUE" reads as true, while NULL,
        // "false" or "null" read as false.
        entity.isShared = Boolean.parseBoolean(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Nullable integer columns become a boxed Integer, with null for SQL NULL.
        entity.contentType = cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6);
        entity.contentOrigin = cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7);
        entity.updateTime = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.commentCount = cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9);
        entity.thumbnailURL = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.bigthumbnailURL = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.presentURL = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.presentLURL = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.presentHURL = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);

        // The converter rebuilds the list from the stored text. A NULL column skips conversion
        // entirely.
        List<String> contentTAGList = cursor.isNull(offset + 15) ? null : tagListConverter.convertToEntityProperty(cursor.getString(offset + 15));
        // When the column is NULL the field is not assigned, so a new entity keeps whatever
        // default the ContentInfo constructor gives contentTAGList.
        if (contentTAGList != null) {
            Object[] objects = contentTAGList.toArray();
            entity.contentTAGList = (String[]) objects;
        }

        entity.shareDoneeCount = cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16);
        entity.safestate = cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17);
        entity.transferstate = cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18);
        entity.isFocusContent = cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19);
        entity.updateShareTime = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.uploadTime = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.ETagOprType = cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22);
        entity.openType = cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23);
        entity.auditResult = cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24);
        entity.parentCatalogId = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.channel = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.geoLocFlag = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.digest = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        entity.version = cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
        entity.fileEtag = cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30);
        entity.fileVersion = cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31);
        entity.tombstoned = cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32);
        entity.proxyID = cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33);
        entity.moved = cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34);
        entity.midthumbnailURL = cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35);
        entity.owner = cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36);
        entity.modifier = cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37);
        entity.shareType = cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38);
        // Parses the map text back with the same converter that wrote it. A NULL column yields a
        // null map, not an empty one.
        entity.extInfo = cursor.isNull(offset + 39) ? null : extInfoConverter.convertToEntityProperty(cursor.getString(offset + 39));
        // Parses the exif text back with exifConverter. A NULL column yields null.
        entity.exif = cursor.isNull(offset + 40) ? null : exifConverter.convertToEntityProperty(cursor.getString(offset + 40));
        // the sign column is read but not stored on the entity
        if (!cursor.isNull(offset + 41)) {
            cursor.getString(offset + 41);
        }
        // Ordinal 42 is CREATE_TIME, read at offset+42.
        entity.createTime = cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42);
        // Read without an isNull check because RES_ID is NOT NULL. The value is the last column of
        // this entity's 44-column block.
        entity.resId = cursor.getInt(offset + 43);
        // Values read from the cursor are only copied into the entity; the cursor is left open and
        // positioned for the caller.
        return entity;
    }

    /**
     * Refreshes an existing entity in place from the row, using the same column mapping as the
     * creating overload. Any field that gets assigned below is overwritten, so a NULL column sets
     * a boxed field back to null.
     */
    @Override
    public void readEntity(Cursor cursor, ContentInfo entity, int offset) {
        entity.contentID = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.contentName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.contentSuffix = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.contentSize = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.contentDesc = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        // Same text-to-boolean rule as above: only "true" in any case gives true.
        entity.isShared = Boolean.parseBoolean(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.contentType = cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6);
        entity.contentOrigin = cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7);
        entity.updateTime = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.commentCount = cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9);
        entity.thumbnailURL = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.bigthumbnailURL = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.presentURL = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.presentLURL = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.presentHURL = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);

        // Same tag conversion as the creating overload, now applied to an existing object.
        List<String> contentTAGList = cursor.isNull(offset + 15) ? null : tagListConverter.convertToEntityProperty(cursor.getString(offset + 15));
        // Unlike the other fields, contentTAGList is not cleared when the column is NULL. A
        // refreshed entity keeps its previous tags in that case.
        if (contentTAGList != null) {
            Object[] objects = contentTAGList.toArray();
            entity.contentTAGList = (String[]) objects;
        }

        entity.shareDoneeCount = cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16);
        entity.safestate = cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17);
        entity.transferstate = cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18);
        entity.isFocusContent = cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19);
        entity.updateShareTime = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.uploadTime = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.ETagOprType = cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22);
        entity.openType = cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23);
        entity.auditResult = cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24);
        entity.parentCatalogId = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.channel = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.geoLocFlag = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.digest = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        entity.version = cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
        entity.fileEtag = cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30);
        entity.fileVersion = cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31);
        entity.tombstoned = cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32);
        entity.proxyID = cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33);
        entity.moved = cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34);
        entity.midthumbnailURL = cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35);
        entity.owner = cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36);
        entity.modifier = cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37);
        entity.shareType = cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38);
        // Replaces the map reference with a newly parsed one, or null for a NULL column.
        entity.extInfo = cursor.isNull(offset + 39) ? null : extInfoConverter.convertToEntityProperty(cursor.getString(offset + 39));
        entity.exif = cursor.isNull(offset + 40) ? null : exifConverter.convertToEntityProperty(cursor.getString(offset + 40));
        // the sign column is read but not stored on the entity
        if (!cursor.isNull(offset + 41)) {
            cursor.getString(offset + 41);
        }
        entity.createTime = cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42);
        // resId is overwritten unconditionally, matching the NOT NULL column.
        entity.resId = cursor.getInt(offset + 43);
    }

    @Override
    public boolean hasKey(ContentInfo entity) {
        // An entity counts as having a key only when contentID is non-null. greenDAO never assigns
        // this key, so it must be set before an insert.
        return entity.contentID != null;
    }

    @Override
    protected final String updateKeyAfterInsert(ContentInfo entity, long rowId) {
        // rowId is ignored because the key is the text contentID supplied by the caller, not
        // SQLite's rowid. The same key is returned unchanged.
        return entity.contentID;
    }

    @Override
    public String getKey(ContentInfo entity) {
        // A null entity yields a null key instead of throwing, so callers can pass an absent
        // entity.
        if (entity != null) {
            return entity.contentID;
        } else {
            return null;
        }
    }


    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO these entities may be updated and refreshed through this
        // DAO.
        return true;
    }

}
