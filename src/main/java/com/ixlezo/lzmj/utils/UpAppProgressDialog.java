/*
 * Shows an app-update popup as soon as it is constructed: the constructor stores its arguments and
 * calls onCreate, which builds an XPopup anchored at the given view with PopUpdateAppMenu as its
 * content.
 */
package com.ixlezo.lzmj.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.ixlezo.lzmj.dialog.PopUpdateAppMenu;

/**
 * 自定义升级app文件下载进度条
 */

public class UpAppProgressDialog {
    private String mSavePath;
    private int progress;
    private boolean cancelUpdate = false;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD = 1;
    private Activity mContext;
    private Dialog dialog;
    private LinearLayout lay_num;
    private ProgressBar mProgressBar;
    private TextView tv_jindu;
    private TextView tv_gengxin = null;
    private boolean vs;
    private boolean isgengxin;
    /**
     * UpUrl and remarks are static, so assigning them through this in the constructor makes every
     * instance share the values from the latest one built.
     */
    private static String UpUrl;
    private static String mUrl;
    private static String remarks;
    private View textView;
    ItemOnClickListener itemOnClickListener;
    private String mSaveName;
    long length;

    public UpAppProgressDialog(Activity context,View textView, boolean vs, boolean isgengxin, String upurl, String remar, String saveName,
                               long length,ItemOnClickListener itemOnClickListener) {
        this.mContext = context;
        this.itemOnClickListener = itemOnClickListener;
        this.vs = vs;
        this.isgengxin = isgengxin;
        this.UpUrl = upurl;
        this.remarks = remar;
        this.textView = textView;
        this.mSaveName = saveName;
        this.length = length;
        // Called last, after all fields are set, because onCreate reads them to build the popup.
        onCreate();
    }

    private void onCreate() {
        // The back key and taps outside do not close the popup.
        new XPopup.Builder(mContext)
                .atView(textView)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new PopUpdateAppMenu(textView, mContext, vs, isgengxin, UpUrl, remarks,mSaveName,length, new PopUpdateAppMenu.ItemOnClickListener() {
                    @Override
                    public void item(String str) {
                    }
                }))
                .show();
    }
    /**
     * Callback type accepted by the constructor and kept in itemOnClickListener.
     */
    public interface ItemOnClickListener {
        public void item(String str);
    }
}
