/*
 * Downloads an APK over a URLConnection in a background AsyncTask, writes it first to a fixed
 * cache file on external storage, then copies it to the caller's target path and launches the
 * system installer. download is the entry point: when the target file already exists it goes
 * straight to installation, otherwise it starts a DownloadAsyn that streams the bytes, reports
 * progress and calls copyFile. Success is signalled by a marker string, which onPostExecute
 * compares before calling openApk. The optional AsyncListener receives the progress, the final
 * marker and cancellation.
 */
package com.lorrebex.app.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.utils.PermissionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载工具：先下载到缓存文件，再拷贝到更新文件地址
 */

public class DownLoadUtils {
    /**
     * Reassigned on every download call to the external storage root plus "/cache_lorrebex.apk";
     * copyFile deletes it after a successful copy.
     */
    private String mCacheSavePath;//缓存文件地址
    /**
     * Target path passed to download; download and doInBackground both treat the existence of this
     * file as a finished download.
     */
    private String mLatestPath;//更新文件地址

    private Context mContext;
    /**
     * Holds the latest task so that a new download can cancel one that is still running.
     */
    private DownloadAsyn mDownloadAsyn;
    /**
     * Null when the one-argument constructor is used; every callback checks for that before
     * calling it.
     */
    private AsyncListener mAsyncListener;

    public DownLoadUtils(Context context){
        mContext = context;
    }
    public DownLoadUtils(Context context, AsyncListener asyncListener) {
        mContext = context;
        mAsyncListener = asyncListener;
    }

    /*
    * 下载
    * */
    public void download(String url, String latestPath){
        mLatestPath = latestPath;
        mCacheSavePath = Environment.getExternalStorageDirectory()+"/cache_lorrebex.apk";
        //判断文件是否存在
        File latestfile=new File(mLatestPath);
        // An existing target file is installed directly, with no network check and no download.
        if (latestfile.exists()){
            openApk(latestfile);
            return;
        }
        if (url==null||url.isEmpty()){
            Toast.makeText(mContext,"下载地址为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (checkNetAndToast()){
            // Only a task in RUNNING state is cancelled; a finished task is simply replaced by the
            // new one.
            if (mDownloadAsyn!=null){
                Utils.myLog("已有asyn在运行，取消任务");
                if (mDownloadAsyn.getStatus()== AsyncTask.Status.RUNNING){
                    mDownloadAsyn.cancel(true);
                }
            }
            mDownloadAsyn=new DownloadAsyn();
            mDownloadAsyn.execute(url);
        }

    }

    /**
     * 打开apk
     * */
    private void openApk(File file){
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            //android7.0及以上
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.lorrebex.app.android.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // On 8.0 and later mContext must be a BaseActivity for the cast below. startActivity
            // at the end of the method is reached whichever permission callback runs.
            if(Build.VERSION.SDK_INT >= 26)//8.0新特性
            {
                PermissionUtils permissionUtils=new PermissionUtils((BaseActivity)mContext);
                String[] needPermissions={Manifest.permission.REQUEST_INSTALL_PACKAGES};
                permissionUtils.checkMyPermission(needPermissions, 0, new PermissionUtils.PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // Holding the manifest permission is not enough; the user must also allow
                        // this app as an unknown source, and canRequestPackageInstalls reports
                        // that.
                        boolean b = mContext.getPackageManager().canRequestPackageInstalls();
                        if(!b)
                        {
                            startInstallPermissionSettingActivity();
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        LibUtils.showToast(mContext,"请求安装权限被禁止");
                    }
                });
            }
        }else {
            //android7.0以下
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    /**
     * 跳转到未知来源应用安装权限的设置页（8.0及以上）
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the unknown-sources settings for this package only, which is identified by a
        // "package:" URI.
        intent.setData(Uri.parse("package:" + LibUtils.getPackageName(mContext)));
        mContext.startActivity(intent);
    }
    /**
     * Takes the URL as its single parameter, publishes percentages as Integers, and returns a
     * marker string that onPostExecute checks.
     */
    class DownloadAsyn extends AsyncTask<String,Integer,String>{



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.myLog("DownloadAsyn onPreExecute");
            // Rechecks the network on the UI thread just before the background work starts, and
            // cancels the task when offline.
            if (!checkNetAndToast()){
                cancel(true);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Default result: a cancellation, an exception, or a target file still missing after
            // the copy all leave this failure marker in place.
            String download="重新下载";
            try {
                URL url = new URL(strings[0]);
                URLConnection urlConnection = url.openConnection();
                //获取文件大小
                int apkTotal = urlConnection.getContentLength();
                byte[] buf = new byte[1024];
                long total = 0;
                int numread;
                int postPosi=0;
                InputStream is = urlConnection.getInputStream();

                FileOutputStream fos = null;
                try {
                fos = new FileOutputStream(mCacheSavePath);
                while ((numread = is.read(buf)) != -1) {
                    // Checked once per 1024-byte read; a cancelled task returns once the finally
                    // block has closed both streams, and no copy is made.
                    if (isCancelled()){
                        Utils.myLog("取消任务");
                        return download;
                    }else {
                        fos.write(buf, 0, numread);
                        total += numread;
                        // Throttles progress to about one update per 20000 bytes. Example:
                        // postPosi starts at 0, so the first read (total 1024) publishes at once;
                        // the next update waits for 20000, then 40000. For a 200000-byte file,
                        // total 100000 publishes 50.
                        if (total>=postPosi*20000L){
                            postPosi++;
                            publishProgress((int) (100 * total / apkTotal));
                        }

                    }
                }
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                    is.close();
                }
                //拷贝缓存文件
                copyFile();
                if (new File(mLatestPath).exists()) {
                    download="下载成功";
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return download;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mAsyncListener!=null){
                // Each publishProgress call carries a single percentage, so only values[0] is
                // forwarded.
                mAsyncListener.onProgressUpdate(values[0]);
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            if (mAsyncListener!=null){
                mAsyncListener.onPostExecute(s);
            }
            // The listener receives the marker in every case, but only the success marker triggers
            // installation.
            if ("下载成功".equals(s)){
                openApk(new File(mLatestPath));
            }
            super.onPostExecute(s);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (mAsyncListener!=null){
                mAsyncListener.onCancelled();
            }
        }
    }

    /**
     * Shows a short toast and returns false when offline; it is used both before a task starts and
     * in onPreExecute.
     */
    private boolean checkNetAndToast() {
        if (!NetUtils.isNetworkConnected(mContext)) {
            Toast.makeText(mContext, "请检查网络连接", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    //复制单个文件
    public void copyFile() {
        Utils.myLog("copyFile");
        // Returns early when the target already exists, so a file at that path is never
        // overwritten.
        File file=new File(mLatestPath);
        if (file.exists()){
            return;
        }
        try {
            File oldfile = new File(mCacheSavePath);
            if (oldfile.exists()) { //文件存在时
                InputStream inputStream = new FileInputStream(mCacheSavePath); //读入原文件
                FileOutputStream fs = null;
                try {
                fs = new FileOutputStream(mLatestPath);
                // Copies the cache to the target in 1444-byte chunks.
                byte[] buffer = new byte[1444];
                int byteread;
                int bytesum=0;
                while ((byteread = inputStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                } finally {
                    if (fs != null) {
                        fs.close();
                    }
                    inputStream.close();
                }
                // The cache is removed only after both streams have closed without an exception.
                oldfile.delete();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            // Any failure deletes the target, so a partial copy is not taken for a finished
            // download by the existence checks in download and doInBackground.
            file.delete();

        }

    }


    /**
     * AsyncTask calls these callbacks on the UI thread; onPostExecute receives either the success
     * marker or the retry marker.
     */
    public interface AsyncListener{
        void onProgressUpdate(int progress);//下载进度
        void onPostExecute(String downMsg);//下载成功失败
        void onCancelled();
    }
}
