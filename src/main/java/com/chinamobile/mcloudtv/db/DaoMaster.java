/*
 * Holds the database schema at version 6 for five DAOs: the static methods create or drop all
 * their tables, the constructor registers each DAO class so newSession can build a DaoSession from
 * their configs, and the open helpers create the tables when the database is first made.
 * DevOpenHelper handles an upgrade by dropping every table and creating it again, so all stored
 * rows are lost.
 */
package com.chinamobile.mcloudtv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the master and to the open helpers; opening a database stored with a lower version
     * runs onUpgrade, so a change to any table's columns needs this raised.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DownloadFileUrlDao.createTable(db, ifNotExists);
        AIAlbumDao.createTable(db, ifNotExists);
        ContentInfoDao.createTable(db, ifNotExists);
        MsgDao.createTable(db, ifNotExists);
        MsgContentDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadFileUrlDao.dropTable(db, ifExists);
        AIAlbumDao.dropTable(db, ifExists);
        ContentInfoDao.dropTable(db, ifExists);
        MsgDao.dropTable(db, ifExists);
        MsgContentDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens the named database writable, creating it if absent, or dropping and recreating
        // every table if it was stored at a lower version.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap; a DAO left out here is missing
        // from every session built below.
        registerDaoClass(DownloadFileUrlDao.class);
        registerDaoClass(AIAlbumDao.class);
        registerDaoClass(ContentInfoDao.class);
        registerDaoClass(MsgDao.class);
        registerDaoClass(MsgContentDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to the Session identity scope; the overload below lets the caller choose it.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists false suffices because onCreate runs on a new database, and in
            // DevOpenHelper only right after every table was dropped.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true so a table absent from the old schema does not make the drop fail
            // before onCreate rebuilds everything.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
