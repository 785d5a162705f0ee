/*
 * Starts downloads on a shared pool of five threads and tracks each running Downloader with its
 * Future in a TaskBean list keyed by task id. execute wires a manage listener into every
 * Downloader, so the downloader removes its own entry through stopTask when it ends. stopTask,
 * stopAll and isDownloading let callers stop, clear or look up tasks. getInstance must be called
 * first, since it also creates the pool and the list.
 */
package cn.weldabex.updownloadlib.download;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadManager {
    private static DownloadManager instance;
    private static ExecutorService executor;
    private static List<TaskBean> taskList;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
            // A fixed pool of five means a sixth submitted download waits in the queue until a
            // running one returns.
            executor = Executors.newFixedThreadPool(5);
            // The synchronized list guards single calls; every loop over it still locks the list,
            // as iteration requires.
            taskList = Collections.synchronizedList(new ArrayList<TaskBean>());
        }
        return instance;
    }

    public void execute(String id,  String title, String url,String savePath,Proxy proxy,DownloadListener listener) {
        // The task id doubles as the group id here.
        execute(id,id,title,url,savePath,proxy,listener);
    }

    public synchronized Downloader isDownloading(String id)
    {
        Downloader downloader = null;
        synchronized (taskList) {
            for(TaskBean bean : taskList)
            {
                if(bean.taskId.equals(id))
                {
                    downloader = bean.downloader;
                    break;
                }
            }
        }
        return downloader;
    }

    public void resetListener(String taskId,DownloadListener listener)
    {
        synchronized (taskList) {
            for(TaskBean bean : taskList)
            {
                if(bean.taskId.equals(taskId))
                {
                    bean.downloader.setDownloadListener(listener);
                }
            }
        }
    }

    /**
     * A downloader whose future was already cancelled is not stopped; every future is then
     * cancelled with interrupt and the list emptied.
     */
    public synchronized void stopAll() {
        synchronized (taskList) {
            for(TaskBean bean : taskList)
            {
                if(!bean.future.isCancelled())
                {
                    bean.downloader.stop();

                }
                bean.future.cancel(true);
            }
            taskList.clear();
        }
    }

    public void stopTask(String taskId) {
        List<TaskBean> removes = new ArrayList<>();
        // A null id becomes "" so the equals call on it cannot throw.
        if (taskId == null) {
            taskId = "";
        }
        synchronized (taskList) {
            // Every entry with this id is stopped, since execute does not reject a repeated id.
            // Matches are removed after the loop because removing while iterating would throw
            // ConcurrentModificationException.
            for (TaskBean bean : taskList) {
                if(bean != null) {
                    if (taskId.equals(bean.taskId)) {
                        bean.downloader.stop();
                        if (!bean.future.isCancelled()) {
                            bean.future.cancel(true);
                        }
                        removes.add(bean);
                    }
                }

            }

            taskList.removeAll(removes);
        }
    }

    public void execute(String groupId,String id,String title, String url,String savePath,Proxy proxy,DownloadListener listener) {
        // The title becomes the Downloader's file name.
        Downloader downloader = new Downloader(groupId,id,url,savePath,title,proxy);
        downloader.setDownloadListener(listener);
        downloader.SetManageListener(new TaskManageListener() {
            @Override
            public void onRemoveTask(String taskId) {
                stopTask(taskId);
            }
        });
        synchronized (taskList) {
            Future future = executor.submit(downloader);

            TaskBean bean = new TaskBean();
            bean.taskId = id;
            bean.future = future;
            bean.downloader = downloader;
            // The bean is added under the list lock together with submit, so list readers wait
            // until it is tracked.
            taskList.add(bean);
        }
    }

    public void execute(String url,Proxy proxy,DownloadListener listener) {
       // The URL serves as group id, task id and file name. The save directory comes from the
       // built DownLoadConfig, which throws if none exists.
       execute(url,url,url,DownLoadConfig.getDownLoadConfig().getLocalFilePath(),proxy,listener);
    }

    public class TaskBean
    {
        public String taskId;
        public Future future;
        public Downloader downloader;
    }


    public interface TaskManageListener
    {
        void onRemoveTask(String taskId);
    }

}
