/*
 * Holds one download record: file id, downloader thread id, a current-to-end position range, the
 * position first stored, a finished flag, local path, state code and group id. The accessors only
 * read and write fields, and getFinished and isFinished return the same flag. DaoSession registers
 * the class with DownloadInfoBeanDao, which persists it. toString renders the whole record as
 * JSON.
 */
package cn.weldabex.updownloadlib.beans;

import com.google.gson.Gson;

public class DownloadInfoBean {
    /**
     * Boxed, so null means no row id has been assigned yet.
     */
    private Long id;   // 数据库主键
    private String fileId;
    private int threadId;    // 下载器id
    private long currentPosition; // 开始位置
    private long endPosition;   // 结束位置
    private long veryfirstPosition; // 首次存储时的开始位置
    private boolean finished;  // 是否结束
    private String localPath;   // 本地路径
    private int state;  // 任务当前状态
    private String groupId;  // 任务id  下载自定义标识组合

    /**
     * Sets finished to false explicitly. id, localPath, state and groupId keep their defaults
     * (null or 0) until they are set.
     */
    public DownloadInfoBean(String fileId, int threadId, long currentPosition, long endPosition, long veryfirstPosition) {
        this.fileId = fileId;
        this.threadId = threadId;
        this.currentPosition = currentPosition;
        this.endPosition = endPosition;
        this.veryfirstPosition = veryfirstPosition;
        this.finished = false;
    }

    public long getCurrentPosition() {
        return this.currentPosition;
    }
    public long getEndPosition() {
        return this.endPosition;
    }
    public String getFileId() {
        return this.fileId;
    }
    public boolean getFinished() {
        return this.finished;
    }
    public String getGroupId() {
        return this.groupId;
    }
    public Long getId() {
        return this.id;
    }
    public String getLocalPath() {
        return this.localPath;
    }
    public int getState() {
        return this.state;
    }
    public int getThreadId() {
        return this.threadId;
    }
    public long getVeryfirstPosition() {
        return this.veryfirstPosition;
    }
    public boolean isFinished() {
        return this.finished;
    }
    /**
     * Moves only currentPosition; veryfirstPosition is written separately and keeps its value.
     */
    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }
    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
    public void setFinished(boolean finished) {
        this.finished = finished;
    }
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
    public void setState(int state) {
        this.state = state;
    }
    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }
    public void setVeryfirstPosition(long veryfirstPosition) {
        this.veryfirstPosition = veryfirstPosition;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call and serializes every field. Under Gson's default
        // settings, null fields such as an unset groupId are left out of the JSON.
        return new Gson().toJson(this);
    }

    /**
     * Same as the five-argument constructor, but leaves fileId null.
     */
    public DownloadInfoBean(int threadId, long currentPosition, long endPosition, long veryfirstPosition) {
        this.threadId = threadId;
        this.currentPosition = currentPosition;
        this.endPosition = endPosition;
        this.veryfirstPosition = veryfirstPosition;
        this.finished = false;
    }

    public DownloadInfoBean() {}

    /**
     * Takes every field in declaration order, including id and finished, so a stored record can be
     * rebuilt in full.
     */
    public DownloadInfoBean(Long id, String fileId, int threadId, long currentPosition,
            long endPosition, long veryfirstPosition, boolean finished,
            String localPath, int state, String groupId) {
        this.id = id;
        this.fileId = fileId;
        this.threadId = threadId;
        this.currentPosition = currentPosition;
        this.endPosition = endPosition;
        this.veryfirstPosition = veryfirstPosition;
        this.finished = finished;
        this.localPath = localPath;
        this.state = state;
        this.groupId = groupId;
    }

}
