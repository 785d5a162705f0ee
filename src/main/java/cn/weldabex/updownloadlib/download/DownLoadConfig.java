/*
 * Process-wide download settings: a save directory and a per-file thread count. Only Builder.build
 * creates the shared instance, and each build replaces it; getDownLoadConfig throws until the
 * first build. The static isSupportWriteFile flag starts true, and setSaveFilePath turns it false
 * when the directory cannot be made; nothing here sets it back.
 */
package cn.weldabex.updownloadlib.download;

import cn.weldabex.updownloadlib.util.FileUtils;

import java.io.File;

public class DownLoadConfig {

    public static boolean isSupportWriteFile = true;

    private static  DownLoadConfig instance;


    /**
     *  下载的文件的本地保存路径
     */
    private String localFilePath;

    /**
     *   配置下载的线程数（每个文件）
     */
    private int threadCount = 2;

    public static DownLoadConfig getDownLoadConfig()
    {
        if(instance == null)
        {
            throw  new NullPointerException("你必须先初始化 DownLoadConfig ");
        }
        return instance;
    }


    public String getLocalFilePath() {
        return localFilePath;
    }


    public int getThreadCount() {
        return threadCount;
    }

    /**
     * Setting localFilePath on the shared instance changes the default save directory used by
     * later downloads.
     */
    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }


    private DownLoadConfig(String localFilePath, int threadCount)
    {
        this.localFilePath = localFilePath;
        this.threadCount = threadCount;
    }


    public static class Builder {
        private String localFilePath;

        /**
         *   配置下载的线程数度（每个文件）
         */
        private int threadCount = 2;

        public Builder() {


        }

        /**
         * threadCount is the Builder default of 2 here unless setThreadCount was called, because
         * this constructor overwrites the config field default.
         */
        public DownLoadConfig build() {
            instance = new DownLoadConfig(localFilePath, threadCount);
            return instance;
        }

        public Builder setSaveFilePath(final String filePath) {
            try {
                // A false return from mkdirs still stores the path below; only an exception skips
                // the assignment.
                if (!FileUtils.mkdirs(new File(filePath), true)) {
                    isSupportWriteFile = false;
                }
                if (!filePath.endsWith("/")) {
                }
                localFilePath = filePath;

            } catch (Exception e) {
                isSupportWriteFile = false;
                e.printStackTrace();
            }

            return this;
        }

        public Builder setThreadCount(int count) {
            threadCount = count;


            return this;
        }
    }

}
