/*
 * Checks the installed version and runs the in-app update flow. A dialog offers the update, and
 * its button either opens the app's detail page or downloads the APK and starts the system
 * installer. One shared instance holds the state of the current update: the dialog, the download
 * parameters, the progress bar, the byte counts and the isUpdate flag that the download loop
 * checks after every chunk. showVersionDialog must run before downloadFile or
 * continueDownRunnable, because they use the activity, handler and URL fields it sets. Byte counts
 * are saved in Prefs so a later attempt can resume with an HTTP Range request. Failures are
 * retried every two seconds while the network is up.
 */
package com.soldeza.inputset.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.soldeza.inputset.R;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.event.AppActivityFinishedEvent;
import com.soldeza.inputset.host.util.ToolBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class VersionUtil {
    private Dialog dialog;
    private boolean needPublishGoogle = true;//是否需要发布google

    private static VersionUtil instance = null;
    private static final String PREFERENCE_NAME = "config";
    private String apkdownURL;
    private long apkTotal;
    private String apkVersion;
    private Activity activity;
    private Handler handler;

    /**
     * Lazy singleton created under a lock on the PREFERENCE_NAME constant. The second null check
     * stops two threads that both saw null from each creating an instance.
     */
    public static VersionUtil getInstance() {
        if (instance == null) {
            synchronized (PREFERENCE_NAME) {
                if (instance == null) {
                    instance = new VersionUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the name from the installed package info, or an empty string when the package lookup
     * fails.
     */
    public String getVersionName(Context ctx) {
        String versionName = "";
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    ctx.getPackageName(), 0);
           versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * -1 marks a failed lookup; otherwise this is the int version code of the installed package.
     */
    public int getVersionCode(Context ctx) {
        int versionCode = -1;
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo pi = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Only a strictly greater code counts: installed 12 with new 13 is true, and equal codes are
     * false. After a failed lookup (-1), any code of 0 or more counts as new.
     */
    public boolean isNew(Context ctx, int newVersionCode) {
        int oldVersionCode = getVersionCode(ctx);
        if (newVersionCode > oldVersionCode) {
            return true;
        } else {
            return false;
        }
    }

    public Dialog showVersionDialog(Context ctx, final String version, String introduce,
                                    final String apkURL, final long apkTotal, boolean isForce, final Activity activity,
                                    final int requestFileCode, final int requestInstallCode, Handler handler) {
        // These fields keep the download parameters so continueDownRunnable can restart the
        // download later without the caller.
        apkdownURL = apkURL;
        this.apkTotal = apkTotal;
        apkVersion = version;
        this.activity = activity;
        this.handler = handler;
        LayoutInflater factory = LayoutInflater.from(ctx);
        View view = factory.inflate(R.layout.pad_dialog_app_new_version, null);
        // The next two calls turn off back-key and outside-touch dismissal whatever is passed
        // here. The dialog then closes only through its buttons or the update flow.
        dialog = DialogAssistUtil.create(ctx, view, !isForce);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Real line breaks are removed first. Then each two-character backslash-n sequence becomes
        // a line break, so the layout of the text comes only from those escapes.
        introduce = introduce.replace("\n", "");
        ((TextView) view.findViewById(R.id.txt_version_info))
                .setText(introduce.replace("\\n", "\n"));
        final TextView btn = (TextView) view.findViewById(R.id.btn_update);
        final TextView cancle_update = view.findViewById(R.id.cancle_update);
        // In forced mode the second button reads sign_out. Pressing it posts
        // AppActivityFinishedEvent after closing the dialog.
        if (isForce) {
            cancle_update.setText(ctx.getResources().getString(R.string.sign_out));
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                dialog.setCanceledOnTouchOutside(false);
                // The click does nothing unless PermissionUtil reports the file permission, and
                // nothing here repeats the click once it is granted.
                boolean isPerssion =
                        PermissionUtil.getFilePermission(activity, requestFileCode);
                if (isPerssion) {
                    File file = new File(Config.FILE_PATH);
                    file.mkdirs();
                    // When needPublishGoogle is set, the dialog closes and
                    // ParmsUtil.launchAppDetail is called for this package instead of downloading.
                    if (needPublishGoogle) {
                        btn.setVisibility(View.GONE);
                        cancle_update.setVisibility(View.GONE);
                        dialog.dismiss();
                        ParmsUtil.launchAppDetail(activity, activity.getPackageName());
                    } else {

                        // Otherwise the download starts only after the install permission check
                        // passes. Both buttons are hidden first, so the dialog cannot start it
                        // twice.
                        boolean installPermission =
                                PermissionUtil.getInstallPermission(activity, requestInstallCode);
                        if (installPermission) {
                            btn.setVisibility(View.GONE);
                            cancle_update.setVisibility(View.GONE);
                            downloadFile(apkURL, apkTotal, version, activity, dialog, handler);
                        }
                    }
                }
            }
        };
        btn.setOnClickListener(onClickListener);
        cancle_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isForce) {
                    EventBus.getDefault().post(new AppActivityFinishedEvent());
                }
            }
        });

        // The dialog is shown only while the activity is alive, but it is returned either way. The
        // decor flag lets the window lay out under the status bar.
        if (!activity.isDestroyed()) {
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        return dialog;
    }

    /**
     * True while a download loop runs. Clearing it stops the loop after its current chunk, and
     * continueDownRunnable does not start a new download while it is true.
     */
    public boolean isUpdate = false;
    /**
     * The last percentage saved to Prefs, so each even percentage is stored only once.
     */
    private int beforeProgress = -1;

    private void downloadFile(final String downURL, final long total, final String version, final Activity activity,
                              final Dialog dialog, Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty URL ends the thread before the progress bar is shown.
                if (TextUtils.isEmpty(downURL)) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted before any progress update, so in the UI thread's queue p is set
                        // before the first setProgress reads it.
                        p = (ProgressBar) dialog.findViewById(R.id.view_progress);
                        p.setVisibility(View.VISIBLE);
                    }
                });
                InputStream is = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(downURL).openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(8000);
                    conn.setReadTimeout(8000);
                    // The saved total and byte count come from an earlier attempt. They decide
                    // whether to install at once, resume or restart.
                    totalSize = Prefs.getInstance().getLong("totalSiZe", 0);
                    //读取本地保存的已下载量
                    downSize = Prefs.getInstance().getLong("downSize", 0);
                    File file = new File(Config.FILE_PATH, "InputSet" + version + ".apk");
                    //校验文件存储目录是否存在
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    //校验服务器下载的数据和本地的数据是否一致
                    if (downSize == totalSize && (downSize == total && file.exists())) {
                        // An earlier finished download of the expected size whose file still
                        // exists is installed with no request.
                        installApk(activity, dialog, file);
                        return;
                    }
                    // Starts from byte 0 when no count was saved or the file is gone.
                    if (downSize < 1 || !file.exists()) {
                        downSize = 0;
                    }
                    // A saved total that differs from the expected one, or none at all, means a
                    // different APK. The count restarts at 0 and the new total is used.
                    if (totalSize != total || totalSize < 1) {
                        downSize = 0;
                        totalSize = total;
                    }
                    Prefs.getInstance().saveLong("totalSiZe", total);
                    // Must be set before getInputStream opens the connection. Example: total 1000
                    // with 400 bytes saved sends bytes=400-1000 and writes from offset 400.
                    conn.setRequestProperty("Range", "bytes=" + downSize + "-" + totalSize);
                    mAccessFile = new RandomAccessFile(file, "rw");
                    mAccessFile.seek(downSize);
                    is = conn.getInputStream();
                    // A server that ignores the range sends the whole file with a status other
                    // than 206, so writing restarts at offset 0.
                    if (downSize > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        downSize = 0;
                        mAccessFile.seek(0);
                    }
                    byte[] buffer = new byte[1024];
                    int length = -1;
                    isUpdate = true;
                    beforeProgress = -1;
                    // Reads 1 KB at a time until the stream ends or isUpdate is cleared.
                    while ((length = is.read(buffer)) != -1 && isUpdate) {
                        mAccessFile.write(buffer, 0, length);
                        downSize += length;
                        //本地文件的大小除以总大小
                        int curProgress = (int) (downSize * 1.0F / total * 100.0F);
                        progress = curProgress > 100 ? 100 : curProgress;
                        //进度变化且为偶数时，在本地保存下载的总量
                        if (progress != beforeProgress && progress % 2 == 0) {
                            // Saving only when the percentage changes to an even value limits
                            // Prefs writes to about fifty per download. A resume can therefore
                            // rewrite up to about two percent of the file.
                            Prefs.getInstance().saveLong("downSize", downSize);
                            beforeProgress = progress;
                        }
                        // The runnable reads the shared progress field when it runs, so it may
                        // show a later value than the one just computed.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                p.setProgress(progress);
                            }
                        });
                    }
                    //结束后，置为否
                    isUpdate = false;
                    // The end of the stream, or 100 percent, installs the file. Otherwise the loop
                    // stopped because isUpdate was cleared.
                    if (null != activity && (progress == 100 || length == -1)) {
                        installApk(activity, dialog, file);
                    } else {
                        // A stopped loop restarts at once when the network is up, resuming from
                        // the count last saved in Prefs. Without a network, continueDownRunnable
                        // runs after two seconds.
                        if (ToolBean.getInstance().isNetworkConnected(activity)) {
                            downloadFile(downURL, total, version, activity, dialog, handler);
                        } else {
                            isUpdate = false;
                            removeRunable();
                            VersionUtil.this.handler.postDelayed(continueDownRunnable, 2000);
                        }
                    }
                } catch (IOException e) {
                    // Any I/O failure clears pending retries and schedules one
                    // continueDownRunnable after two seconds on the handler given to
                    // showVersionDialog, so at most one retry waits.
                    e.printStackTrace();
                    isUpdate = false;
                    removeRunable();
                    VersionUtil.this.handler.postDelayed(continueDownRunnable, 2000);
                } finally {
                    // Cleared on every exit, so once this thread ends a retry never sees the
                    // download as still running.
                    isUpdate = false;
                    try {
                        if (mAccessFile != null) {
                            mAccessFile.close();
                        }
                        if (null != is) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Drops any pending continueDownRunnable, so a new delay replaces it instead of queuing a
     * second retry.
     */
    private void removeRunable() {
        if (VersionUtil.this.handler != null && continueDownRunnable != null) {
            VersionUtil.this.handler.removeCallbacks(continueDownRunnable);
        }
    }

    /**
     * Latest percentage, written by the download thread and read by the UI runnables.
     */
    private int progress;

    /**
     * Retries with the parameters saved by showVersionDialog. With no network it gives up by
     * closing the dialog and showing a toast.
     */
    private Runnable continueDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (ToolBean.getInstance().isNetworkConnected(activity)) {
                if (!isUpdate){
                    downloadFile(apkdownURL, apkTotal, apkVersion, activity, dialog, handler);
                }
            } else {
                netDissConnect(activity, dialog);
            }
        }
    };

    /**
     * Byte counts of the current attempt, reloaded from Prefs each time downloadFile starts.
     */
    private long totalSize;
    private long downSize;
    /**
     * File handle of the running download, closed in that download's finally block.
     */
    private RandomAccessFile mAccessFile;
    private ProgressBar p;

    /**
     * Runs on the UI thread because it dismisses the dialog and inflates a toast.
     */
    private void netDissConnect(final Activity activity, final Dialog dialog) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtil.ToastShow(activity,
                        (ViewGroup) activity.findViewById(R.id.toast_layout_root),
                        activity.getResources().getString(R.string.not_connect_net));
            }
        });
    }

    /**
     * The dialog is dismissed before the installer starts. Both steps run on the UI thread because
     * the caller is the download thread.
     */
    private void installApk(final Activity activity, final Dialog dialog, final File file){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                install(activity, file);
            }
        });
    }

    /**
     * Downloads the whole file with no resume. Any old APK for this version is deleted first, and
     * a failed request is retried from scratch every two seconds on the main looper.
     */
    public void update(final Activity activity, final Dialog dialog, final String version,
                       final String apkURL, final long apkTotal) {
                isUpdate = true;
                final File file = new File(Config.FILE_PATH, "InputSet" + version + ".apk");
                if (file.exists()) {
                    file.delete();
                }
                NetUtil.sendGet(apkURL, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("GGGGGG", "异常");
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                update(activity, dialog, version, apkURL, apkTotal);
                            }
                        }, 2000);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Looked up here and made visible on the UI thread before any bytes
                        // arrive.
                        final ProgressBar p = dialog.findViewById(R.id.view_progress);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                p.setVisibility(View.VISIBLE);
                            }
                        });
                        final long totalSize = apkTotal;
                        byte[] buffer = new byte[2048];
                        final InputStream inputStream = response.body().byteStream();
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        int len;
                        long length = 0;
                        while ((len = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                            length += len;
                            // Percentage of apkTotal capped at 100. Each UI runnable gets its own
                            // final copy, so it shows the value for its own chunk.
                            int curProgress = (int) (length * 1.0F / totalSize * 100.0F);
                            curProgress = curProgress > 100 ? 100 : curProgress;
                            final int progress = curProgress;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    p.setProgress(progress);
                                }
                            });
                        }
                        fileOutputStream.flush();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The update button is re-enabled with the update text before
                                    // the dialog closes and the installer starts.
                                    final TextView button = dialog.findViewById(R.id.btn_update);
                                    button.setText(R.string.update);
                                    button.setEnabled(true);
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    install(activity, file);
                                }
                            });
                        }

                    }
                });
    }

    /**
     * Opens the APK with the package-archive MIME type so the system installer handles it.
     */
    private void install(Activity activity, File file) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // From Android N, handing a file URI to another app throws. The file therefore goes
        // through the FileProvider authority with read permission granted, while older versions
        // use the plain file URI with a new-task flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(activity,
                    "com.soldeza.inputset.fileProvider", file);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(i);
    }
}
