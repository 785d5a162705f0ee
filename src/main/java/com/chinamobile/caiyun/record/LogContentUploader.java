/*
 * Queues LogItem records on one shared instance and posts them as XML, built by
 * RecordOprLogEx.toXML, to Base_OSE_URL plus "/richlifeApp/devapp/ILog". A Builder fills one
 * LogItem and build() appends it to the shared list. send() posts the list once it holds five or
 * more items and otherwise stores the XML and count in SharedPrefManager; flush() posts any
 * non-empty list; checkFile() re-posts the stored XML. An accepted reply clears both stored keys
 * and, for send and flush, drops the posted items from the front of the list.
 */
package com.chinamobile.caiyun.record;

import android.content.Context;
import android.os.Build;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.bean.LogItem;
import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.net.req.RecordOprLogEx;
import com.chinamobile.caiyun.nethttp.HttpCallbackStringListener;
import com.chinamobile.caiyun.nethttp.HttpUtils;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.SystemUtils;
import com.chinamobile.caiyun.utils.TimeUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogContentUploader extends CaiYunCoreNetModel {
    /**
     * Created on the first getInstance call; the static field keeps it, with its queued items, for
     * the life of the process.
     */
    private static LogContentUploader instance;
    /**
     * Grows only through addLogItem; items leave from the front through removeSentItems after an
     * accepted post, or all at once through clearLogItem.
     */
    private List<LogItem> logItems;

    private LogContentUploader() {
    	
		getServiceOSE();
	    
        logItems = new ArrayList<>();
    }

    public static LogContentUploader getInstance() {
        if (instance == null) {
            instance = new LogContentUploader();
        }
        return instance;
    }

    /**
     * Each call gives a Builder with its own fresh LogItem; nothing reaches the queue until
     * build().
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public void addLogItem(LogItem item) {
        logItems.add(item);
    }

    public void checkFile() {
        String url = CaiyunConstant.Base_OSE_URL + "/richlifeApp/devapp/ILog";
        // Only a positive stored count triggers the post, and the count itself is not sent; the
        // stored XML is the body. After send() saved 3 items, this posts that 3-item XML, and an
        // accepted reply resets both keys. The in-memory list is left as it is.
        int sp_log_num = SharedPrefManager.getInt("LogContentUploader_sp_log_num", 0);
        if(sp_log_num > 0) {
        	
        	String sp_log_content = SharedPrefManager.getString("LogContentUploader_sp_log_content", "");
            if(!StringUtil.isEmpty(sp_log_content)) {
            	
            	HttpUtils.doPost(CaiyunBootApplication.getAppContext(), url, new HttpCallbackStringListener() {

                    @Override
                    public void onError(Exception e) {
                    	TvLogger.e("LogContentUploader", "e:" + e.toString());
                    }

                    @Override
                    public void onFinish(String response) {
                        // Plain substring tests, not XML parsing: a reply such as <result
                        // resultCode="0"/> passes, while any other code leaves the stored batch
                        // for a later call.
                        if(response.contains("result") && response.contains("resultCode=\"0\"")) {
                            SharedPrefManager.putInt("LogContentUploader_sp_log_num", 0);
                            SharedPrefManager.putString("LogContentUploader_sp_log_content", "");
                        }
                    }
                }, sp_log_content);
            }
        }else  {
        	TvLogger.d("devuser", "checkFile on content!!!");
        }
    }

    public void clearLogItem() {
        logItems.clear();
    }

    /**
     * Removes the first count items, clamped to the current size. With 7 queued and count 5, the
     * last 2 move to indexes 0 and 1; a count above the size empties the list. Removing from the
     * front keeps items appended while the post was in flight.
     */
    private void removeSentItems(int count) {
        logItems.subList(0, Math.min(count, logItems.size())).clear();
    }

    /**
     * Posts every collected item, with no minimum. An empty list sends nothing. Only an accepted
     * response removes the posted items from the list and clears the stored batch.
     */
    public void flush() {
        if (logItems.size() > 0) {
            RecordOprLogEx requestObject = new RecordOprLogEx();
            // The array is a snapshot taken now, so items built during the request are not in this
            // post and survive the removal below, which uses the snapshot's length.
            requestObject.userBehaviorLog = new LogItem[logItems.size()];
            for (int i = 0; i < logItems.size(); i++) {
                requestObject.userBehaviorLog[i] = logItems.get(i);
            }
            String content = requestObject.toXML();
            String url = CaiyunConstant.Base_OSE_URL + "/richlifeApp/devapp/ILog";
            HttpUtils.doPost(CaiyunBootApplication.getAppContext(), url, new HttpCallbackStringListener() {

                @Override
                public void onError(Exception e) {
                    TvLogger.d("LogContentUploader", "e:" + e.toString());
                }

                @Override
                public void onFinish(String response) {
                    if(response.contains("result") && response.contains("resultCode=\"0\"")) {
                        SharedPrefManager.putInt("LogContentUploader_sp_log_num", 0);
                        SharedPrefManager.putString("LogContentUploader_sp_log_content", "");
                        removeSentItems(requestObject.userBehaviorLog.length);
                    }
                }
            }, content);
        }
    }

    public void send() {
        // The list is serialized even below the threshold, because that XML is what gets stored
        // for checkFile to resend.
        RecordOprLogEx requestObject = new RecordOprLogEx();
        requestObject.userBehaviorLog = new LogItem[logItems.size()];
        for (int i = 0; i < logItems.size(); i++) {
            requestObject.userBehaviorLog[i] = logItems.get(i);
        }
        String content = requestObject.toXML();
        // Fixed before posting so an accepted reply removes exactly the posted items. With 3
        // items, only count 3 and their XML are stored; once a fifth item is queued, all 5 are
        // posted.
        final int count = logItems.size();
        if (count >= 5) {
            String url = CaiyunConstant.Base_OSE_URL + "/richlifeApp/devapp/ILog";
            HttpUtils.doPost(CaiyunBootApplication.getAppContext(), url, new HttpCallbackStringListener() {

                @Override
                public void onError(Exception e) {
                    // Uses the list's size at failure time, which may exceed count. At 10 or more,
                    // the queue and the stored batch are all dropped; below that, the failed batch
                    // is stored for checkFile. Failing with 6 queued stores count 6; with 12
                    // queued nothing is kept.
                    if(logItems.size() >= 10) {
                        clearLogItem();
                        SharedPrefManager.putInt("LogContentUploader_sp_log_num", 0);
                        SharedPrefManager.putString("LogContentUploader_sp_log_content", "");
                    } else {
                        SharedPrefManager.putInt("LogContentUploader_sp_log_num", count);
                        SharedPrefManager.putString("LogContentUploader_sp_log_content", content);
                    }
                }

                @Override
                public void onFinish(String response) {
                    if(response.contains("result") && response.contains("resultCode=\"0\"")) {
                        removeSentItems(count);
                        SharedPrefManager.putInt("LogContentUploader_sp_log_num", 0);
                        SharedPrefManager.putString("LogContentUploader_sp_log_content", "");
                    }
                }
            }, content);
        } else {
        	TvLogger.d("devuser", "save num :" + count);
        	// Overwrites the previous stored batch; the list is not cleared here, so the new XML
        	// already contains the earlier items too.
        	SharedPrefManager.putInt("LogContentUploader_sp_log_num", count);
        	SharedPrefManager.putString("LogContentUploader_sp_log_content", content);
        }
    }

    public static class Builder {
        private LogItem logItem;

        public Builder() {
            logItem = new LogItem();
        }

        public LogContentUploader build() {
            // Adds this builder's LogItem object to the shared queue; calling build() twice queues
            // the same object twice.
            LogContentUploader uploader = LogContentUploader.getInstance();
            uploader.addLogItem(logItem);
            return uploader;
        }

        public Builder setAppType(String appType) {
            logItem.appType = appType;
            return this;
        }

        public Builder setAreaCode(String areaCode) {
            logItem.areaCode = areaCode;
            return this;
        }

        public Builder setBodysize(String bodysize) {
            logItem.bodySize = bodysize;
            return this;
        }

        public Builder setCaid(String caid) {
            logItem.caid = caid;
            return this;
        }

        public Builder setCoid(String coid) {
            logItem.coid = coid;
            return this;
        }

        public Builder setContenttype(String contenttype) {
            logItem.contenttype = contenttype;
            return this;
        }

        public Builder setDefault(Context mContext) {
            // Sets defaults that overwrite result, oprCount and time, so call it before setResult,
            // setOprCount or setEndTime. owner stays an empty string when there is no account
            // info.
            CommonAccountInfo accountInfo = CommonUtil.getCommonAccountInfo();
            String mobile = "";
            if (accountInfo != null) {
                mobile = accountInfo.account;
            }

            logItem.oprStartTime = TimeUtil.getStringCurrent();
            logItem.time = TimeUtil.getStringCurrent();
            logItem.owner = mobile;
            logItem.reqChunnel = CaiyunConstant.xhuaweichannedSrc;
            logItem.userAgent = CaiyunConstant.xUserAgent;
            logItem.result = "0";
            logItem.devType =  "android";
            logItem.os = SystemUtils.getSystemVersion();
            logItem.mmSource = CaiyunConstant.xmmSource;
            logItem.netType = CaiyunConstant.netType;
            // Joins "V", the version name, "-" and xmmSource; version name 2.1 with source S gives
            // "V2.1-S".
            logItem.clientVer = "V" + CommonUtil.getVersionName(mContext) + "-" + CaiyunConstant.xmmSource;
            logItem.devModel = Build.MODEL;
            logItem.oprCount = String.valueOf(1);
            logItem.clientDeviceInfo = CaiyunConstant.deviceInfo;

            return this;
        }
        
        public Builder setDeltaSpace(String deltaSpace) {
            logItem.deltaSpace = deltaSpace;
            return this;
        }

        public Builder setEndTime(Date endTime) {
            // Replaces the time value setDefault wrote, leaving oprStartTime as the start.
            logItem.time = TimeUtil.getStringFromDate(endTime);
            return this;
        }

        public Builder setFid(String fid) {
            logItem.fid = fid;
            return this;
        }

        public Builder setILoginType(String loginType) {
            logItem.iLoginType = loginType;
            return this;
        }

        public Builder setKey(String key) {
            logItem.key = key;
            return this;
        }

        public Builder setLoginFirstTime(String loginfirsttime) {
            logItem.loginfirsttime = loginfirsttime;
            return this;
        }

        public Builder setOprCount(int oprCount) {
            // Stored as a decimal string, so 3 becomes "3", the same form as setDefault's "1".
            logItem.oprCount = String.valueOf(oprCount);
            return this;
        }

        public Builder setOptMap(OptMap[] optMap) {
            logItem.optMapList = optMap;
            return this;
        }

        public Builder setOther(String other) {
            logItem.other = other;
            return this;
        }

        public Builder setOwnerAccountType(String operated) {
            // Writes LogItem.operated, not a field named after the method.
            logItem.operated = operated;
            return this;
        }

        public Builder setResult(String result) {
            logItem.result = result;
            return this;
        }

        public Builder setShare(String share) {
            logItem.share = share;
            return this;
        }

        public Builder setTagList(String tagList) {
            logItem.tagList = tagList;
            return this;
        }

        public Builder setUid(String uid) {
            logItem.uid = uid;
            return this;
        }
    }
}
