/*
 * Keeps push messages for the current family account in the Msg table, and answers whether a given
 * content id still belongs to a message marked new. insertMsgByPushMsg parses a push JSON string
 * and stores it. queryAllMsgListByNewFlag then loads the new-flag messages once into the cached
 * msgList, which isNewFlag and the updateNewFlagBy methods read and change. Storing a new push
 * clears that cache so the next load sees it. Read-state updates either query the five newest
 * unread rows afresh or walk the cache, parse each message's text-info JSON, and write matches
 * back; the query methods and update(Msg) close the DAO's database in a finally block.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.bean.net.json.push.MsgTxtInfo;
import com.chinamobile.mcloudtv.bean.net.json.push.Msgpar;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.db.MsgDao;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class PushMessageListModel {

    /**
     * Shared instance created on the first getInstance call; insertMsgByPushMsg reaches the cache
     * through it, so all callers see one msgList.
     */
    private static PushMessageListModel instance = null;
    //获取正在订阅的Subscription对象
    private Subscription subscription;
    /**
     * 保存本地存储msg集合
     */
    private List<Msg> msgList = null;

    /**
     * 获取当前登录的合家账号
     * @return
     */
    private String getCurrentAccount() {
        // Empty string, not null, when no account info is available, so the account filter then
        // matches only rows whose account is empty.
        String account = "";
        CommonAccountInfo info = CommonUtil.getCommonAccountInfo();
        if (info != null) {
            account = info.getAccount();
        }
        return account;
    }

    /**
     * Creates the instance on first call and returns that same object on every later call.
     */
    public static PushMessageListModel getInstance() {
        if (instance == null) {
            instance = new PushMessageListModel();
        }
        return instance;
    }

    /**
     * 清空消息集合
     */
    public void clreanMsgList() {
        // Setting the field to null, not just emptying it, is what makes queryAllMsgListByNewFlag
        // reload from the database, since it only queries while msgList is null.
        if (msgList != null) {
            msgList.clear();
            msgList = null;
        }
    }

    /**
     * 删除所有的Msg
     */
    public void deleteAllMsgList() {
        // Removes the rows of every account, not only the current one.
        DbManager.getInstance().getMsgDao().deleteAll();
    }

    /**
     * 保存msg
     * @param msg
     */
    public void insert(Msg msg) {
        DbManager.getInstance().getMsgDao().insert(msg);
    }

    /**
     * 通过推送信息 入库信息
     * @param json
     */
    public void insertMsgByPushMsg(String json){
        Gson gson = new Gson();
        try {
            TvLogger.d("json = "+json);
            // A parse failure lands in the catch, which only prints the stack trace, and the
            // finally block still closes the database.
            Msg msg = gson.fromJson(json,Msg.class);
            if (msg != null) {
                //标示为未读状态
                msg.setIsRead(false);
                // The new flag is set too, so the stored message is picked up by
                // queryAllMsgListByNewFlag and counted by isNewFlag.
                msg.setIsNewFlag(true);
                Msgpar msgpar = msg.getMsg_par();
                if (msgpar != null) {
                    // Only messages whose msg_txtid is the string "1" are stored and invalidate
                    // the cache; any other value, or a missing Msgpar, leaves both untouched.
                    if ("1".equals(msgpar.getMsg_txtid())) {
                        //入库
                        DbManager.getInstance().getMsgDao().insertOrReplace(msg);
                        //清空集合
                        PushMessageListModel.getInstance().clreanMsgList();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            DbManager.getInstance().getMsgDao().
                getDatabase().close();
        }
    }

    /**
     * 根据通内容id判断是否是新消息
     * @param contentId 内容id
     * @return true:如果是新消息，包含在消息中，false:不包含在消息中
     */
    public boolean isNewFlag(String contentId) {
        // Reads only the cached list, so it returns false until queryAllMsgListByNewFlag or an
        // updateNewFlagBy method has loaded it. It also returns false for cached messages whose
        // new flag was cleared, because parseMsgTxtInfo skips them.
        return hasNewPhotoInList(contentId, msgList);
    }

    /**
     * 查询所有未读消息
     * @return
     */
    public List<Msg> queryAllMsgList() {
        // This local list shadows the cached field, which this method never touches; the result is
        // null if the account lookup or the query throws.
        List<Msg> msgList = null;
        try {
            //获取当前的合家账号
            String account = CommonUtil.getCommonAccountInfo().getAccount();
            msgList = DbManager.getInstance().
                getMsgDao().queryBuilder().where(MsgDao.Properties.IsRead.eq(false))
                    .where(MsgDao.Properties.Account.eq(account))
                    .orderDesc(MsgDao.Properties.Id).limit(5).list();
            // The query keeps at most the five newest unread rows of the current account by
            // descending Id, so callers never see older unread messages.
            if (msgList != null) {
                TvLogger.d( "query All MsgList size =" + msgList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            //释放数据库连接
            DbManager.getInstance().getMsgDao().
                getDatabase().close();
        }
        return msgList;
    }

    /**
     * 查询当前账号带新消息标记的消息，缓存到msgList中
     *
     */
    public void queryAllMsgListByNewFlag() {
        // The list is created before the query runs, so if the query fails the cache stays an
        // empty non-null list, and later calls skip the query until clreanMsgList resets it to
        // null.
        if (msgList == null) {
            try {
                msgList = new ArrayList<Msg>();
                //获取当前合家亲的账号
                String account = getCurrentAccount();
                // This local list shadows the field, which is why the copy below writes through
                // this.msgList.
                List<Msg> msgList=
                    DbManager.getInstance().
                        getMsgDao().queryBuilder().where(MsgDao.Properties.IsNewFlag.eq(true))
                        .where(MsgDao.Properties.Account.eq(account))
                        .list();
                if (msgList != null) {
                    this.msgList.addAll(msgList);
                    TvLogger.d( "msgList size =" + this.msgList.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                //释放数据库连接
                DbManager.getInstance().getMsgDao().
                    getDatabase().close();
            }
        }
    }

    public void unSubscribe() {
        if (subscription != null && subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * 选择图片，标记照片为已读状态
     * @param photoId 图片id
     */
    public void updaeIsReadByPhotoId(String photoId) {
        // Walks only the up to five messages from queryAllMsgList and writes each match separately
        // through update. Unlike updateIsReadByPhotoId, it leaves the new flag set to true.
        try {
            List<Msg> msgList = queryAllMsgList();
            if (msgList != null) {
                for (Msg msg : msgList) {
                    MsgTxtInfo msgTxtInfo = parseMsgTxtInfo(msg);
                    if (msgTxtInfo != null && msgTxtInfo.getPhotoID() != null && photoId.equals(msgTxtInfo.getPhotoID())) {
                        msg.setIsRead(true);
                        msg.setIsNewFlag(true);
                        update(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择照片，标记照片为已读状态
     * @param msgContent 解析后消息实体
     */
    public void updataAllMsgListByMsg(Msg msgContent) {
        // Takes the photo id from the parsed text info of msgContent. If msgContent has no new
        // flag or no photo id, parseMsgTxtInfo yields nothing and the method returns before
        // touching the database.
        List<Msg> msgList = queryAllMsgList();
        List<Msg> updateMsgList = new ArrayList<>();
        if (msgList != null && msgContent != null) {
            MsgTxtInfo info = parseMsgTxtInfo(msgContent);
            String srcPhotoId = info == null ? null : info.getPhotoID();
            if (StringUtil.isEmpty(srcPhotoId)) {
                return;
            }
            // Example: if msgContent carries photo id p1 and two of the five queried messages also
            // carry p1, both get isRead true and are written in one updateInTx batch, with their
            // new flag unchanged.
            for (Msg msg : msgList) {
                TvLogger.d("msg isRead = " + msg.getIsRead());
                info = parseMsgTxtInfo(msg);
                String keyPhoneId = info == null ? null : info.getPhotoID();
                if (StringUtil.isEmpty(keyPhoneId)) {
                    continue;
                }
                else if (srcPhotoId.equals(keyPhoneId)) {
                    msg.setIsRead(true);
                    updateMsgList.add(msg);
                }
            }
            // Runs even when nothing matched, in which case an empty list is passed to updateInTx.
            try {
                //更新入库
                DbManager.getInstance().getMsgDao().updateInTx(updateMsgList);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //释放数据库连接
                DbManager.getInstance().getMsgDao().
                    getDatabase().close();
            }
            updateMsgList.clear();
        }
    }

    /**
     * 对消息实体更新
     * @param msgContent 消息实体
     */
    public void update(Msg msgContent) {
        try {
            // Writes one message in its own transaction and closes the database each time, so the
            // loops below close it once per matching message.
            DbManager.getInstance().getMsgDao().updateInTx(new Msg[]{msgContent});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.getInstance().getMsgDao().
                getDatabase().close();
        }
    }

    /**
     * 更新消息实体isRead
     * 选择图片，标记照片为已读状态
     * @param contentId 图片id
     */
    public void updateIsReadByPhotoId(final String contentId) {
        try {
            // Uses the same five-message query as updaeIsReadByPhotoId, but matches also lose
            // their new flag. A null result from queryAllMsgList ends in the catch block with no
            // update.
            List<Msg> msgList = queryAllMsgList();
            for (Msg msg : msgList) {
                TvLogger.d( "updateNewFlagByPhotoId = " + msgList.size());
                if (msg != null) {
                    MsgTxtInfo msgTxtInfo = parseMsgTxtInfo(msg);
                    if (msgTxtInfo != null && msgTxtInfo.getPhotoID() != null) {
                        if (contentId.equals(msgTxtInfo.getPhotoID())) {
                            msg.setIsRead(true);
                            msg.setIsNewFlag(false);
                            //更新数据库
                            update(msg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新消息集合
     * @param msgList
     */
    public void updateMsgList(List<Msg> msgList) {
        //更新入库
        DbManager.getInstance().getMsgDao().updateInTx(msgList);
    }

    /**
     * 根据通内容id,标记为已读，清除newFlag标记
     * @param contentId 内容id
     */
    public void updateNewFlagByContentId(String contentId) {
        // Loads the cache first if it is null. Then each cached message whose upContentIDs contain
        // contentId is marked read, loses its new flag in the cached object as well, and is
        // written through update.
        queryAllMsgListByNewFlag();
        if (msgList != null) {
            try {
                for (Msg msg : msgList) {
                    if (msg != null) {
                        MsgTxtInfo msgTxtInfo = parseMsgTxtInfo(msg);
                        if (msgTxtInfo != null) {
                            List<String> contentIdList = msgTxtInfo.getUpContentIDs();
                            if (contentIdList != null) {
                                // If the same id appears twice in one message's list, update runs
                                // once per occurrence.
                                for (String strID : contentIdList) {
                                    if (contentId.equals(strID)) {
                                        TvLogger.d("contentID ="  + contentId);
                                        TvLogger.d("bd id ="  + strID);
                                        msg.setIsRead(true);
                                        msg.setIsNewFlag(false);
                                        //更新数据库
                                        update(msg);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据通内容id,标记为已读，清除newFlag标记
     * @param contentId 内容id
     */
    public void updateNewFlagByPhotoId(String contentId) {
        // Matches on the single photo id, not the upContentIDs list used by
        // updateNewFlagByContentId. Because the cached object's new flag is cleared, later
        // isNewFlag calls skip that message without a reload.
        if (msgList == null) {
            queryAllMsgListByNewFlag();
        }
        try {
            for (Msg msg : msgList) {
                TvLogger.d( "updateNewFlagByPhotoId = " + msgList.size());
                if (msg != null) {
                    MsgTxtInfo msgTxtInfo = parseMsgTxtInfo(msg);
                    if (msgTxtInfo != null && msgTxtInfo.getPhotoID() != null) {
                        if (contentId.equals(msgTxtInfo.getPhotoID())) {
                            msg.setIsRead(true);
                            msg.setIsNewFlag(false);
                            //更新数据库
                            update(msg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据图片id判断图集中是否存在未读图片
     * @param contentId 图片id
     * @param msgList 本地消息集合
     * @return true:如果是新消息，包含在消息中，false:不包含在消息中
     */
    private boolean hasNewPhotoInList(String contentId, List<Msg> msgList) {
        // Stops at the first message whose parsed upContentIDs contain contentId while its new
        // flag is set. Any exception, such as a null Msgpar or malformed text info, is logged and
        // gives false.
        boolean isHasNewPhotoInList = false;
        try {
            if (msgList != null && msgList.size() > 0) {
                for (Msg msg : msgList) {
                    if (msg != null) {
                        MsgTxtInfo msgTxtInfo = parseMsgTxtInfo(msg);
                        if (msgTxtInfo != null) {
                            isHasNewPhotoInList = isNewPhoto(msg, contentId, msgTxtInfo.getUpContentIDs());
                            if (isHasNewPhotoInList) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            TvLogger.e("PushMessageListModel", e.getMessage());
        }
        return isHasNewPhotoInList;
    }

    /**
     * Returns null for messages without the new flag or with empty text info, so every caller
     * skips those. The text info is itself a JSON string parsed with Gson; a null Msgpar or
     * malformed JSON throws to the caller.
     */
    private MsgTxtInfo parseMsgTxtInfo(Msg msg) {
        MsgTxtInfo msgTxtInfo = null;
        if (msg != null && msg.getIsNewFlag()) {
            String txtinfo = msg.getMsg_par().getMsg_txtinfo();
            if (!StringUtil.isEmpty(txtinfo)) {
                Gson gson = new Gson();
                msgTxtInfo = gson.fromJson(txtinfo, MsgTxtInfo.class);
            }
        }
        return msgTxtInfo;
    }

    /**
     * Example: contentId c2 with bdIdList [c1, c2] gives true for a message with the new flag set
     * and false otherwise. A null contentId throws inside the try and gives false.
     */
    private boolean isNewPhoto(Msg msg, String contentId, List<String> bdIdList) {
        boolean isNewPhoto = false;
        try {
            if (bdIdList != null) {
                for (String strID : bdIdList) {
                    if (contentId.equals(strID) && msg.getIsNewFlag()) {
                        isNewPhoto = true;
                        TvLogger
                             .d("isHasNewPhoto");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNewPhoto;
    }
}
