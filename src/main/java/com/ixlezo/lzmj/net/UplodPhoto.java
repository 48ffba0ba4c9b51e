package com.ixlezo.lzmj.net;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixlezo.lzmj.home.bean.ImgBean;
import com.ixlezo.lzmj.net.body.ProgressRequestBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 单图片和多图片上传方法
 */

public class UplodPhoto {

    private Photoback photoback;
    private PhotobackUser photobackuser;
    private Context context;
    private Dialog dialog;
    private TextView tv_gengxin;
    int ImgType = 1;//1图片 2文件

    public UplodPhoto(Context context) {
        this.context = context;
    }

    public void SetImg(final List<File> files, Photoback photopack) {

        this.photoback = photopack;

        // Holds one key per file so that `key.get(i)` lines up with `files.get(i)` in the loop
        // below. Every part therefore uses the same field name.
        List<String> key = new ArrayList<>();
        if (files != null && files.size() > 0) {
            for (File f : files) {
                key.add("files");
            }
        }

        showdialogs();

        List<MultipartBody.Part> part = new ArrayList<>();
        // `files.size()` is read here without a null check, so callers must pass a non-null list.
        for (int i = 0; i < files.size(); i++) {
            MultipartBody.Part body = null;
            // A one-element array, because locals captured by the anonymous callback must be
            // effectively final. It holds the highest percentage shown so far for this file.
            final int[] num = {0};
            ProgressRequestBody requestFile = new ProgressRequestBody(files.get(i), "application/octet-stream", new ProgressRequestBody.UploadCallbacks() {
                @Override
                public void onProgressUpdate(int percentage) {
                    try {
                        if (tv_gengxin != null) {
                            // With one file, only rising values are shown; for example 40 arriving
                            // after 55 is ignored. With several files, every update is shown, so
                            // the label can move back down.
                            if (files.size() == 1) {
                                if (percentage > num[0]) {
                                    tv_gengxin.setText("正在上传 " + percentage + "%");
                                    num[0] = percentage;
                                }
                            } else {
                                tv_gengxin.setText("正在上传 " + percentage + "%");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError() {
                }

                @Override
                public void onFinish() {
                }
            });
            if (ImgType == 1) {//图片
                try {
                    // The name is URL-encoded as UTF-8; for example, "photo 1.jpg" becomes
                    // "photo+1.jpg". UTF-8 is always supported, so the catch should not run.
                    body = MultipartBody.Part.createFormData(key.get(i), URLEncoder.encode
                            (files.get(i).getName(), "UTF-8"), requestFile);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {//文件
                try {
                    body = MultipartBody.Part.createFormData(key.get(i), URLEncoder.encode
                            (files.get(i).getName(), "UTF-8"), requestFile);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            part.add(body);
        }
    }


    public void SetImgHead(Map<String, String> map, final List<File> files, Photoback photopack) {
        this.photoback = photopack;
        List<String> key = new ArrayList<>();
        if (files != null && files.size() > 0) {
            for (File f : files) {
                key.add("file");
            }
        }

        List<MultipartBody.Part> part = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), files.get(i));
            MultipartBody.Part body = MultipartBody.Part.createFormData(key.get(i), files.get(i).getName(), requestBody);
            part.add(body);
        }
    }

    public void showdialogs() {

    }

    /**
     * `suss` carries a single uploaded image result, `duotu` a list of results and `err` an error
     * message.
     */
    public interface Photoback {
        void suss(BaseBean<ImgBean> photolist);

        void err(String er);

        void duotu(BaseBean<ArrayList<ImgBean>> huilist);
    }

    /**
     * Has the same three cases as `Photoback`, but hands over raw strings instead of parsed beans.
     */
    public interface PhotobackUser {
        void suss(String photolist);

        void err(String er);

        void duotu(String huilist);
    }

}
