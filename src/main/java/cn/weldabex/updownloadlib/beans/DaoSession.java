/*
 * Builds the upload and download DAOs for one session. For each entity it clones the shared
 * DaoConfig from the passed map, gives the copy an identity scope of the requested type, builds
 * the DAO on that copy and registers it under its entity class. The configs must be ready before
 * the DAOs are built, because each DAO takes its config in its constructor.
 */
package cn.weldabex.updownloadlib.beans;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadInfoConfig;
    private final DaoConfig uploadInfoConfig;

    private final DownloadInfoBeanDao downloadInfoBeanDao;
    private final UploadInfoBeanDao uploadInfoBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same map. If the map lacks the DAO class, get() returns null and clone() throws.
        downloadInfoConfig = daoConfigMap.get(DownloadInfoBeanDao.class).clone();
        downloadInfoConfig.initIdentityScope(type);

        uploadInfoConfig = daoConfigMap.get(UploadInfoBeanDao.class).clone();
        uploadInfoConfig.initIdentityScope(type);

        downloadInfoBeanDao = new DownloadInfoBeanDao(downloadInfoConfig, this);
        uploadInfoBeanDao = new UploadInfoBeanDao(uploadInfoConfig, this);

        registerDao(DownloadInfoBean.class, downloadInfoBeanDao);
        registerDao(UploadInfoBean.class, uploadInfoBeanDao);
    }
    
    /**
     * Empties both identity caches, so the next load builds fresh objects from the rows.
     */
    public void clear() {
        downloadInfoConfig.clearIdentityScope();
        uploadInfoConfig.clearIdentityScope();
    }

    public DownloadInfoBeanDao getDownloadInfoBeanDao() {
        return downloadInfoBeanDao;
    }

    public UploadInfoBeanDao getUploadInfoBeanDao() {
        return uploadInfoBeanDao;
    }

}
