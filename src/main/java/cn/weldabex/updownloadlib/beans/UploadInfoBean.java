/*
 * Carries the state of one upload task: status flags, group and task ids, URL and paths, content
 * name and id, a current byte range, progress, speed, error code, photo type and cloud fields.
 * UploadInfoBeanDao reads and writes each field through these accessors. It uses the getIs/setIs
 * forms for needUpload, reUpload and stopByFront, and getCloudID/setCloudID for cloudId. Several
 * flags have two getters or two setters that touch the same field. A no-arg instance starts with
 * needSave and needUpload true, errorCode empty and cloudType 1, while the full constructor
 * replaces every field with its arguments.
 */
package cn.weldabex.updownloadlib.beans;

import com.google.gson.Gson;

public class UploadInfoBean {

    /**
     * Null until the DAO inserts the row and writes the assigned row id back.
     */
    private Long id;

    private boolean finished = false;
    /**
     * Plain boolean, stored as 0 or 1 in the STATE column.
     */
    private boolean state = false;
    private boolean needSave = true;
    private boolean needUpload = true;
    private String groupId;
    private String url;

    private String filePath;  // 文件本地路径
    private String path;

    private String contentName;
    private boolean stopByFront;


    /**
     * The DAO binds stopByFront through this getter and sets it through setIsStopByFront;
     * isStopByFront returns the same field.
     */
    public boolean getIsStopByFront() {
        return stopByFront;
    }

    private String contentId;
    private long currentStartPos;
    private long currentEndPos;
    private String taskId;
    private int progress;
    private int speed;
    private boolean reUpload;
    /**
     * Empty rather than null on new instances, so the ERROR_CODE column gets a value unless a
     * caller sets it to null.
     */
    private String errorCode = "";
    private String photoType;
    private String cloudId;
    /**
     * This default applies only to no-arg instances. A row whose CLOUD_TYPE is NULL comes back
     * with null here through the full constructor.
     */
    private Integer cloudType = 1;
    private Integer catalogType;
    private Integer fileCount;
    /**
     * Boxed, so a missing size stays null and is stored as NULL rather than 0.
     */
    private Long totalSize;

    public UploadInfoBean() {
        // stopByFront already starts false, so after this call finished, state, stopByFront and
        // reUpload are all false.
        setStopByFront(false);
    }

    public Integer getCatalogType() {
        return this.catalogType;
    }

    public String getCloudID() {
        return this.cloudId;
    }

    public Integer getCloudType() {
        return this.cloudType;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getContentName() {
        return this.contentName;
    }

    public long getCurrentEndPos() {
        return this.currentEndPos;
    }

    public long getCurrentStartPos() {
        return this.currentStartPos;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public Integer getFileCount() {
        return this.fileCount;
    }

    public String getFilePath() {
        return this.filePath;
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

    /**
     * Returns the same value as isNeedUpload; the DAO uses this form.
     */
    public boolean getIsNeedUpload() {
        return this.needUpload;
    }

    public boolean getIsReUpload() {
        return this.reUpload;
    }

    public boolean getNeedSave() {
        return this.needSave;
    }

    public String getPath() {
        return this.path;
    }

    public String getPhotoType() {
        return this.photoType;
    }

    public int getProgress() {
        return this.progress;
    }

    public int getSpeed() {
        return this.speed;
    }

    public boolean getState() {
        return this.state;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public Long getTotalSize() {
        return this.totalSize;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isNeedSave() {
        return this.needSave;
    }

    public boolean isNeedUpload() {
        return this.needUpload;
    }

    public boolean isReUpload() {
        return this.reUpload;
    }

    public boolean isStopByFront() {
        return this.stopByFront;
    }

    public void setCatalogType(Integer catalogType) {
        this.catalogType = catalogType;
    }

    public void setCloudID(String cloudID) {
        this.cloudId = cloudID;
    }

    public void setCloudType(Integer cloudType) {
        this.cloudType = cloudType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setCurrentEndPos(long currentEndPos) {
        this.currentEndPos = currentEndPos;
    }

    public void setCurrentStartPos(long currentStartPos) {
        this.currentStartPos = currentStartPos;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setFileCount(Integer fileCount) {
        this.fileCount = fileCount;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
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

    /**
     * Writes the same field as setNeedUpload; readEntity uses this one.
     */
    public void setIsNeedUpload(boolean isNeedUpload) {
        this.needUpload = isNeedUpload;
    }

    public void setIsReUpload(boolean isReUpload) {
        this.reUpload = isReUpload;
    }

    public void setIsStopByFront(boolean isStopByFront) {
        this.stopByFront = isStopByFront;
    }

    public void setNeedSave(boolean needSave) {
        this.needSave = needSave;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Writes reUpload, just as setIsReUpload does.
     */
    public void setReUpload(boolean isReUpload) {
        this.reUpload = isReUpload;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setStopByFront(boolean stopByFront) {
        this.stopByFront = stopByFront;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Creates a new Gson on each call. Null fields are omitted from the JSON, while the empty
        // default errorCode is printed.
        return new Gson().toJson(this);
    }

    /**
     * Parameters follow the column order of UploadInfoBeanDao.Properties, not the field order of
     * this class, so readEntity passes cursor columns 0 to 24 straight through. Reordering
     * parameters here or there silently swaps values when the types match. A null cloudType
     * argument replaces the default of 1.
     */
    public UploadInfoBean(Long id, boolean finished, boolean state,
            String groupId, String url, String filePath, String path,
            String contentName, boolean needUpload, String contentId,
            long currentStartPos, long currentEndPos, String taskId,
            int progress, boolean stopByFront, boolean needSave, int speed,
            boolean reUpload, String errorCode, String photoType, String cloudId,
            Integer cloudType, Integer catalogType, Integer fileCount,
            Long totalSize) {
        this.id = id;
        this.finished = finished;
        this.state = state;
        this.groupId = groupId;
        this.url = url;
        this.filePath = filePath;
        this.path = path;
        this.contentName = contentName;
        this.needUpload = needUpload;
        this.contentId = contentId;
        this.currentStartPos = currentStartPos;
        this.currentEndPos = currentEndPos;
        this.taskId = taskId;
        this.progress = progress;
        this.stopByFront = stopByFront;
        this.needSave = needSave;
        this.speed = speed;
        this.reUpload = reUpload;
        this.errorCode = errorCode;
        this.photoType = photoType;
        this.cloudId = cloudId;
        this.cloudType = cloudType;
        this.catalogType = catalogType;
        this.fileCount = fileCount;
        this.totalSize = totalSize;
    }
}
