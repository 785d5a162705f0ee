/*
 * Sets up one greenDAO session over the given database for five entity tables. For each table it
 * clones that table's config from the map and starts an identity scope of the requested type. It
 * then builds the table's DAO bound to this session and registers the DAO under its entity class.
 * The DAOs are exposed through getters, and clear() empties the scopes that were set up here.
 */
package com.chinamobile.caiyun.db;

import com.chinamobile.caiyun.bean.DownloadFileUrl;
import com.chinamobile.caiyun.bean.net.common.AIAlbum;
import com.chinamobile.caiyun.bean.net.json.push.Msg;
import com.chinamobile.caiyun.bean.net.json.push.MsgContent;
import com.chinamobile.caiyun.net.bean.ContentInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per table, each with its own cloned config and an identity scope of the requested
 * type.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each DAO is built once in the constructor, so every caller of one session gets the same
     * instance from its getter.
     */
    private final DownloadFileUrlDao downloadFileUrlDao;
    private final AIAlbumDao aIAlbumDao;
    private final ContentInfoDao contentInfoDao;
    private final MsgDao msgDao;
    private final MsgContentDao msgContentDao;

    /**
     * The configs are kept as fields because clear() needs them after construction to reach each
     * identity scope.
     */
    private final DaoConfig downloadFileUrlDaoConfig;
    private final DaoConfig aIAlbumDaoConfig;
    private final DaoConfig contentInfoDaoConfig;
    private final DaoConfig msgDaoConfig;
    private final DaoConfig msgContentDaoConfig;

    /**
     * daoConfigMap must hold an entry for each of the five DAO classes; a missing entry makes get
     * return null, and the clone call then throws a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of sharing the master's config
        // with other sessions.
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

        // Each config's identity scope is started above before its DAO is built here, so the DAO
        // is created with that scope already in place.
        downloadFileUrlDao = new DownloadFileUrlDao(downloadFileUrlDaoConfig, this);
        aIAlbumDao = new AIAlbumDao(aIAlbumDaoConfig, this);
        contentInfoDao = new ContentInfoDao(contentInfoDaoConfig, this);
        msgDao = new MsgDao(msgDaoConfig, this);
        msgContentDao = new MsgContentDao(msgContentDaoConfig, this);

        // Registering by entity class lets the base session's generic methods, such as insert or
        // delete, find the matching DAO from an entity object.
        registerDao(DownloadFileUrl.class, downloadFileUrlDao);
        registerDao(AIAlbum.class, aIAlbumDao);
        registerDao(ContentInfo.class, contentInfoDao);
        registerDao(Msg.class, msgDao);
        registerDao(MsgContent.class, msgContentDao);
    }
    
    /**
     * Empties every identity cache, so entities are read from the database again on the next
     * access.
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
