/*
 * Shows a centered update popup with release notes and two ways to get a new APK: an in-app
 * download or opening the download URL in a browser. The update button hands the URL to
 * downloadApk, which goes straight to installation when the saved file's MD5 matches the given
 * digest. Otherwise it starts a background thread that streams the file into the app's external
 * Downloads folder. That thread writes the shared progress field and posts messages to a
 * main-looper Handler, which moves the progress bar, repositions the percentage bubble and button
 * row, and finally calls installPackage. The volatile cancelUpdate flag, set from the close
 * button, is the only way the UI stops the thread.
 */
package com.ixlezo.lzmj.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PopUpdateAppMenu extends CenterPopupView {
    String UpUrl = "";
    String remarks = "";
    /**
     * Passed in through the constructor, but the download thread overwrites it with the server's
     * Content-Length before computing percentages.
     */
    long length;
    Activity mContext;
    View view;
    private ProgressBar mProgressBar;
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    /**
     * Static, so it holds the URL from the most recent downloadApk call made by any instance of
     * this popup.
     */
    private static String mUrl;
    private String mSaveName;
    private String mSavePath;
    // 当前
    private int progress;
    private TextView tv_liulanqi;
    private LinearLayout lay_anniu;
    private LinearLayout lay_num;

    private TextView tv_jindu;
    private TextView tv_gengxin=null;
    /**
     * Starts at -1 so the first chunk read always posts a progress message, even when it rounds to
     * 0%.
     */
    private int lastProgress = -1;
    private LinearLayout lay_jindu;
    /**
     * Volatile because it is written on the UI thread and read by the download thread after each
     * buffer is written.
     */
    private volatile boolean cancelUpdate = false;
    /**
     * Only consulted when isgengxin is true: it then blocks closing the popup and shows a toast
     * instead.
     */
    private boolean vs = false;
    private boolean isgengxin = false;

    /**
     * Bound to the main looper, so progress and install work run on the UI thread no matter which
     * thread sent the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // 设置进度条
                    mProgressBar.setProgress(progress);
                    // This handler already runs on the main thread, and Activity.runOnUiThread
                    // runs the Runnable immediately in that case, after the bar has taken the new
                    // progress that both layout methods read.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setPos();
                            setPos1();
                        }
                    });
                    break;
                case DOWNLOAD_FINISH:
                    // Installs by file name only; installPackage rebuilds the path from the
                    // external Downloads directory, not from mSavePath.
                    installPackage(mSaveName);
                    break;
            }
        }
    };

    ItemOnClickListener itemOnClickListener;


    /**
     * The view argument only supplies the Context for the popup and is kept for reference;
     * mSaveName is the file name used both for the MD5 check and for installation.
     */
    public PopUpdateAppMenu(View view, Activity mContext, boolean vs, boolean isgengxin, String UpUrl, String remarks, String mSaveName, long length, ItemOnClickListener itemOnClickListener) {
        super(view.getContext());
        this.itemOnClickListener = itemOnClickListener;
        this.isgengxin = isgengxin;
        this.mContext = mContext;
        this.UpUrl = UpUrl;
        this.remarks = remarks;
        this.vs = vs;
        this.view = view;
        this.mSaveName = mSaveName;
        this.length = length;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_up_app_progress1;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_gengxin = findViewById(R.id.tv_gengxin);
        TextView mWbUpdate_remark = findViewById(R.id.mWbUpdate_remark);//更新内容
         lay_jindu = findViewById(R.id.lay_jindu);
        LinearLayout lay_guanbi = findViewById(R.id.lay_guanbi);
         lay_anniu = findViewById(R.id.lay_anniu);
         tv_liulanqi = findViewById(R.id.tv_liulanqi);
         lay_num = findViewById(R.id.lay_num);
        mProgressBar = findViewById(R.id.upApp_progress);
         tv_jindu = findViewById(R.id.tv_jindu);

        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_context = findViewById(R.id.tv_context);
        ImageView im_xin = findViewById(R.id.im_xin);
        RelativeLayout rl_item = findViewById(R.id.rl_item);
        mWbUpdate_remark.setText(remarks);//更新内容设置


        // In this mode the popup becomes an introduction screen: it hides the title, relabels the
        // button and removes the browser option.
        if (isgengxin == false) {
            tv_title.setVisibility(View.GONE);
            tv_context.setVisibility(View.VISIBLE);
            tv_gengxin.setText("立即体验");
            tv_liulanqi.setVisibility(View.GONE);
            im_xin.setImageResource(R.mipmap.app_icon);

        }
        tv_gengxin.setOnClickListener(new OnClickListener() {//立即更新点击事件
            @Override
            public void onClick(View v) {
                // The listener is notified before the download starts, with an empty string in
                // every call in this class.
                itemOnClickListener.item("");
                tv_gengxin.setVisibility(View.GONE);
                tv_liulanqi.setVisibility(View.GONE);
                lay_jindu.setVisibility(View.VISIBLE);
                // Saves into the same external Downloads directory that installPackage later
                // searches; the last argument is the digest that the existing file is compared
                // against.
                downloadApk(UpUrl, mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "", mSaveName, "212");
            }
        });

        rl_item.setOnClickListener(new OnClickListener() {//吞噬点击事件，让下一个界面不能点击。
            @Override
            public void onClick(View v) {

            }
        });


        tv_liulanqi.setOnClickListener(new OnClickListener() {//浏览器进行下载点击事件
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(UpUrl));
                intent.setAction(Intent.ACTION_VIEW);
                mContext.startActivity(intent);
            }
        });


        lay_guanbi.setOnClickListener(new OnClickListener() {//取消点击事件
            @Override
            public void onClick(View v) {
                if (isgengxin == false) {
                    dismiss();
                    itemOnClickListener.item("");
                } else {
                    // When true, the popup stays open and the download is not cancelled.
                    if (vs) {
                        Toast.makeText(mContext, "版本太低，必须更新后使用", Toast.LENGTH_SHORT).show();
                    } else {
                        cancelUpdate = true;// 点击取消停止下载
                        dismiss();
                        itemOnClickListener.item("");

                    }
                }
            }
        });

    }

    /**
     * Moves the percentage bubble so it points at the end of the filled bar. Example with a 500px
     * bar and a 100px bubble: at 37% the offset is 185, so leftMargin = 185 - 70 = 115. At 95% the
     * offset of 475 plus 30 exceeds 500, so leftMargin = 500 - 110 = 390. At 5% the offset of 25
     * is below 70, so leftMargin = 0.
     */
    public void setPos() {
        // 获取进度条的总宽度
        int progressBarWidth = mProgressBar.getWidth();

        // 获取气泡标签的布局参数
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lay_num.getLayoutParams();
        // 计算气泡标签的偏移量，让其精准对准加载进度条的末端
        int progressPosition = mProgressBar.getProgress();
        int bubbleWidth = lay_num.getWidth();
        // The product is divided in int arithmetic before it widens to double, so fractional
        // pixels are dropped: 333 * 37 / 100 gives 123.
        double bubbleOffset = progressBarWidth * progressPosition / 100;
        // 如果进度条的末端超过了进度条的总宽度，则将进度气泡标签放到正确的位置
        if (bubbleOffset + bubbleWidth * 0.3 > progressBarWidth) {
            params.leftMargin = (int) (progressBarWidth - bubbleWidth * 1.1);
        } else {
            // 判断气泡标签是否超出左侧边缘，将其位置调整到进度条的左端
            if (bubbleOffset < bubbleWidth * 0.7) {
                params.leftMargin = 0;
            } else {
                // 气泡标签左移其宽度的0.7倍，使其指向进度末端
                params.leftMargin = (int) (bubbleOffset - bubbleWidth * 0.7);
            }
        }
        // The label shows the bar's own progress value, not the raw field, so it matches the bar
        // that was just updated.
        tv_jindu.setText(progressPosition + "%");
        // 将气泡标签的布局参数应用到布局参数中
        lay_num.setLayoutParams(params);
    }

    /**
     * Same placement rule as setPos, applied to the button row lay_anniu, but with no text update.
     * Widths are 0 until layout has run, and then the margin resolves to 0.
     */
    public void setPos1() {
        // 获取进度条的总宽度
        int progressBarWidth = mProgressBar.getWidth();

        // 获取气泡标签的布局参数
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lay_anniu.getLayoutParams();
        // 计算气泡标签的偏移量，让其精准对准加载进度条的末端
        int progressPosition = mProgressBar.getProgress();
        int bubbleWidth = lay_anniu.getWidth();
        double bubbleOffset = progressPosition * progressBarWidth / 100;
        // 如果进度条的末端超过了进度条的总宽度，则将进度气泡标签放到正确的位置
        if (bubbleOffset + bubbleWidth * 0.3 > progressBarWidth) {
            params.leftMargin = (int) (progressBarWidth - bubbleWidth * 1.1);
        } else {
            // 判断气泡标签是否超出左侧边缘，将其位置调整到进度条的左端
            if (bubbleOffset < bubbleWidth * 0.7) {
                params.leftMargin = 0;
            } else {
                // 气泡标签左移其宽度的0.7倍，使其指向进度末端
                params.leftMargin = (int) (bubbleOffset - bubbleWidth * 0.7);
            }
        }
        // 将气泡标签的布局参数应用到布局参数中
        lay_anniu.setLayoutParams(params);
    }

    /**
     * Records the URL and target path, then picks a path. If the existing file's MD5 equals md5
     * (ignoring case), it posts DOWNLOAD_FINISH and installs without a network request. Otherwise
     * it starts the download thread.
     */
    public void downloadApk(String url, String mSavePath, String mSaveName, String md5) {
        mUrl = url;
        this.mSavePath = mSavePath;
        this.mSaveName = mSaveName;
        if (mSavePath == null) {
            this.mSavePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "";
        }
        // Makes sure the folder path ends in a separator so later path joins produce folder/name.
        if (!this.mSavePath.endsWith("/")) {
            this.mSavePath += "/";
        }
        String downloadedFileMd5 = MD5Utils.getFileMd5String(new File(this.mSavePath, mSaveName));
        if (!downloadedFileMd5.equalsIgnoreCase(md5)) {
            downloadApk();
        } else {
            // MD5相同，跳过下载，直接安装
            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
        }
    }

    private void downloadApk() {
        new downloadApkThread().start();
    }

    /**
     * 下载 APK 的线程
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // If external storage is not mounted, the thread ends with no toast and no
                // message, so the progress area stays as it is.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(mUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Asks the server for an uncompressed body so the Content-Length matches the
                    // bytes read and the percentage can reach 100.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();

                    length = conn.getContentLengthLong();

                    Log.e("TAG_Download", "文件总大小: " + length + " bytes");

                    // getContentLengthLong returns -1 when the header is absent. Stopping here
                    // also keeps the progress division below from dividing by zero.
                    if (length <= 0) {
                        Log.e("TAG_Download", "无法获取文件大小");
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "无法获取文件大小，请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        });
                        conn.disconnect();
                        return;
                    }

                    int count = 0;
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        boolean isCreated = file.mkdirs();
                        if (!isCreated) {
                            Log.e("FileUtil", "Failed to create directory: " + file.getAbsolutePath());
                        }
                    }

                    File ApkFile = new File(mSavePath, mSaveName);
                    // Overwrites any earlier file of the same name, including one whose MD5 check
                    // just failed.
                    FileOutputStream fos = new FileOutputStream(ApkFile);
                    try {

                    byte[] buffer = new byte[1024 * 1024]; // 1MB缓冲区
                    int numread;

                    while ((numread = is.read(buffer)) > 0) {
                        count += numread;
                        // Example: 512000 bytes read of 2048000 gives (int)(0.25 * 100) = 25.
                        progress = (int) (((float) count / length) * 100);

                        // Throttles UI messages to one per whole-percent step. A single 1MB read
                        // can jump several points, and then only one message is sent for the jump.
                        if (progress - lastProgress >= 1 || progress == 100) {
                            Log.e("TAG_Download", "下载进度: " + progress + "%, 已下载: " + count + "/" + length);
                            mHandler.sendEmptyMessage(DOWNLOAD);
                            lastProgress = progress;
                        }

                        fos.write(buffer, 0, numread);

                        // Checked after the write, so a cancelled download keeps every chunk read
                        // up to that point in the partial file.
                        if (cancelUpdate) {
                            break;
                        }
                    }

                    } finally {
                        // Runs on normal completion, on cancellation and on read or write failure,
                        // so the stream and connection are released before any catch below handles
                        // the error.
                        fos.close();
                        is.close();
                        conn.disconnect();
                    }

                    // 取消下载时不安装未下载完的安装包
                    if (!cancelUpdate) {
                        // Only a download that ran to the end of the stream reaches installation.
                        mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "请检查连接！", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (ConnectException e) {
                // ConnectException and MalformedURLException are subclasses of IOException, so
                // they must be caught before the general IOException clause to get their own
                // messages.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络连接失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "文件存储失败！准备前往浏览器下载", Toast.LENGTH_SHORT).show();
                        // On any other I/O failure, falls back to opening the same URL in a
                        // browser, like the browser button does.
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(UpUrl));
                        intent.setAction(Intent.ACTION_VIEW);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }


    private void installPackage(String apkPackageName) {
        try {
            // Looks in the fixed external Downloads directory, which matches the path downloadApk
            // uses when the update button starts it.
            File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkPackageName);
            if (!file.exists()) {
                Log.e("PopUpdateAppMenu", "APK文件不存在: " + file.getAbsolutePath());
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "安装包不存在，请重新下载", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

            Log.i("PopUpdateAppMenu", "开始安装APK: " + file.getAbsolutePath());

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The authority must match a FileProvider declared in the manifest. If the file's path
            // is not covered by that provider's configured paths, this throws and the catch below
            // shows the failure toast.
            Uri uri = FileProvider.getUriForFile(mContext,
                    mContext.getPackageName() + ".fileprovider",
                    file);

            Log.i("PopUpdateAppMenu", "APK URI: " + uri);

            // Replaces the ACTION_VIEW set when the Intent was built, so the installer action is
            // the one that is sent.
            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            // Lets the installer app read the content URI, which it could not otherwise open.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            mContext.startActivity(intent);

            Log.i("PopUpdateAppMenu", "安装Intent已发送");
        } catch (Exception e) {
            // Any exception, including a missing provider or no activity to handle the intent,
            // ends here, and the message is shown to the user.
            Log.e("PopUpdateAppMenu", "安装失败: " + e.getMessage(), e);
            e.printStackTrace();
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "安装失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    /**
     * Callback raised when the update button is pressed and when the popup is closed through the
     * close control.
     */
    public interface ItemOnClickListener {
        void item(String list);

    }

}
