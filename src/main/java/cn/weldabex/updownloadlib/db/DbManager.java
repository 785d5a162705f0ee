/*
 * Holds one process-wide greenDAO session over the "download.db" database that DbLogic draws its
 * DAOs from. init must run before getDaoSession. Later init calls return at once and keep the
 * first session, whatever context they pass.
 */
package cn.weldabex.updownloadlib.db;

import android.content.Context;

import cn.weldabex.updownloadlib.beans.DaoMaster;
import cn.weldabex.updownloadlib.beans.DaoSession;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class DbManager {
    private static DbManager instance;
    private static DaoSession daoSession;


    private DbManager(){

    }

    public static DbManager getInstance()
    {
        if(instance == null)
        {
            instance = new DbManager();
        }
        return instance;
    }

    public static void init(Context context)
    {
        if(daoSession != null)
        {
            return;
        }
        DatabaseOpenHelper helper = new DaoMaster.DevOpenHelper(context, "download.db", null);

         // getWritableDb opens or creates the database file here, on the calling thread.
         daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }


    public DaoSession getDaoSession()
    {
        if(daoSession == null)
        {
            throw new NullPointerException("你必须先调用INIT");
        }
        return daoSession;

    }

}
