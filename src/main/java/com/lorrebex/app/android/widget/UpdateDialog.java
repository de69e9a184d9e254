/*
 * Shows an app update prompt built from an UpdateBean and downloads the new package through
 * DownLoadUtils. The constructor inflates a tablet or phone layout and creates the downloader,
 * whose callbacks write progress, the finished path or a retry label onto the download button.
 * show(UpdateBean) fills in the text, computes the target path, wires the buttons and displays the
 * dialog. downLoad reads the URL and path that show stores, so it has values only after show. A
 * forced update disables cancelling and turns the close and later buttons into a toast.
 */
package com.lorrebex.app.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.model.bean.main.UpdateBean;
import com.lorrebex.app.android.utils.DownLoadUtils;
import com.lorrebex.app.android.utils.NetUtils;
import com.lorrebex.app.android.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpdateDialog extends Dialog {
    public Context mContext;
    private DownLoadUtils mDownLoadUtils;
    private TextView mTv;
    private boolean mForce;
    private String mLatestPath;
    private String mDownload_url;
    private TextView mBtn;
    private View mLayout;
    private TextView mVersion;
    private MyClickListener mMyClickListener;
    /**
     * The download callbacks check this reference and return early once it has been cleared,
     * before touching mBtn.
     */
    private WeakReference<UpdateDialog> mWeakReference;

    public UpdateDialog(Context context, int theme, MyClickListener listener) {
        super(context, theme);
        init(context);
        mMyClickListener = listener;
    }

    private void init(Context context) {
        this.mContext = context;
        mDownLoadUtils = new DownLoadUtils(context, new DownLoadUtils.AsyncListener() {
            @Override
            public void onProgressUpdate(int cur) {
                if (mWeakReference != null) {
                    UpdateDialog ud = mWeakReference.get();
                    if (ud == null) return;
                    // Progress goes straight into the button label, so a value of 42 shows as the
                    // prefix text followed by 42%.
                    mBtn.setText("已下载" + cur + "%");
                }
            }

            @Override
            public void onPostExecute(String path) {
                if (mWeakReference != null) {
                    UpdateDialog ud = mWeakReference.get();
                    if (ud == null) return;
                    // On completion the button shows the returned path and is enabled again.
                    mBtn.setText(path);
                    mBtn.setEnabled(true);
                }
            }

            @Override
            public void onCancelled() {
                if (mWeakReference != null) {
                    UpdateDialog ud = mWeakReference.get();
                    if (ud == null) return;
                    mBtn.setEnabled(true);
                    mBtn.setText("重新下载");
                    // The network toast appears only when the cancellation happens with no
                    // connection; any other cancellation just resets the button for a retry.
                    if (!NetUtils.isNetworkConnected(mContext)) {
                        Toast.makeText(mContext, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (Utils.isPad(mContext)) {
            mLayout = inflater.inflate(R.layout.layout_update_pad, null);
        } else {
            mLayout = inflater.inflate(R.layout.layout_update, null);
        }
        mWeakReference =new WeakReference<>(this);
    }

    public void show(UpdateBean data) {
        // Only an enforce value of 1 sets mForce; any other value leaves it unchanged, which is
        // false on a new dialog.
        if (data.getEnforce() == 1) {
            mForce = true;
        }
        mTv = (TextView) mLayout.findViewById(R.id.tv_content);
        String content = data.getContent();
        // Null or empty content keeps the text defined in the layout.
        if (content != null && !content.isEmpty()) {
            mTv.setText(content);
        }
        //设置下载好文件的路径
        String fileName = new File("version_" + data.getVerson_name() + "_" + "lorrebex" + ".apk").getName();
        // Example: version name 2.1 gives version_2.1_lorrebex.apk in the external storage root.
        // getName keeps only the last segment if the version name contains a slash.
        mLatestPath = new File(Environment.getExternalStorageDirectory(), fileName).getPath();
        //链接
        mDownload_url = data.getDownload_url();

        mBtn = ((TextView) mLayout.findViewById(R.id.bt_download));
        mVersion = ((TextView) mLayout.findViewById(R.id.tv_version));
        content = data.getVerson_name();
        if (content != null && !content.isEmpty()) {
            mVersion.setText(content);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a forced update, both close and later only show a toast and leave the dialog
                // open.
                if (mForce) {
                    Toast.makeText(BaseApplication.getInstance(), "为了获得更好的体验，请升级版本", Toast.LENGTH_LONG).show();
                } else {
                    cancel();
                }
            }
        };
        mLayout.findViewById(R.id.iv_close).setOnClickListener(listener);
        mLayout.findViewById(R.id.tv_later).setOnClickListener(listener);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android M on, the tap goes to MyClickListener instead, and the download
                // starts only if that listener calls downLoad. Older versions download directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mMyClickListener != null) {
                        mMyClickListener.click();
                    }
                } else {
                    downLoad();
                }
            }
        });
        // Call show(UpdateBean) once per dialog, because mLayout is added here and a view can have
        // only one parent.
        addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A forced update also makes the back key unable to cancel the dialog.
        setCancelable(!mForce);
        show();
    }

    public interface MyClickListener {
        void click();
    }

    public void downLoad() {
        // Uses the URL and target path stored by show(UpdateBean).
        mDownLoadUtils.download(mDownload_url, mLatestPath);
    }
}
