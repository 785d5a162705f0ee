/*
 * Queries task state through TaskZoneModel and reports the outcome to whichever of two view kinds
 * the presenter was built with. Each constructor sets only one of view and view2, and the
 * callbacks check view first. For view, each task takes its user status and the tasks are chunked
 * into TaskZoneItems of up to three. For view2, only tasks flagged for TV alert whose user status
 * is "1" are passed on. A response code other than "0" goes to the fail callback with the response
 * message.
 */
package com.chinamobile.mcloudtv.presenter;

import com.chinamobile.mcloudtv.bean.TaskZoneItem;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMarketInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMarketInfoRsp.Status;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMarketInfoRsp.Task;
import com.chinamobile.mcloudtv.contract.TaskZoneContract;
import com.chinamobile.mcloudtv.model.TaskZoneModel;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

public class TaskZonePresenter implements TaskZoneContract.Presenter {
    private TaskZoneContract.View view;

    private TaskZoneContract.View2 view2;

    private TaskZoneModel model;

    public TaskZonePresenter(TaskZoneContract.View view) {
        model = new TaskZoneModel();
        this.view = view;
    }

    public TaskZonePresenter(TaskZoneContract.View2 view2) {
        model = new TaskZoneModel();
        this.view2 = view2;
    }

    @Override
    public void queryTaskState(String taskType) {
        // Request errors are reported with the subscriber's message; if neither view is set the
        // result is dropped.
        model.queryTaskState(taskType, new RxSubscribe<QueryMarketInfoRsp>() {
            @Override
            protected void _onError(String message) {
                if (view != null) {
                    view.onQueryTaskStateFail(message);
                } else {
                    if (view2 != null) {
                        view2.onQueryTaskStateFail(message);
                    }
                }
            }

            @Override
            protected void _onNext(QueryMarketInfoRsp queryMarketInfoRsp) {
                if (view != null) {
                    // Only code "0" counts as success; any other code is shown to the user through
                    // the response's own message.
                    if ("0".equals(queryMarketInfoRsp.getCode())) {
                        view.onQueryTaskStateSuccess(groupTasksIntoItems(queryMarketInfoRsp));
                    } else {
                        view.onQueryTaskStateFail(queryMarketInfoRsp.getMsg());
                    }
                } else {
                    if (view2 != null) {
                        if ("0".equals(queryMarketInfoRsp.getCode())) {
                            view2.onQueryTaskStateSuccess(filterAlertTasks(queryMarketInfoRsp.getResult().getTaskInfo().getTaskList(), queryMarketInfoRsp.getResult().getTaskInfo().getUserTaskStatus()));
                        } else {
                            view2.onQueryTaskStateFail(queryMarketInfoRsp.getMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the tasks whose tvAlert is "1" and whose id matches a status entry with userStatus
     * "1", in taskList order, setting each returned task's status to "1" in place. A null list on
     * either side gives an empty list, and the break stops at the first matching status, so a task
     * is added at most once.
     */
    private List<Task> filterAlertTasks(List<Task> taskList, List<Status> statusList) {
        if (taskList == null || statusList == null) {
            return new ArrayList<Task>();
        }
        List<Task> unDoneTasks = new ArrayList<Task>(taskList.size());
        for (Task task : taskList) {
            if("1".equals(task.getTvAlert())) {
                for (Status status : statusList) {
                    if(task.getTaskId().equals(status.getTaskId())&&"1".equals(status.getUserStatus())) {
                        task.setStatus("1");
                        unDoneTasks.add(task);
                        break;
                    }
                }
            }
        }
        return unDoneTasks;
    }

    /**
     * Splits tasks into items of up to three, in list order, copying each task's userStatus from
     * statusList. Returns null, not an empty list, when there are no tasks.
     */
    private List<TaskZoneItem> groupTasksIntoItems(QueryMarketInfoRsp rsp) {
        List<Task> taskList = rsp.getResult().getTaskInfo().getTaskList();
        List<Status> statusList = rsp.getResult().getTaskInfo().getUserTaskStatus();
        if (taskList != null && !taskList.isEmpty()) {
            List<TaskZoneItem> itemList = new ArrayList<>();
            // Ceiling division: 7 tasks give 7/3+1 = 3 items, and 6 tasks give exactly 2.
            int itemNum = taskList.size() % 3 == 0 ? taskList.size() / 3 : taskList.size() / 3 + 1;
            for (int i = 1, k = 0; i <= itemNum; i++) {
                TaskZoneItem item = new TaskZoneItem();
                item.tasks = new ArrayList<>();
                int j = 0;
                // j counts the three slots of one item while k walks the task list across items,
                // so only the last item can be short; for example, 7 tasks give sizes 3, 3 and 1.
                while (j < 3) {
                    if (k < taskList.size()) {
                        Task task = taskList.get(k);
                        if (statusList != null && !statusList.isEmpty()) {
                            // There is no break here, so if several statuses share a task id, the
                            // last one wins.
                            for (Status status : statusList) {
                                if (status.getTaskId().equals(task.getTaskId())) {
                                    task.setStatus(status.getUserStatus());
                                }
                            }
                        }
                        item.tasks.add(task);
                        k++;
                    }
                    j++;
                }
                itemList.add(item);
            }
            return itemList;
        } else {
            return null;
        }
    }
}
