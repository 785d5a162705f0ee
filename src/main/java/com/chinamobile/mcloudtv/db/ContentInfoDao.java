/*
 * Maps ContentInfo objects to and from the CONTENT_INFO SQLite table through greenDAO's
 * AbstractDao, keyed by the string contentID. Properties gives each of the 48 columns an ordinal
 * from 0 to 47. That ordinal is the column's position in the CREATE TABLE statement and its cursor
 * offset in both readEntity methods, and it is one less than its 1-based parameter index in both
 * bindValues methods, so all of these lists must change together. The three converter fields turn
 * the tag list, the extInfo map and the Exif object into TEXT on write and back into objects on
 * read. The table must exist, through createTable, before rows are written or read.
 */
package com.chinamobile.mcloudtv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.caiyun.net.bean.sharedgroup.Exif;
import com.chinamobile.mcloudtv.db.converter.ExifConverter;
import com.chinamobile.mcloudtv.db.converter.MapConverter;
import com.chinamobile.mcloudtv.db.converter.StringListConverter;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The AbstractDao type arguments fix the entity as ContentInfo and the key as String, so every
 * key-handling override below returns or reads the contentID text rather than a numeric SQLite
 * rowid.
 */
public class ContentInfoDao extends AbstractDao<ContentInfo, String> {

    /**
     * This is the bare table name; the SQL in createTable and dropTable spells it again in double
     * quotes, so a rename has to touch those strings as well.
     */
    public static final String TABLENAME = "CONTENT_INFO";

    /**
     * Properties of entity ContentInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only column whose primary-key flag is true; it becomes parameter 1 in
         * bindValues and cursor column offset + 0 in readKey and readEntity.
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
         * This column is declared as String even though the entity holds a List<String>, because
         * contentTAGListConverter stores the list as one TEXT value; queries on it therefore
         * compare against that stored text.
         */
        public final static Property ContentTAGList = new Property(15, String.class, "contentTAGList", false, "CONTENT_TAGLIST");
        public final static Property ShareDoneeCount = new Property(16, Integer.class, "shareDoneeCount", false, "SHARE_DONEE_COUNT");
        public final static Property Safestate = new Property(17, Integer.class, "safestate", false, "SAFESTATE");
        public final static Property Transferstate = new Property(18, Integer.class, "transferstate", false, "TRANSFERSTATE");
        public final static Property IsFocusContent = new Property(19, Integer.class, "isFocusContent", false, "IS_FOCUS_CONTENT");
        public final static Property UpdateShareTime = new Property(20, String.class, "updateShareTime", false, "UPDATE_SHARE_TIME");
        public final static Property UploadTime = new Property(21, String.class, "uploadTime", false, "UPLOAD_TIME");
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
         * The entity holds a Map<String, String> here, but the column type is String because
         * extInfoConverter stores the map as TEXT; ordinal 39 maps to bind parameter 40.
         */
        public final static Property ExtInfo = new Property(39, String.class, "extInfo", false, "EXT_INFO");
        /**
         * The entity holds an Exif object, stored as TEXT through exifConverter; ordinal 40 maps
         * to bind parameter 41 and cursor column offset + 40.
         */
        public final static Property Exif = new Property(40, String.class, "exif", false, "EXIF");
        public final static Property Sign = new Property(41, String.class, "sign", false, "SIGN");
        public final static Property CreateTime = new Property(42, String.class, "createTime", false, "CREATE_TIME");
        /**
         * int.class rather than Integer marks a primitive field; its column is INTEGER NOT NULL,
         * it is bound without a null check, and it is read without isNull.
         */
        public final static Property ResId = new Property(43, int.class, "resId", false, "RES_ID");
        public final static Property Path = new Property(44, String.class, "path", false, "PATH");
        /**
         * Like resId, this is a primitive int with a NOT NULL column, always bound at parameter 46
         * and read at offset + 45 with no null handling.
         */
        public final static Property CatalogType = new Property(45, int.class, "catalogType", false, "CATALOG_TYPE");
        public final static Property CloudId = new Property(46, String.class, "cloudId", false, "CLOUD_ID");
        /**
         * The last ordinal is 47, so a row spans 48 columns and the highest bind parameter is 48.
         */
        public final static Property Sort = new Property(47, String.class, "sort", false, "SORT");
    }

    /**
     * Turns the tag list into the TEXT bound at parameter 16 and turns that text back into a list
     * in both readEntity methods; the same instance serves every row.
     */
    private final StringListConverter contentTAGListConverter = new StringListConverter();
    /**
     * Converts the extInfo map for column EXT_INFO in both directions; it is called only when the
     * map or the column value is non-null.
     */
    private final MapConverter extInfoConverter = new MapConverter();
    /**
     * Converts the Exif object for column EXIF in both directions; a null object or a NULL column
     * skips the converter entirely.
     */
    private final ExifConverter exifConverter = new ExifConverter();

    /**
     * Builds the DAO from a DaoConfig alone, with no session passed to the superclass.
     */
    public ContentInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also passes the owning DaoSession to the superclass alongside the config.
     */
    public ContentInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals: a row read at offset 0 finds
        // CONTENT_ID at column 0 and SORT at column 47. Only CONTENT_ID, RES_ID and CATALOG_TYPE
        // are NOT NULL; every other column accepts NULL, which is what bindValues leaves for a
        // null field.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_INFO\" (" + //
                "\"CONTENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: contentID
                "\"CONTENT_NAME\" TEXT," + // 1: contentName
                "\"CONTENT_SUFFIX\" TEXT," + // 2: contentSuffix
                "\"CONTENT_SIZE\" INTEGER," + // 3: contentSize
                "\"CONTENT_DESC\" TEXT," + // 4: contentDesc
                "\"IS_SHARED\" TEXT," + // 5: isShared
                "\"CONTENT_TYPE\" INTEGER," + // 6: contentType
                "\"CONTENT_ORIGIN\" INTEGER," + // 7: contentOrigin
                "\"UPDATE_TIME\" TEXT," + // 8: updateTime
                "\"COMMENT_COUNT\" INTEGER," + // 9: commentCount
                "\"THUMBNAIL_URL\" TEXT," + // 10: thumbnailURL
                "\"BIGTHUMBNAIL_URL\" TEXT," + // 11: bigthumbnailURL
                "\"PRESENT_URL\" TEXT," + // 12: presentURL
                "\"PRESENT_LURL\" TEXT," + // 13: presentLURL
                "\"PRESENT_HURL\" TEXT," + // 14: presentHURL
                "\"CONTENT_TAGLIST\" TEXT," + // 15: contentTAGList
                "\"SHARE_DONEE_COUNT\" INTEGER," + // 16: shareDoneeCount
                "\"SAFESTATE\" INTEGER," + // 17: safestate
                "\"TRANSFERSTATE\" INTEGER," + // 18: transferstate
                "\"IS_FOCUS_CONTENT\" INTEGER," + // 19: isFocusContent
                "\"UPDATE_SHARE_TIME\" TEXT," + // 20: updateShareTime
                "\"UPLOAD_TIME\" TEXT," + // 21: uploadTime
                "\"ETAG_OPR_TYPE\" INTEGER," + // 22: ETagOprType
                "\"OPEN_TYPE\" INTEGER," + // 23: openType
                "\"AUDIT_RESULT\" INTEGER," + // 24: auditResult
                "\"PARENT_CATALOG_ID\" TEXT," + // 25: parentCatalogId
                "\"CHANNEL\" TEXT," + // 26: channel
                "\"GEO_LOC_FLAG\" TEXT," + // 27: geoLocFlag
                "\"DIGEST\" TEXT," + // 28: digest
                "\"VERSION\" TEXT," + // 29: version
                "\"FILE_ETAG\" INTEGER," + // 30: fileEtag
                "\"FILE_VERSION\" INTEGER," + // 31: fileVersion
                "\"TOMBSTONED\" INTEGER," + // 32: tombstoned
                "\"PROXY_ID\" TEXT," + // 33: proxyID
                "\"MOVED\" INTEGER," + // 34: moved
                "\"MIDTHUMBNAIL_URL\" TEXT," + // 35: midthumbnailURL
                "\"OWNER\" TEXT," + // 36: owner
                "\"MODIFIER\" TEXT," + // 37: modifier
                "\"SHARE_TYPE\" INTEGER," + // 38: shareType
                "\"EXT_INFO\" TEXT," + // 39: extInfo
                "\"EXIF\" TEXT," + // 40: exif
                "\"SIGN\" TEXT," + // 41: sign
                "\"CREATE_TIME\" TEXT," + // 42: createTime
                "\"RES_ID\" INTEGER NOT NULL ," + // 43: resId
                "\"PATH\" TEXT," + // 44: path
                "\"CATALOG_TYPE\" INTEGER NOT NULL ," + // 45: catalogType
                "\"CLOUD_ID\" TEXT," + // 46: cloudId
                "\"SORT\" TEXT);"); // 47: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true it
        // is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentInfo entity) {
        // Clearing first resets every parameter to NULL, so each field skipped below for being
        // null is written as NULL and never keeps a value bound for an earlier entity on the same
        // statement.
        stmt.clearBindings();

        // Parameter 1 is the primary key; if contentID is null it stays NULL, and the NOT NULL
        // constraint on CONTENT_ID then rejects the insert.
        String contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindString(1, contentID);
        }
 
        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(2, contentName);
        }
 
        String contentSuffix = entity.getContentSuffix();
        if (contentSuffix != null) {
            stmt.bindString(3, contentSuffix);
        }
 
        // A Long column binds directly with bindLong; a null contentSize leaves CONTENT_SIZE as
        // NULL instead of 0.
        Long contentSize = entity.getContentSize();
        if (contentSize != null) {
            stmt.bindLong(4, contentSize);
        }
 
        String contentDesc = entity.getContentDesc();
        if (contentDesc != null) {
            stmt.bindString(5, contentDesc);
        }
 
        String isShared = entity.getIsShared();
        if (isShared != null) {
            stmt.bindString(6, isShared);
        }
 
        // Integer fields are widened to long for bindLong, since SQLite stores both Integer and
        // Long fields as INTEGER.
        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(7, contentType);
        }
 
        Integer contentOrigin = entity.getContentOrigin();
        if (contentOrigin != null) {
            stmt.bindLong(8, contentOrigin);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(9, updateTime);
        }
 
        Integer commentCount = entity.getCommentCount();
        if (commentCount != null) {
            stmt.bindLong(10, commentCount);
        }
 
        String thumbnailURL = entity.getThumbnailURL();
        if (thumbnailURL != null) {
            stmt.bindString(11, thumbnailURL);
        }
 
        String bigthumbnailURL = entity.getBigthumbnailURL();
        if (bigthumbnailURL != null) {
            stmt.bindString(12, bigthumbnailURL);
        }
 
        String presentURL = entity.getPresentURL();
        if (presentURL != null) {
            stmt.bindString(13, presentURL);
        }
 
        String presentLURL = entity.getPresentLURL();
        if (presentLURL != null) {
            stmt.bindString(14, presentLURL);
        }
 
        String presentHURL = entity.getPresentHURL();
        if (presentHURL != null) {
            stmt.bindString(15, presentHURL);
        }
 
        // The list is converted to text only when non-null; for example, a tag list ends up as one
        // string at parameter 16, while a null list leaves CONTENT_TAGLIST NULL.
        List<String> contentTAGList = entity.getContentTAGList();
        if (contentTAGList != null) {
            stmt.bindString(16, contentTAGListConverter.convertToDatabaseValue(contentTAGList));
        }
 
        Integer shareDoneeCount = entity.getShareDoneeCount();
        if (shareDoneeCount != null) {
            stmt.bindLong(17, shareDoneeCount);
        }
 
        Integer safestate = entity.getSafestate();
        if (safestate != null) {
            stmt.bindLong(18, safestate);
        }
 
        Integer transferstate = entity.getTransferstate();
        if (transferstate != null) {
            stmt.bindLong(19, transferstate);
        }
 
        Integer isFocusContent = entity.getIsFocusContent();
        if (isFocusContent != null) {
            stmt.bindLong(20, isFocusContent);
        }
 
        String updateShareTime = entity.getUpdateShareTime();
        if (updateShareTime != null) {
            stmt.bindString(21, updateShareTime);
        }
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(22, uploadTime);
        }
 
        // The local variable takes the getter's capitalized spelling; this binds parameter 23 for
        // ordinal 22.
        Integer ETagOprType = entity.getETagOprType();
        if (ETagOprType != null) {
            stmt.bindLong(23, ETagOprType);
        }
 
        Integer openType = entity.getOpenType();
        if (openType != null) {
            stmt.bindLong(24, openType);
        }
 
        Integer auditResult = entity.getAuditResult();
        if (auditResult != null) {
            stmt.bindLong(25, auditResult);
        }
 
        String parentCatalogId = entity.getParentCatalogId();
        if (parentCatalogId != null) {
            stmt.bindString(26, parentCatalogId);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(27, channel);
        }
 
        String geoLocFlag = entity.getGeoLocFlag();
        if (geoLocFlag != null) {
            stmt.bindString(28, geoLocFlag);
        }
 
        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(29, digest);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(30, version);
        }
 
        Long fileEtag = entity.getFileEtag();
        if (fileEtag != null) {
            stmt.bindLong(31, fileEtag);
        }
 
        Long fileVersion = entity.getFileVersion();
        if (fileVersion != null) {
            stmt.bindLong(32, fileVersion);
        }
 
        Integer tombstoned = entity.getTombstoned();
        if (tombstoned != null) {
            stmt.bindLong(33, tombstoned);
        }
 
        String proxyID = entity.getProxyID();
        if (proxyID != null) {
            stmt.bindString(34, proxyID);
        }
 
        Integer moved = entity.getMoved();
        if (moved != null) {
            stmt.bindLong(35, moved);
        }
 
        String midthumbnailURL = entity.getMidthumbnailURL();
        if (midthumbnailURL != null) {
            stmt.bindString(36, midthumbnailURL);
        }
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(37, owner);
        }
 
        String modifier = entity.getModifier();
        if (modifier != null) {
            stmt.bindString(38, modifier);
        }
 
        Integer shareType = entity.getShareType();
        if (shareType != null) {
            stmt.bindLong(39, shareType);
        }
 
        // A non-null map is converted to text and bound at parameter 40; a null map keeps EXT_INFO
        // NULL.
        Map<String, String> extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(40, extInfoConverter.convertToDatabaseValue(extInfo));
        }
 
        // A non-null Exif is converted and bound at parameter 41; a null Exif keeps EXIF NULL.
        Exif exif = entity.getExif();
        if (exif != null) {
            stmt.bindString(41, exifConverter.convertToDatabaseValue(exif));
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(42, sign);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(43, createTime);
        }
        // resId is bound unconditionally because it is a primitive int and its column is NOT NULL;
        // a field left at its default is written as 0.
        stmt.bindLong(44, entity.getResId());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(45, path);
        }
        // catalogType is also bound unconditionally at parameter 46, the ordinal 45 plus one.
        stmt.bindLong(46, entity.getCatalogType());
 
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(47, cloudId);
        }
 
        // sort is the last parameter, 48; adding a column after it means a new parameter 49 here,
        // in the SQLiteStatement overload, in createTable and in both readEntity methods.
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(48, sort);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentInfo entity) {
        // This overload takes Android's SQLiteStatement instead of greenDAO's DatabaseStatement
        // but binds the same 48 parameters in the same order; any change to one overload must be
        // copied to the other or the two paths will write different rows.
        stmt.clearBindings();

        // As in the other overload, a null contentID leaves parameter 1 NULL and the NOT NULL
        // primary key rejects the insert.
        String contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindString(1, contentID);
        }
 
        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(2, contentName);
        }
 
        String contentSuffix = entity.getContentSuffix();
        if (contentSuffix != null) {
            stmt.bindString(3, contentSuffix);
        }
 
        Long contentSize = entity.getContentSize();
        if (contentSize != null) {
            stmt.bindLong(4, contentSize);
        }
 
        String contentDesc = entity.getContentDesc();
        if (contentDesc != null) {
            stmt.bindString(5, contentDesc);
        }
 
        String isShared = entity.getIsShared();
        if (isShared != null) {
            stmt.bindString(6, isShared);
        }
 
        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(7, contentType);
        }
 
        Integer contentOrigin = entity.getContentOrigin();
        if (contentOrigin != null) {
            stmt.bindLong(8, contentOrigin);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(9, updateTime);
        }
 
        Integer commentCount = entity.getCommentCount();
        if (commentCount != null) {
            stmt.bindLong(10, commentCount);
        }
 
        String thumbnailURL = entity.getThumbnailURL();
        if (thumbnailURL != null) {
            stmt.bindString(11, thumbnailURL);
        }
 
        String bigthumbnailURL = entity.getBigthumbnailURL();
        if (bigthumbnailURL != null) {
            stmt.bindString(12, bigthumbnailURL);
        }
 
        String presentURL = entity.getPresentURL();
        if (presentURL != null) {
            stmt.bindString(13, presentURL);
        }
 
        String presentLURL = entity.getPresentLURL();
        if (presentLURL != null) {
            stmt.bindString(14, presentLURL);
        }
 
        String presentHURL = entity.getPresentHURL();
        if (presentHURL != null) {
            stmt.bindString(15, presentHURL);
        }
 
        // The tag list goes through the same converter instance as in the DatabaseStatement
        // overload, so both paths store identical text.
        List<String> contentTAGList = entity.getContentTAGList();
        if (contentTAGList != null) {
            stmt.bindString(16, contentTAGListConverter.convertToDatabaseValue(contentTAGList));
        }
 
        Integer shareDoneeCount = entity.getShareDoneeCount();
        if (shareDoneeCount != null) {
            stmt.bindLong(17, shareDoneeCount);
        }
 
        Integer safestate = entity.getSafestate();
        if (safestate != null) {
            stmt.bindLong(18, safestate);
        }
 
        Integer transferstate = entity.getTransferstate();
        if (transferstate != null) {
            stmt.bindLong(19, transferstate);
        }
 
        Integer isFocusContent = entity.getIsFocusContent();
        if (isFocusContent != null) {
            stmt.bindLong(20, isFocusContent);
        }
 
        String updateShareTime = entity.getUpdateShareTime();
        if (updateShareTime != null) {
            stmt.bindString(21, updateShareTime);
        }
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(22, uploadTime);
        }
 
        Integer ETagOprType = entity.getETagOprType();
        if (ETagOprType != null) {
            stmt.bindLong(23, ETagOprType);
        }
 
        Integer openType = entity.getOpenType();
        if (openType != null) {
            stmt.bindLong(24, openType);
        }
 
        Integer auditResult = entity.getAuditResult();
        if (auditResult != null) {
            stmt.bindLong(25, auditResult);
        }
 
        String parentCatalogId = entity.getParentCatalogId();
        if (parentCatalogId != null) {
            stmt.bindString(26, parentCatalogId);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(27, channel);
        }
 
        String geoLocFlag = entity.getGeoLocFlag();
        if (geoLocFlag != null) {
            stmt.bindString(28, geoLocFlag);
        }
 
        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(29, digest);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(30, version);
        }
 
        Long fileEtag = entity.getFileEtag();
        if (fileEtag != null) {
            stmt.bindLong(31, fileEtag);
        }
 
        Long fileVersion = entity.getFileVersion();
        if (fileVersion != null) {
            stmt.bindLong(32, fileVersion);
        }
 
        Integer tombstoned = entity.getTombstoned();
        if (tombstoned != null) {
            stmt.bindLong(33, tombstoned);
        }
 
        String proxyID = entity.getProxyID();
        if (proxyID != null) {
            stmt.bindString(34, proxyID);
        }
 
        Integer moved = entity.getMoved();
        if (moved != null) {
            stmt.bindLong(35, moved);
        }
 
        String midthumbnailURL = entity.getMidthumbnailURL();
        if (midthumbnailURL != null) {
            stmt.bindString(36, midthumbnailURL);
        }
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(37, owner);
        }
 
        String modifier = entity.getModifier();
        if (modifier != null) {
            stmt.bindString(38, modifier);
        }
 
        Integer shareType = entity.getShareType();
        if (shareType != null) {
            stmt.bindLong(39, shareType);
        }
 
        // extInfo is converted to text for parameter 40 only when the map is non-null.
        Map<String, String> extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(40, extInfoConverter.convertToDatabaseValue(extInfo));
        }
 
        // Exif is converted for parameter 41 only when non-null.
        Exif exif = entity.getExif();
        if (exif != null) {
            stmt.bindString(41, exifConverter.convertToDatabaseValue(exif));
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(42, sign);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(43, createTime);
        }
        // The primitive resId is always bound, with no null branch, at parameter 44.
        stmt.bindLong(44, entity.getResId());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(45, path);
        }
        // The primitive catalogType is always bound at parameter 46.
        stmt.bindLong(46, entity.getCatalogType());
 
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(47, cloudId);
        }
 
        // sort fills the final parameter, 48, matching the last column in createTable.
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(48, sort);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it sits exactly at offset; with offset
        // 10, for example, contentID is read from cursor column 10. A NULL value there yields a
        // null key rather than an empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContentInfo readEntity(Cursor cursor, int offset) {
        // Each constructor argument reads cursor column offset plus its ordinal, so with offset 0
        // contentID comes from column 0 and sort from column 47. Every nullable column is tested
        // with isNull so that SQL NULL becomes a Java null instead of 0 or an empty value, and the
        // arguments are passed positionally in ordinal order.
        ContentInfo entity = new ContentInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contentID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contentName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contentSuffix
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // contentSize
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contentDesc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isShared
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // contentType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // contentOrigin
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updateTime
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // commentCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // thumbnailURL
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bigthumbnailURL
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // presentURL
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // presentLURL
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // presentHURL
            cursor.isNull(offset + 15) ? null : contentTAGListConverter.convertToEntityProperty(cursor.getString(offset + 15)), // contentTAGList
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // shareDoneeCount
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // safestate
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // transferstate
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // isFocusContent
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // updateShareTime
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // uploadTime
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // ETagOprType
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // openType
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // auditResult
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // parentCatalogId
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // channel
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // geoLocFlag
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // digest
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // version
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // fileEtag
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // fileVersion
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // tombstoned
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // proxyID
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // moved
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // midthumbnailURL
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // owner
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // modifier
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // shareType
            cursor.isNull(offset + 39) ? null : extInfoConverter.convertToEntityProperty(cursor.getString(offset + 39)), // extInfo
            cursor.isNull(offset + 40) ? null : exifConverter.convertToEntityProperty(cursor.getString(offset + 40)), // exif
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // sign
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // createTime
            cursor.getInt(offset + 43), // resId
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // path
            cursor.getInt(offset + 45), // catalogType
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // cloudId
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47) // sort
        );
        // The new entity holds all 48 fields exactly as read from the current cursor row.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContentInfo entity, int offset) {
        // This overload refills an existing entity in place, using the same offset arithmetic as
        // the constructor path; every setter runs, so a field whose column is NULL is overwritten
        // with null rather than keeping its old value.
        entity.setContentID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContentName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContentSuffix(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContentSize(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setContentDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsShared(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContentType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setContentOrigin(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCommentCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setThumbnailURL(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBigthumbnailURL(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPresentURL(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPresentLURL(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPresentHURL(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // The tag list is rebuilt from text through the converter only when the column is
        // non-NULL; otherwise the field is set to null.
        entity.setContentTAGList(cursor.isNull(offset + 15) ? null : contentTAGListConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setShareDoneeCount(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setSafestate(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setTransferstate(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setIsFocusContent(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setUpdateShareTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUploadTime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setETagOprType(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setOpenType(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setAuditResult(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setParentCatalogId(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setChannel(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setGeoLocFlag(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setDigest(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setVersion(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setFileEtag(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
        entity.setFileVersion(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setTombstoned(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setProxyID(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setMoved(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setMidthumbnailURL(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setOwner(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setModifier(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setShareType(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        // The extInfo map is rebuilt from EXT_INFO text only when that column is non-NULL.
        entity.setExtInfo(cursor.isNull(offset + 39) ? null : extInfoConverter.convertToEntityProperty(cursor.getString(offset + 39)));
        // The Exif object is rebuilt from EXIF text only when that column is non-NULL.
        entity.setExif(cursor.isNull(offset + 40) ? null : exifConverter.convertToEntityProperty(cursor.getString(offset + 40)));
        entity.setSign(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setCreateTime(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        // resId is read with no isNull check because its column is NOT NULL and the field is a
        // primitive int.
        entity.setResId(cursor.getInt(offset + 43));
        entity.setPath(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        // catalogType, like resId, is a primitive read directly from a NOT NULL column.
        entity.setCatalogType(cursor.getInt(offset + 45));
        entity.setCloudId(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        // The last column sits at offset + 47; a cursor that ends before it would not reach this
        // value.
        entity.setSort(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ContentInfo entity, long rowId) {
        // The rowId from SQLite is ignored because the key is the contentID text already on the
        // entity; the same string is returned unchanged after insert.
        return entity.getContentID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ContentInfo entity) {
        // A null entity yields a null key instead of failing; otherwise the key is the entity's
        // contentID.
        if(entity != null) {
            return entity.getContentID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ContentInfo entity) {
        // The entity counts as keyed whenever contentID is non-null, and an empty string still
        // counts as a key here.
        return entity.getContentID() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update stored rows from a changed entity, matched by
        // the contentID key, instead of treating rows as insert-only.
        return true;
    }
    
}
