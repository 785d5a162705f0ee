/*
 * Opens the greenDAO database through a singleton, optionally encrypted with SQLCipher, and hands
 * out one DAO per entity. initDB must run first to create the open helper. Each getXxxDao call
 * then opens the database, wraps it in a new DaoMaster and session, and returns that session's
 * DAO, so DAOs from separate calls never share an identity cache. If an encrypted open fails,
 * getDatabase converts the existing plain file with encrypt and retries once.
 */
package com.chinamobile.mcloudtv.db;

import android.content.Context;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.bean.DownloadFileUrl;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class DbManager {

    private static final String DEFAULT_NAME = "cache-db";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile DbManager ourInstance;
    private DaoMaster.DevOpenHelper helper;
    private String password;
    /**
     * Static, so it persists across initDB calls. The overloads without an isEncrypted parameter
     * leave the last value, or false if it was never set.
     */
    private static boolean isEncrypted;

    private DbManager() {}

    /**
     * Does nothing when the file does not exist. Otherwise it attaches a temporary file under the
     * key, copies the whole database into it with sqlcipher_export, and carries the schema version
     * across by hand. It then deletes the original and renames the copy into its place. A
     * RuntimeException deletes the temporary file and is rethrown, leaving the original untouched.
     */
    private static void encrypt(Context context, String dbName, String password) throws IOException {
        File originalFile = context.getDatabasePath(dbName);
        if (originalFile.exists()) {
            File newFile = File.createTempFile("sqlcipherutils", "tmp", context.getCacheDir());
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(originalFile.getAbsolutePath(), "", null, SQLiteDatabase.OPEN_READWRITE);
                db.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';", newFile.getAbsolutePath(), password));
                db.rawExecSQL("SELECT sqlcipher_export('encrypted')");
                db.rawExecSQL("DETACH DATABASE encrypted;");
                // The version is read from the original and written to the copy so that the open
                // helper sees the same schema version and does not run an upgrade.
                int version = db.getVersion();
                db.close();
                db = SQLiteDatabase.openDatabase(newFile.getAbsolutePath(), password, null, SQLiteDatabase.OPEN_READWRITE);
                db.setVersion(version);
                db.close();
            } catch (RuntimeException e) {
                newFile.delete();
                throw e;
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
            originalFile.delete();
            newFile.renameTo(originalFile);
        }
    }

    public static DbManager getInstance() {
        if (ourInstance == null) {
            synchronized (DbManager.class) {
                if (ourInstance == null) {
                    ourInstance = new DbManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Sets the helper, key and encryption flag; the helper does not open the database until a DAO
     * is requested.
     */
    public void initDB(Context context, String dbName, boolean isEncrypted, String password) {
        helper = new DaoMaster.DevOpenHelper(context, dbName);
        this.password = password;
        DbManager.isEncrypted = isEncrypted;
    }

    public void initDB(Context context, boolean isEncrypted, String password) {
        helper = new DaoMaster.DevOpenHelper(context, DEFAULT_NAME);
        this.password = password;
        DbManager.isEncrypted = isEncrypted;
    }

    /**
     * Leaves password and isEncrypted as set by any earlier call.
     */
    public void initDB(Context context, String dbName) {
        helper = new DaoMaster.DevOpenHelper(context, dbName);
    }

    public void initDB(Context context) {
        helper = new DaoMaster.DevOpenHelper(context, DEFAULT_NAME);
    }

    /**
     * Any exception from the encrypted open triggers conversion of the existing file. An
     * IOException from that conversion is only printed, and the second open still runs and can
     * throw to the caller.
     */
    private Database getDatabase() {
        Database database;
        if (isEncrypted) {
            try {
                database = this.helper.getEncryptedWritableDb(password);
            } catch (Exception e) {
                // 旧的未加密数据库先加密后再打开
                try {
                    encrypt(BootApplication.getAppContext(), this.helper.getDatabaseName(), "DB_KEY_PLACEHOLDER");
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                database = this.helper.getEncryptedWritableDb(password);
            }
        } else {
            database = this.helper.getWritableDb();
        }
        return database;
    }

    /**
     * A new DaoMaster and session are created on every call, so entities loaded through different
     * calls are separate objects.
     */
    public AIAlbumDao getAIAlbumDao() {
        Database database = getDatabase();
        DaoMaster master = new DaoMaster(database);
        return master.newSession().getAIAlbumDao();
    }

    public ContentInfoDao getContentInfoDao() {
        Database database = getDatabase();
        DaoMaster master = new DaoMaster(database);
        return master.newSession().getContentInfoDao();
    }

    public MsgDao getMsgDao() {
        Database database = getDatabase();
        DaoMaster master = new DaoMaster(database);
        return master.newSession().getMsgDao();
    }

    public MsgContentDao getMsgContentDao() {
        Database database = getDatabase();
        DaoMaster master = new DaoMaster(database);
        return master.newSession().getMsgContentDao();
    }

    public DownloadFileUrlDao getDownloadFileUrlDao() {
        Database database = getDatabase();
        DaoMaster master = new DaoMaster(database);
        return master.newSession().getDownloadFileUrlDao();
    }

    /**
     * 根据ContentID查询这个消息文件的下载地址
     */
    public DownloadFileUrl getDownloadFileUrl(String contentID){
        // Goes through the singleton, lists every row with this content ID and logs each one, then
        // asks for a unique result: null when there is no row, and a greenDAO exception when there
        // is more than one.
        QueryBuilder<DownloadFileUrl> queryBuilder = DbManager.getInstance().getDownloadFileUrlDao().queryBuilder().where(DownloadFileUrlDao.Properties.ContentID.eq(contentID));
        List<DownloadFileUrl> downloadList = queryBuilder.list();
        for(DownloadFileUrl temp : downloadList){
            TvLogger.d("dao id ="+temp.getContentID());
        }
        DownloadFileUrl downloadFileUrl = null;
        if(queryBuilder != null){
            downloadFileUrl = queryBuilder.unique();
        }
        return downloadFileUrl;
    }

}
