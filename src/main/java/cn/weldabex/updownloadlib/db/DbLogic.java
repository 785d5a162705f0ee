/*
 * Wraps the greenDAO DAOs for download and upload records with the queries the transfer code
 * needs. Both DAOs come from the session held by DbManager, so DbManager.init must run before a
 * DbLogic is built. Downloader stores its segment records with save and looks up, by file id (its
 * task id), the state-2 record to resume from. Upload records are filtered by group id and written
 * with insertOrReplace. The synchronized methods lock only the one DbLogic object, and each
 * Downloader builds its own.
 */
package cn.weldabex.updownloadlib.db;

import cn.weldabex.updownloadlib.beans.DownloadInfoBean;
import cn.weldabex.updownloadlib.beans.DownloadInfoBeanDao;
import cn.weldabex.updownloadlib.beans.UploadInfoBean;
import cn.weldabex.updownloadlib.beans.UploadInfoBeanDao;

import java.util.List;

public class DbLogic {
    private DownloadInfoBeanDao downloadInfoDao;
    private UploadInfoBeanDao uploadInfoDao;

    public DbLogic() {
        // getDaoSession throws NullPointerException when DbManager.init has not run, so
        // construction fails early.
        downloadInfoDao = DbManager.getInstance().getDaoSession().getDownloadInfoBeanDao();
        uploadInfoDao = DbManager.getInstance().getDaoSession().getUploadInfoBeanDao();
    }

    public synchronized void deleteAllDownloadInfo() {
        downloadInfoDao.deleteAll();
    }

    /**
     * Deletes row by row from a fresh query; an id with no records deletes nothing.
     */
    public void deleteAllDownloadInfoByFileId(String fileId) {
        List<DownloadInfoBean> results = findAllDownloadInfoByFileId(fileId);
        for (DownloadInfoBean downloadInfoBean : results) {
            downloadInfoDao.delete(downloadInfoBean);
        }
    }

    public void deleteDownloadInfo(DownloadInfoBean downloadInfo) {
        downloadInfoDao.delete(downloadInfo);
    }

    /**
     * Calls the synchronized findAllUploadInfo on the same lock, which Java lets the holding
     * thread re-enter.
     */
    public synchronized void deleteUploadInfoByGroupId(String groupId) {
        List<UploadInfoBean> results = findAllUploadInfo(groupId);

        for (UploadInfoBean uploadInfoBean : results) {
            uploadInfoDao.delete(uploadInfoBean);
        }
    }

    public List<DownloadInfoBean> findAllDownloadInfoByFileId(String fileId) {
        return downloadInfoDao.queryBuilder()
                .where(DownloadInfoBeanDao.Properties.FileId.eq(fileId)).list();
    }

    public List<DownloadInfoBean> findAllDownloadInfoByGropId(String groupId) {

        return downloadInfoDao.queryBuilder()
                .where(DownloadInfoBeanDao.Properties.GroupId.eq(groupId)).list();
    }

    public List<DownloadInfoBean> findAllDownloadInfoByGroup(String groupId) {

        return downloadInfoDao.queryBuilder()
                .where(DownloadInfoBeanDao.Properties.GroupId.eq(groupId)).list();
    }

    /**
     * Matches rows that Downloader.DownloadSegment saved with state 1 after its stream reached its
     * end; every saveState call also sets finished to true.
     */
    public List<DownloadInfoBean> findAllDownloadedInfoByFileId(String fileId) {
        return downloadInfoDao.queryBuilder()
                .where(DownloadInfoBeanDao.Properties.FileId.eq(fileId), DownloadInfoBeanDao.Properties.Finished.eq(true)
                        , DownloadInfoBeanDao.Properties.State.eq(1))
                .list();
    }

    /**
     * 查找所有未开始的任务
     */
    public synchronized List<UploadInfoBean> findAllNotStartYetTasks(String groupId) {
        List<UploadInfoBean> results = uploadInfoDao.queryBuilder()
                .where(UploadInfoBeanDao.Properties.GroupId.eq(groupId), UploadInfoBeanDao.Properties.Finished.eq(false))
                .list();

        return results;


    }

    public synchronized List<UploadInfoBean> findAllUploadInfo(String groupId) {

        return uploadInfoDao.queryBuilder()
                .where(UploadInfoBeanDao.Properties.GroupId.eq(groupId))
                .list();

    }

    public synchronized List<UploadInfoBean> findAllUploadInfoUnFinish(String groupId) {

        return uploadInfoDao.queryBuilder()
                .where(UploadInfoBeanDao.Properties.GroupId.eq(groupId), UploadInfoBeanDao.Properties.State.eq(false))
                .list();

    }

    /**
     * Returns the first row with state 2, or null when there is none. Downloader writes state 2
     * when a segment is stopped or fails, or when the probe in execute throws, and
     * Downloader.execute resumes from this row.
     */
    public DownloadInfoBean findFailedDownloadInfoByFileId(String fileId) {
        List<DownloadInfoBean> downloadInfos = downloadInfoDao.queryBuilder()
                .where(DownloadInfoBeanDao.Properties.FileId.eq(fileId), DownloadInfoBeanDao.Properties.Finished.eq(true)
                        , DownloadInfoBeanDao.Properties.State.eq(2))
                .list();

        if (downloadInfos != null && downloadInfos.size() > 0) {
            return downloadInfos.get(0);
        }
        return null;
    }

    public List<DownloadInfoBean> findGroupDownloadInfoByFileId(String groupId) {

        return downloadInfoDao.queryBuilder()
                .where(DownloadInfoBeanDao.Properties.GroupId.eq(groupId), DownloadInfoBeanDao.Properties.Finished.eq(true))
                .list();
    }

    public List<DownloadInfoBean> findGroupDownloadedInfoByFileId(String groupId) {
        return downloadInfoDao.queryBuilder()
                .where(DownloadInfoBeanDao.Properties.GroupId.eq(groupId), DownloadInfoBeanDao.Properties.Finished.eq(true)
                        , DownloadInfoBeanDao.Properties.State.eq(1))
                .list();
    }

    /**
     *从数据库判断当前上传任务是否存在
     * 该字段无唯一性
     */
    public UploadInfoBean findUplaodInfoByContentId(UploadInfoBean uploadInfoBean)
    {
        // limit(1) keeps unique() to at most one row when several share this content id and group;
        // no match gives null.
        return uploadInfoDao.queryBuilder()
                .where(UploadInfoBeanDao.Properties.ContentId.eq(uploadInfoBean.getContentId()),
                        UploadInfoBeanDao.Properties.GroupId.eq(uploadInfoBean.getGroupId()))
                .limit(1)
                .unique();


    }


    /**
     * Same lookup keyed by file path and group id, returning one match or null.
     */
    public synchronized UploadInfoBean findUploadInfoByFilePath(UploadInfoBean uploadInfoBean) {
        return uploadInfoDao.queryBuilder()
                .where(UploadInfoBeanDao.Properties.FilePath.eq(uploadInfoBean.getFilePath()),
                        UploadInfoBeanDao.Properties.GroupId.eq(uploadInfoBean.getGroupId()))
                .limit(1)
                .unique();
    }


    public void saveDownloadInfo(DownloadInfoBean downloadInfo) {
        // save inserts a bean without a key and updates one that has a key, so Downloader can save
        // the same segment bean again as its position changes.
        downloadInfoDao.save(downloadInfo);
    }

    public synchronized void saveUploadInfo(UploadInfoBean uploadInfoBean) {
        // insertOrReplace overwrites a row with the same key instead of failing on the duplicate.
        uploadInfoDao.insertOrReplace(uploadInfoBean);
    }


    public synchronized void updateUploadInfo(UploadInfoBean uploadInfoBean) {

        // Only an already stored id is updated; an unknown id does nothing, unlike saveUploadInfo,
        // which would insert it.
        UploadInfoBean info = uploadInfoDao.queryBuilder().where(UploadInfoBeanDao.Properties.Id.eq(uploadInfoBean.getId())).unique();
        if (info != null) {
            uploadInfoDao.update(uploadInfoBean);
        }
    }
}
