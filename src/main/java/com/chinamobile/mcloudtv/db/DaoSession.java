/*
 * Holds one greenDAO session over the app's five entity tables. The constructor clones each
 * table's DaoConfig from the supplied map, gives each clone its own identity scope of the
 * requested type, builds the DAO on it and registers the DAO under its entity class. The map must
 * contain a config for every DAO class, or the get(...).clone() call throws. clear() drops the
 * cached entities held in all five identity scopes.
 */
package com.chinamobile.mcloudtv.db;

import com.chinamobile.mcloudtv.bean.DownloadFileUrl;
import com.chinamobile.mcloudtv.bean.net.common.AIAlbum;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.bean.net.json.push.MsgContent;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DownloadFileUrlDao downloadFileUrlDao;
    private final AIAlbumDao aIAlbumDao;
    private final ContentInfoDao contentInfoDao;
    private final MsgDao msgDao;
    private final MsgContentDao msgContentDao;
    private final DaoConfig downloadFileUrlDaoConfig;
    private final DaoConfig aIAlbumDaoConfig;
    private final DaoConfig contentInfoDaoConfig;
    private final DaoConfig msgDaoConfig;
    private final DaoConfig msgContentDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning lets this session's identity scope hold its own entity cache instead of sharing
        // the cache in the map's config.
        downloadFileUrlDaoConfig = daoConfigMap.get(DownloadFileUrlDao.class).clone();
        downloadFileUrlDaoConfig.initIdentityScope(type);

        aIAlbumDaoConfig = daoConfigMap.get(AIAlbumDao.class).clone();
        aIAlbumDaoConfig.initIdentityScope(type);

        contentInfoDaoConfig = daoConfigMap.get(ContentInfoDao.class).clone();
        contentInfoDaoConfig.initIdentityScope(type);

        msgDaoConfig = daoConfigMap.get(MsgDao.class).clone();
        msgDaoConfig.initIdentityScope(type);

        msgContentDaoConfig = daoConfigMap.get(MsgContentDao.class).clone();
        msgContentDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // takes its config at construction.
        downloadFileUrlDao = new DownloadFileUrlDao(downloadFileUrlDaoConfig, this);
        aIAlbumDao = new AIAlbumDao(aIAlbumDaoConfig, this);
        contentInfoDao = new ContentInfoDao(contentInfoDaoConfig, this);
        msgDao = new MsgDao(msgDaoConfig, this);
        msgContentDao = new MsgContentDao(msgContentDaoConfig, this);

        // Registering by entity class is what lets generic session calls find the DAO for a given
        // entity type.
        registerDao(DownloadFileUrl.class, downloadFileUrlDao);
        registerDao(AIAlbum.class, aIAlbumDao);
        registerDao(ContentInfo.class, contentInfoDao);
        registerDao(Msg.class, msgDao);
        registerDao(MsgContent.class, msgContentDao);
    }
    
    /**
     * Only the in-memory entity caches are emptied; rows in the database are not touched.
     */
    public void clear() {
        downloadFileUrlDaoConfig.clearIdentityScope();
        aIAlbumDaoConfig.clearIdentityScope();
        contentInfoDaoConfig.clearIdentityScope();
        msgDaoConfig.clearIdentityScope();
        msgContentDaoConfig.clearIdentityScope();
    }

    public DownloadFileUrlDao getDownloadFileUrlDao() {
        return downloadFileUrlDao;
    }

    public AIAlbumDao getAIAlbumDao() {
        return aIAlbumDao;
    }

    public ContentInfoDao getContentInfoDao() {
        return contentInfoDao;
    }

    public MsgDao getMsgDao() {
        return msgDao;
    }

    public MsgContentDao getMsgContentDao() {
        return msgContentDao;
    }

}
