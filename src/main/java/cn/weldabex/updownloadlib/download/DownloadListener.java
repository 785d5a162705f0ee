/*
 * Callbacks for one download task, keyed by task id; Downloader posts the calls it makes onto the
 * main looper.
 */
package cn.weldabex.updownloadlib.download;

public interface DownloadListener {

	public void onDownloadStart(long contentLenght,String taskId);

	public void onProgress(String taskId, int progress,long contentLenght);

	public void onCompleted(String taskId , String downloadedFile);

	public void onError(String taskId, Throwable ex);

	public void onFileNotFound(String taskId);

}
