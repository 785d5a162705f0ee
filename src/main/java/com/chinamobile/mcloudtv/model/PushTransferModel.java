/*
 * Stores and reads transfer records (MsgContent rows) for the current family account through the
 * MsgContent DAO, using one lazily created shared instance. Both queries select rows not yet
 * loaded, newest Id first, and return an empty list rather than null when the query fails. The
 * unread query also marks what it returns as read in the database before handing it back. Query
 * and update methods close the DAO's database in a finally block.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.push.MsgContent;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.db.MsgContentDao;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class PushTransferModel {

    private static PushTransferModel instance = null;

    private PushTransferModel() {
    }

    public static PushTransferModel getmInstance() {
        if (instance == null) {
            instance = new PushTransferModel();
        }
        return instance;
    }

    public void deleteTranfer() {
        DbManager.getInstance().getMsgContentDao().deleteAll();
    }

    public void insterTranfer(MsgContent msgContent) {
        // insertOrReplace overwrites an existing row with the same key instead of failing.
        DbManager.getInstance().getMsgContentDao().insertOrReplace(msgContent);
    }

    public List<MsgContent> queryAllTranfer() {
        List<MsgContent> msgContentList = null;
        try {
            //获取当前的合家账号
            String account = getCurrentAccount();

            msgContentList = DbManager.getInstance().
                getMsgContentDao().queryBuilder().
                    where(MsgContentDao.Properties.IsLoaded.eq(false))
                .where(MsgContentDao.Properties.Account.eq(account))
                    .orderDesc(MsgContentDao.Properties.Id)
                    .list();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //释放数据库连接
            DbManager.getInstance()
                .getMsgContentDao()
                .
                    getDatabase()
                .close();
        }
        if (msgContentList == null) {
            msgContentList = new ArrayList<>();
        }
        return msgContentList;
    }

    /**
     * 查询所有未读消息
     * @return
     */
    public List<MsgContent> queryAllTranferUnRead() {
        List<MsgContent> msgContentList = null;
        try {

            msgContentList = DbManager.getInstance().
                getMsgContentDao().queryBuilder().
                    where(MsgContentDao.Properties.IsLoaded.eq(false))
                    .where(MsgContentDao.Properties.IsRead.eq(false))
                .where(MsgContentDao.Properties.Account.eq(getCurrentAccount()))
                .orderDesc(MsgContentDao.Properties.Id)
                .list();
            // Marking happens inside the query's try, so the rows come back already flagged read,
            // and a second call returns only rows added or reset since.
            markAsRead(msgContentList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //释放数据库连接
            DbManager.getInstance()
                .getMsgContentDao()
                .
                    getDatabase()
                .close();
        }
        if (msgContentList == null) {
            msgContentList = new ArrayList<>();
        }
        return msgContentList;
    }

    private void markAsRead(final List<MsgContent> msgContentList) {
        // A null list throws in the loop and is swallowed by the catch, so nothing is updated.
        // Otherwise updateInTx writes every row in one transaction, after which both this finally
        // and the caller's finally close the database.
        try {
            for (MsgContent msgContent : msgContentList) {
                msgContent.setRead(true);
            }
            DbManager.getInstance().getMsgContentDao().updateInTx(msgContentList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.getInstance()
                .getMsgContentDao()
                .
                    getDatabase()
                .close();
        }
    }

    public void updateTranfer(MsgContent msgContent) {
        try {
            // Single-row transactional update; any exception is only printed, so callers cannot
            // tell whether it was written.
            DbManager.getInstance().getMsgContentDao().updateInTx(msgContent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.getInstance()
                .getMsgContentDao()
                .
                    getDatabase()
                .close();
        }
    }

    /**
     * 获取当前的合家账号
     * @return String account
     */
    private String getCurrentAccount() {
        String account = null;
        CommonAccountInfo info = CommonUtil.getCommonAccountInfo();
        if (info != null) {
            account = info.getAccount();
        }
        return account;
    }
}
