/*
 * Builds analytics log records and posts them asynchronously through FamilyAlbumNetService.
 * Callers chain Builder setters to fill one UploadLogContentReq, build() wraps it in a new
 * uploader, and send() subscribes on the RxJava io scheduler, retrying failed uploads with a
 * delay. Both the response and the final error are ignored. A static timestamp, one value for the
 * whole process, lets callers mark a moment with recordTime and read it back with getTime to
 * measure durations. Event type codes are string constants grouped under the source-only EventType
 * annotation.
 */
package com.chinamobile.mcloudtv.record;

import android.content.Context;
import android.os.Build;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadLogContentReq;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadLogContentRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * 埋点统计数据日志内容上报工具.
 * <br>具体的字段见 {@link UploadLogContentReq}
 * 推荐Builder:
 * <pre>{@code LogContentUploader.newBuilder()
 *     .setContID(null)
 *     .build()
 *     .send();
 * }</pre>
 * 这个类不是单例模式,建议用Builder链式构建并发送，因为没必要维护实例
 * 另外提供简单的时间记录工具方法，方便统计用户操作时长
 */
public class LogContentUploader extends CoreNetModel {
    /**
     * Service proxy obtained through the inherited getService when each uploader instance is
     * created.
     */
    private final FamilyAlbumNetService netService = getService(FamilyAlbumNetService.class);

    private UploadLogContentReq request;

    /**
     * Stays 0 until recordTime is first called, and each call overwrites the previous mark for
     * every caller.
     */
    private static long lastRecordTime = 0;

    /**
     * 获取最近一次记录的时间.
     * 可先recordTime方法记录，然后在需要的地方用getTime方法获取
     * 获取到的单位就是毫秒
     *
     * @return 记录的时间戳(毫秒)
     * @see #recordTime()
     */
    public static long getTime() {
        return lastRecordTime;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * 记录当前的时间.
     * 之后可通过 {@link #getTime()} 方法获取记录的时间
     */
    public static void recordTime() {
        lastRecordTime = System.currentTimeMillis();
    }

    public void send() {

        // RetryWithDelay(3, 1000) resubscribes up to three times, each after a one-second timer,
        // so at most four attempts are made; a fresh retry counter is created on each send call.
        netService.uploadLogContent(request)
                .retryWhen(new RetryWithDelay(3, 1000))
                .subscribeOn(Schedulers.io())
                .subscribe(new RxSubscribe<UploadLogContentRsp>() {
                    @Override
                    protected void _onNext(UploadLogContentRsp uploadLogContentRsp) {
                    }

                    @Override
                    protected void _onError(String s) {

                    }
                });
    }

    /**
     * Private, so instances come only from Builder.build().
     */
    private LogContentUploader(UploadLogContentReq request) {
        this.request = request;
    }

    public static class Builder {
        /**
         * Each Builder owns one request, and build() passes that same object on, so setter calls
         * made after build still change what the built uploader will post.
         */
        private UploadLogContentReq request = new UploadLogContentReq();

        public Builder setAccessInfo(Map<String, Object> accessInfo) {
            request.setAccessInfo(accessInfo);
            return this;
        }

        /**
         * 设置内容ID，比如视频的id
         *
         * @param contId 内容 ID
         * @return this
         */
        public Builder setContID(String contId) {
            request.setContID(contId);
            return this;
        }

        public Builder setContName(String contName) {
            request.setContName(contName);
            return this;
        }

        /**
         * 设置内容大小
         *
         * @param contSize 大小
         * @return this
         */
        public Builder setContSize(long contSize) {
            request.setContSize(contSize);
            return this;
        }

        /**
         * 设置默认的账号、账号类型、操作时间、系统版本、DeviceModel、ClientVer和分辨率
         *
         * @param context
         * @return this
         */
        public Builder setDefault(Context context) {
            CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
            // Null account info yields empty account and account type strings rather than null.
            String account = commonAccountInfo == null ? "" : commonAccountInfo.account;
            String accountType = commonAccountInfo == null ? "" : commonAccountInfo.accountType;
            request.setAccount(account);
            request.setAccountType(accountType);
            // Seventeen-digit local timestamp down to milliseconds; a new formatter is created on
            // each call.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String operationTime = sdf.format(new Date());
            request.setOperationTime(operationTime);
            request.setOsVer(Build.VERSION.RELEASE);
            request.setDeviceModel(Build.MODEL);
            request.setClientVer(CommonUtil.getVersionName(context));

            int[] display = CommonUtil.getDisplayByContext(context);
            // Joins the first and second entries with "x", e.g. {1920, 1080} gives "1920x1080"; a
            // null or shorter array leaves the resolution null.
            String resolution = display != null && display.length >= 2 ? display[0] + "x" + display[1] : null;
            request.setResolution(resolution);
            return this;
        }

        public Builder setDestClientVer(String destClientVer) {
            request.setDestClientVer(destClientVer);
            return this;
        }

        public Builder setExtInfo(Map<String, Object> extInfo) {
            request.setExtInfo(extInfo);
            return this;
        }

        /**
         * The value should be one of the EVENT_ constants below. The annotation has SOURCE
         * retention and lists no values, so nothing is checked at runtime.
         */
        public Builder setEventType(@EventType String eventType) {
            request.setEventType(eventType);
            return this;
        }

        public Builder setOnlineDuration(long onlineDuration) {
            request.setOnlineDuration(onlineDuration);
            return this;
        }

        public Builder setOwnerAccountName(String ownerAccountName) {
            request.setOwnerAccountName(ownerAccountName);
            return this;
        }

        public Builder setOwnerAccountType(String ownerAccountType) {
            request.setOwnerAccountType(ownerAccountType);
            return this;
        }

        public Builder setPhotoID(String photoID) {
            request.setPhotoID(photoID);
            return this;
        }

        public Builder setShareType(int shareType) {
            request.setShareType(shareType);
            return this;
        }

        public LogContentUploader build() {
            return new LogContentUploader(request);
        }
    }


    /**
     * 对应的埋点统计EventType
     *
     * @see #EVENT_LAUNCHER
     * @see #EVENT_UPGRADE
     * @see #EVENT_SHARE
     * @see #EVENT_TOKEN
     * @see #EVENT_QRCODE
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }

    public static final String EVENT_LAUNCHER = "1"; // App启动信息
    public static final String EVENT_UPGRADE = "2"; // 升级包信息
    public static final String EVENT_SHARE = "3";
    public static final String EVENT_TOKEN = "4"; // token报文
    public static final String EVENT_QRCODE = "5"; // 扫码上报内容
}
