/*
 * Static helpers that wipe and measure the app's stored data and release bitmaps held by image
 * views. cleanApplicationData deletes the internal cache, external cache and files directories
 * plus any given paths, clears Fresco's caches, resets a per-account preference and removes
 * downloaded files along with their database records. getCacheSize adds up the same directories
 * and Fresco's two disk caches. Directory deletion goes through FilesUtil.deleteFilesByDirectory.
 */
package com.chinamobile.caiyun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import cn.weldabex.updownloadlib.db.DbLogic;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.File;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

public class ClearCacheUtil {

    /**
     * Wraps a caller-supplied path string for deleteFileDir.
     */
    private static void deletePath(String path) {

        deleteFileDir(new File(path));

    }

    private static void clearFilesDir(Context context) {
        deleteFileDir(context.getFilesDir());
    }

    private static void clearCacheDir(Context context) {
        FilesUtil.deleteFilesByDirectory(context.getCacheDir());
    }


    /**
     * Directories are removed before the image caches and download data; with no filepath
     * arguments the loop does nothing.
     */
    public static void cleanApplicationData(Context context, String... filepath) {
        //  删除应用的cache及file目录
        clearCacheDir(context);
        clearExternalCache(context);
        clearFilesDir(context);

        for (String file : filepath) {
            deletePath(file);
        }

        TvLogger.d( "clean cache");

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();


        // The definition preference is reset to -1 only for the current account; with no account
        // it is left unchanged.
        CommonAccountInfo info  = CommonUtil.getCommonAccountInfo();
        if(info != null){
            SharedPrefManager.putInt("prefer_definition_" +info.account,-1);
        }

        // The download directory and the download records are both cleared, so no record is left
        // pointing at a deleted file.
        FilesUtil.deleteFilesByDirectory(new File(Constant.Path.FILE_DOWNLOAD_PATH));
        DbLogic logic = new DbLogic();
        logic.deleteAllDownloadInfo();
    }

    /**
     * 获取缓存大小
     * @return
     */
    public static long getCacheSize() {
        // Sums the same locations that cleanApplicationData clears, then adds Fresco's main and
        // small-image disk caches.
        Context context = CaiyunBootApplication.getAppContext();
        long cacheSize = 0;
        File[] files = new File[]{context.getCacheDir(),
                context.getExternalCacheDir(),
                context.getFilesDir(),
                new File(Constant.Path.FILE_DOWNLOAD_PATH + "/")};
        for (int i = 0; i < files.length; i++) {
            cacheSize += getFolderSize(files[i]);
        }
        long main = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        long small = Fresco.getImagePipelineFactory().getSmallImageFileCache().getSize();
        // A Fresco cache that reports -1 is trimmed first, and its size is read again for the
        // total.
        if (main == -1) {
            Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
        }
        if (small == -1) {
            Fresco.getImagePipelineFactory().getSmallImageFileCache().trimToMinimum();
        }
        cacheSize += (Fresco.getImagePipelineFactory().getMainFileCache().getSize()+Fresco.getImagePipelineFactory().getSmallImageFileCache().getSize());

        return cacheSize;
    }

    /**
     * Recursive sum of file lengths. A null or unlistable directory makes listFiles or the loop
     * throw, which is caught, so that branch adds 0 and earlier partial sums are kept.
     */
    public static long getFolderSize(File file){
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++)
            {
                if (fileList[i].isDirectory())
                {
                    size = size + getFolderSize(fileList[i]);

                }else{
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 清除Bitmap的实际内存
     * @param bitmap 需要释放的Bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Recycling twice is avoided; a null bitmap is ignored.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * A SimpleDraweeView is fully cleared, while a plain ImageView loses only a BitmapDrawable's
     * bitmap; any other view type is ignored.
     */
    public static void recycleImageView(View iv) {
        if(iv == null)return;
        if(iv instanceof SimpleDraweeView){
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView)iv;
            Drawable drawable = simpleDraweeView.getDrawable();
            if(drawable != null){
                // Detaching the callback stops the drawable from holding a reference back to the
                // view.
                drawable.setCallback(null);
                if(drawable instanceof BitmapDrawable){
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if(bitmap != null && !bitmap.isRecycled()){
                        ((ImageView) iv).setImageBitmap(null);
                        bitmap.recycle();
                    }
                }
                simpleDraweeView.setImageDrawable(null);
            }
        } else if(iv instanceof ImageView){
            ImageView imageNow = (ImageView) iv;
            Drawable drawable = imageNow.getDrawable();
            if(null != drawable && drawable instanceof BitmapDrawable){
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if(bitmap != null && !bitmap.isRecycled()){
                    imageNow.setImageBitmap(null);
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * 清除外部cache下的内容
     */
    private static void clearExternalCache(Context context) {
        // The external cache is touched only while external storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteFileDir(context.getExternalCacheDir());
        }
    }


    private static void deleteFileDir(File dir) {
        FilesUtil.deleteFilesByDirectory(dir);
    }
}
