/*
 * Gives process-wide access to the local database through a lazily created singleton. One initDB
 * overload must run first to set the database name and, if wanted, encryption with a password.
 * Each DAO getter then opens the database, plain or encrypted, and wraps it in a fresh DaoMaster
 * and session. When an encrypted open throws, the existing file is assumed to be plain text. It is
 * copied into an encrypted file that replaces the original, and the open is tried once more.
 */
package com.chinamobile.caiyun.db;

import android.content.Context;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.bean.DownloadFileUrl;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.File;
import java.io.IOException;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class DbManager {

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DbManager instance = null;

    /**
     * Static while password is per instance; the singleton makes the two go together.
     */
    private static boolean encrypted;

    private String password;

    /**
     * Null until initDB runs; every DAO getter depends on it.
     */
    private DaoMaster.DevOpenHelper devOpenHelper;

    private DbManager() {

    }

    private Database openDatabase() {
        Database db;

        if (encrypted) {
            try {
                // Opens with the stored password; any exception is taken to mean the existing file
                // is not yet encrypted.
                db = devOpenHelper.getEncryptedWritableDb(password);
            } catch (Exception e) {
                try {
                    // An IOException from the migration is only printed. The second open below
                    // then either succeeds or throws to the caller.
                    migrateToEncrypted(CaiyunBootApplication.getAppContext(), devOpenHelper.getDatabaseName(), password);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                db = devOpenHelper.getEncryptedWritableDb(password);
            }
        } else {
            db = devOpenHelper.getWritableDb();
        }

        return db;
    }

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }

        return instance;
    }

    public AIAlbumDao getAIAlbumDao() {
        Database db = openDatabase();
        // Each call builds a new DaoMaster and session, so DAOs from separate calls do not share
        // an identity cache.
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        return daoSession.getAIAlbumDao();
    }

    public ContentInfoDao getContentInfoDao() {
        Database db = openDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        return daoSession.getContentInfoDao();
    }

    public DownloadFileUrl getDownloadFileUrl(String fileId){
        // Matches rows whose ContentID equals fileId. The loop only logs each match before
        // unique() runs the query a second time.
        QueryBuilder<DownloadFileUrl> qb =
                DbManager.getInstance().getDownloadFileUrlDao().queryBuilder()
                        .where(DownloadFileUrlDao.Properties.ContentID.eq(fileId));
        for (DownloadFileUrl detailTmp : qb.list()) {
            TvLogger.d("dao id =" + detailTmp.getContentID());
        }
        // unique() gives null for no match and throws if more than one row matches.
        return qb != null ? qb.unique() : null;
    }

    public DownloadFileUrlDao getDownloadFileUrlDao() {
        Database db = openDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        return daoSession.getDownloadFileUrlDao();
    }

    public MsgContentDao getMsgContentDao() {
        Database db = openDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        return daoSession.getMsgContentDao();
    }

    public MsgDao getMsgDao() {
        Database db = openDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        return daoSession.getMsgDao();
    }

    public void initDB(Context context) {
        // The single-argument and name-only overloads leave the encrypted flag and password as
        // they were.
        devOpenHelper = new DaoMaster.DevOpenHelper(context, "cache-caiyun-db");
    }

    public void initDB(Context context, String dbName) {
        devOpenHelper = new DaoMaster.DevOpenHelper(context, dbName);
    }

    public void initDB(Context context, String dbName, boolean encrypted, String password) {
        devOpenHelper = new DaoMaster.DevOpenHelper(context, dbName);
        this.password = password;
        DbManager.encrypted = encrypted;
    }

    public void initDB(Context context, boolean encrypted, String password) {
        devOpenHelper = new DaoMaster.DevOpenHelper(context, "cache-caiyun-db");
        this.password = password;
        DbManager.encrypted = encrypted;
    }

    /**
     * Convert an existing database (if it exists) to an encrypted one. This function will
     * check if the database exists, then call <code>sqlcipher_export</code> to export the
     * database to an encrypted one. The unencrypted database is then replaced by an encrypted
     * one when this function completes. In this manner, an existing database can be encrypted
     * in place.
     *
     * @param context      The current context
     * @param databaseName The name of the database to check.
     * @param password     The key for the encrypted database.
     */
    private static void migrateToEncrypted(Context context, final String databaseName, final String password) throws IOException {
        // Resolves the name to the app's standard database file location.
        final File databasePath = context.getDatabasePath(databaseName);

        // If no file exists, nothing is done, and the encrypted open that follows creates a new
        // database.
        if (databasePath.exists()) {
            // The encrypted copy is first built in a temporary file in the cache directory, so the
            // original stays intact until the export succeeds.
            File newDbFile = File.createTempFile("sqlcipherutils", "tmp", context.getCacheDir());
            SQLiteDatabase existingDb = SQLiteDatabase.openDatabase(databasePath.getAbsolutePath(), "",
                    null, SQLiteDatabase.OPEN_READWRITE);
            try {
                existingDb.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';", newDbFile.getAbsolutePath(), password));
                // sqlcipher_export copies every table and row from the main database into the
                // attached encrypted one.
                existingDb.rawExecSQL("SELECT sqlcipher_export('encrypted')");
                existingDb.rawExecSQL("DETACH DATABASE encrypted;");
            } catch (RuntimeException e) {
                // On failure the source is closed and the partial copy deleted before the
                // exception is passed on.
                existingDb.close();
                newDbFile.delete();
                throw e;
            }

            // The stored version is copied so that the open helper sees the same schema version
            // and does not treat the copied database as new or outdated.
            int version = existingDb.getVersion();
            existingDb.close();

            SQLiteDatabase newDb = SQLiteDatabase.openDatabase(newDbFile.getAbsolutePath(), password, null, SQLiteDatabase.OPEN_READWRITE);
            newDb.setVersion(version);
            newDb.close();

            // The plain file is deleted first so the encrypted copy can be moved into its place.
            databasePath.delete();
            newDbFile.renameTo(databasePath);
        }
    }
}
