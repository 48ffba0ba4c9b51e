/*
 * Supplies the picture selector's window animation and status bar styles, and compresses selected
 * pictures with Luban. CompressImg picks one path per LocalMedia and passes each file to Compress.
 * It then counts the per-file results in a list until that list is as long as the list of
 * submitted files, and reports the whole batch. Compress turns both Luban success and failure into
 * one onLubanSuccess call, so a failed file still counts toward the total.
 */
package com.ixlezo.lzmj.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.StatusBarStyle;
import com.luck.picture.lib.style.WindowAnimStyle;
import com.ixlezo.lzmj.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 图片选择样式与图片压缩
 */
public class PictureSelectorUtil {

    File mfile = null;
    private CallBack callBack;
    /*
     *
     * 自定义动画
     * */
    public static WindowAnimStyle buildWindowAnim() {
        WindowAnimStyle windowAnimStyle = new WindowAnimStyle();
        // The enter and exit animations are both given as drawable resources.
        windowAnimStyle.of(R.drawable.ps_anim_enter, R.drawable.ps_anim_exit);
        return windowAnimStyle;
    }

    /*
     *
     * 状态栏样式和导航栏 定制
     * */
    public static StatusBarStyle buildStatusBar() {
        StatusBarStyle statusBarStyle = new StatusBarStyle();
        // The status bar and navigation bar are given the same color.
        statusBarStyle.of(false, Color.parseColor("#393a3e"), Color.parseColor("#393a3e"));
        return statusBarStyle;
    }

    /**
     * Compresses every item and reports the whole batch once through onSuccess. onError is never
     * called from here. An empty list reports nothing, and a file that fails to compress is
     * included in the batch as the original file.
     */
    public static void CompressImg(Context context, List<LocalMedia> list, CallBack callBack){
        // fileList1 holds the files handed to Compress and listfile holds their results; the two
        // sizes are compared to detect the end of the batch.
        List<File> fileList1 = new ArrayList<>();
        List<File> listfile = new ArrayList<>();
        File file = null;
        for (int i=0;i<list.size();i++){
            LocalMedia media = list.get(i);
            // Paths are tried in a fixed order and the first non-null one wins; a media with no
            // compressed path but an available path uses the available path, even if an absolute
            // path is also set.
            if(media.getCompressPath() != null){
                file = new File(media.getCompressPath());
            }else if(media.getAvailablePath() != null){
                file = new File(media.getAvailablePath());
            }else if(media.getAbsolutePath() != null){
                file = new File(media.getAbsolutePath());
            }else if(media.getOriginalPath() != null){
                file = new File(media.getOriginalPath());
            }
            fileList1.add(file);
            // Only onLubanSuccess is implemented here, because Compress reports through nothing
            // else.
            Compress(context, file, new PictureSelectorUtil.CallBack() {
                @Override
                public void onLubanSuccess(File file) {
                    listfile.add(file);
                    // With three items, the third result brings listfile to 3, which equals
                    // fileList1's 3, and the caller receives listfile; results appear in the order
                    // they arrive.
                    if(fileList1.size() == listfile.size()){
                        callBack.onSuccess(listfile);
                    }
                }
                @Override
                public void onSuccess(List<File> file) {}
                @Override
                public void onError(String error) {}
            });
        }
    }

    /**
     * Compresses one file and hands the result to onLubanSuccess. On failure the original file is
     * handed to onLubanSuccess instead.
     */
    public static void Compress(Context context, File file, CallBack callBack){
        Luban.with(context)
                .load(file)
                .ignoreBy(50000)    //图片不会被压缩，忽略指定大小的图片
                .ignoreBy(3)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File files) {
                        // The size is shown in whole KB by integer division, for example 150000
                        // bytes gives 146KB.
                        Log.e("zq","压缩成功，压缩后图片位置:"+files.getPath()+"压缩后图片大小:"+files.length()/1024+"KB");
                        callBack.onLubanSuccess(files);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("zq","压缩失败,原图上传");
                        // The uncompressed input file is passed on, so the batch still gets one
                        // entry for this item.
                        callBack.onLubanSuccess(file);
                    }
                }).launch();
    }

    /**
     * One interface serves both levels: callers of CompressImg receive onSuccess, and callers of
     * Compress receive onLubanSuccess.
     */
    public interface CallBack{
        void onSuccess(List<File> file);
        void onError(String error);
        void onLubanSuccess(File file);
    }
}
