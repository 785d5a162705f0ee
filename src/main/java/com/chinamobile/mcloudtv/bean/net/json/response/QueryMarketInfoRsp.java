package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 * The task zone's market info (marketPlat queryMarketInfo): code "0" on success, else msg; the
 * result lists the tasks and the user's status of each.
 */
public class QueryMarketInfoRsp extends BaseJsonBean {

    private String code;

    private String msg;

    private Result result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private TaskInfo taskInfo;

        public TaskInfo getTaskInfo() {
            return taskInfo;
        }
    }

    public static class TaskInfo {

        private List<Task> taskList;

        private List<Status> userTaskStatus;

        public List<Task> getTaskList() {
            return taskList;
        }

        public List<Status> getUserTaskStatus() {
            return userTaskStatus;
        }
    }

    /**
     * A task; tvAlert "1" when the TV reminds of it; status is the user's ("1": done), filled in
     * from the user's task status.
     */
    public static class Task {

        private String taskId;

        private String taskName;

        private String taskDesc;

        private String tvAlert;

        private String status;

        public String getTaskId() {
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskDesc() {
            return taskDesc;
        }

        public String getTvAlert() {
            return tvAlert;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * The user's status of a task.
     */
    public static class Status {

        private String taskId;

        private String userStatus;

        public String getTaskId() {
            return taskId;
        }

        public String getUserStatus() {
            return userStatus;
        }
    }
}
