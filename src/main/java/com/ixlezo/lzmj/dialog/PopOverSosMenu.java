/*
 * Shows a bottom popup that collects a note and up to nine uploaded image URLs. setData seeds
 * listimg with one entry whose URL is empty and binds the list to an ImageHolder adapter. Tapping
 * an image cell opens the gallery once the READ_MEDIA_IMAGES permission is granted, and
 * uploadImage sends each chosen file as its own request. A successful upload appends a bean with
 * the returned URL to listimg and refreshes the adapter. On submit, the non-empty URLs are joined
 * and passed with the note to the listener's onConfirm, and then the popup closes.
 */
package com.ixlezo.lzmj.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.adapter.PreviewVideoHolder;
import com.luck.picture.lib.config.MediaType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.language.Language;
import com.luck.picture.lib.model.PictureSelector;
import com.luck.picture.lib.model.SelectionMainModel;
import com.lxj.xpopup.core.BottomPopupView;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.home.adapter.ImageHolder;
import com.ixlezo.lzmj.home.bean.XuanZeBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.net.Request;
import com.ixlezo.lzmj.utils.GlideEngine;
import com.ixlezo.lzmj.utils.MediaConverter;
import com.ixlezo.lzmj.utils.PermissionInterceptor;
import com.ixlezo.lzmj.utils.PictureSelectorUtil;
import com.ixlezo.lzmj.utils.RecyclerAdapter;
import com.ixlezo.lzmj.utils.ToolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopOverSosMenu extends BottomPopupView implements View.OnClickListener {
    private static final int REQUEST_CODE_PICK_IMAGE = 1001;
    RecyclerView recyclerView;
    RecyclerAdapter<XuanZeBean> adapter;
    /**
     * Holds the empty-URL entry added by setData plus one entry per successful upload; its size,
     * that entry included, drives the ten-item cap.
     */
    List<XuanZeBean> listimg = new ArrayList<>();
    ItemOnClickListener itemOnClickListener;
    ImageView btn_close;
    TextView btn_submit;
    EditText ed_context;
    Activity context;
    JSONObject jsonObject;

    public PopOverSosMenu(Activity context, ItemOnClickListener itemOnClickListener) {
        super(context);
        this.itemOnClickListener = itemOnClickListener;
        this.context = context;

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_sos_over;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        btn_submit = findViewById(R.id.btn_submit);
        recyclerView = findViewById(R.id.recyclerView);
        btn_close = findViewById(R.id.btn_close);
        ed_context = findViewById(R.id.ed_context);

        jsonObject = new JSONObject();
        btn_submit.setOnClickListener(this);
        btn_close.setOnClickListener(this);

        // setData needs recyclerView bound first, so it runs after the findViewById calls.
        setData();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_submit) {
            // The note is not trimmed, so only a fully empty field is replaced by the default.
            String note = ed_context.getText().toString();

            String url = "";
            // Each non-empty URL is followed by a comma, so uploads a and b give "a,b," and no
            // uploads give an empty string.
            for (int i1 = 0; i1 < this.listimg.size(); i1++) {
                if (!this.listimg.get(i1).getUrl().equals("")) {
                    url = url + this.listimg.get(i1).getUrl() + ",";
                }
            }

            if (note.equals("")) {
                note = "完成";
            }


            // The listener is called without a null check, so the listener passed to the
            // constructor has to be non-null.
            itemOnClickListener.onConfirm(url, note);
            dismiss();
        }
        // This is not an else branch, but the ids differ, so at most one of the two branches runs.
        if (i == R.id.btn_close) {
            dismiss();
        }
    }


    public void setData() {
        // This entry's empty URL keeps it out of the submitted string while still giving the
        // adapter one item to show.
        XuanZeBean xuanZeBean = new XuanZeBean();
        xuanZeBean.setUrl("");
        xuanZeBean.setSel(true);
        this.listimg.add(xuanZeBean);

        this.recyclerView.setAdapter(this.adapter = new RecyclerAdapter<XuanZeBean>() {
            // Every item uses the image_adapter layout, whatever its position or data.
            protected int getItemViewType(int i, XuanZeBean music) {
                return R.layout.image_adapter;
            }

            protected RecyclerAdapter.ViewHolder<XuanZeBean> onCreateViewHolder(View view, int i) {
                // Every cell uses the same listener; im_image ignores the position and always
                // opens the gallery.
                return new ImageHolder(view, "1", new ImageHolder.ImageListener() {
                    public void im_image(int i) {
                        openGallery();
                    }

                    public void im_remove(int i) {
                        // Positions outside listimg are ignored; a valid one is removed from
                        // listimg, and notifyDataSetChanged then redraws.
                        if (i >= 0) {
                            if (i < PopOverSosMenu.this.listimg.size()) {
                                PopOverSosMenu.this.listimg.remove(i);
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });
        this.adapter.setDataList(this.listimg);
    }

    private void openGallery() {
        // The ten counts the empty-URL entry, so nine uploads fill the list, which is why the tip
        // says 9.
        if (this.listimg.size() >= 10) {
            ToolUtil.showTip(context, "最多只能选择9张图片");
            return;
        }

        XXPermissions.with(context)
                .permission("android.permission.READ_MEDIA_IMAGES")
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {

                            // The size is checked again after the permission grant, since uploads
                            // still in flight may have grown the list meanwhile.
                            if (listimg.size() >= 10) {
                                ToolUtil.showTip(context, "最多只能选择9张图片");
                                return;
                            }

                            SelectionMainModel selectionMainModel = PictureSelector.create(context).openGallery(MediaType.IMAGE);

                            selectionMainModel.setImageSpanCount(4);
                            // The picker allows at most the remaining room, e.g. with three
                            // uploads listimg holds 4, so up to 6 can be chosen.
                            selectionMainModel.setMaxSelectNum(10 - listimg.size(), 1, false);
                            selectionMainModel.isNewNumTemplate(false);
                            selectionMainModel.setStatusBarStyle(PictureSelectorUtil.buildStatusBar());
                            selectionMainModel.setWindowAnimStyle(PictureSelectorUtil.buildWindowAnim());
                            selectionMainModel.registry(PreviewVideoHolder.class);
                            selectionMainModel.setLanguage(Language.SYSTEM_LANGUAGE);
                                selectionMainModel.setPageSize(30 * 2);
                            selectionMainModel.setImageEngine(GlideEngine.create());
                            selectionMainModel.setMediaConverterEngine(MediaConverter.create());
                            selectionMainModel.setCropEngine(null);
                            selectionMainModel.setOnEditorMediaListener(null);
                            selectionMainModel.setOnPermissionDescriptionListener(ToolUtil.getPermissionDescriptionListener);
                            selectionMainModel.forResult(new OnResultCallbackListener() {
                                public void onResult(List<LocalMedia> result) {
                                    // 获取选中的图片列表
                                    if (result == null || result.isEmpty()) {
                                        return;
                                    }
                                    // 遍历处理每张图片（获取原图路径、上传图片等）
                                    for (LocalMedia localMedia : result) {
                                        // 原图路径

                                        String imagePath = localMedia.getAbsolutePath();
                                        // Entries without an absolute path are skipped rather than
                                        // failing the rest of the batch.
                                        if (imagePath == null || imagePath.isEmpty()) {
                                            continue;
                                        }

                                        // Each image is a separate enqueued request, so their URLs
                                        // join listimg in the order the responses arrive, not the
                                        // order of selection.
                                        uploadImage(imagePath);
                                    }
                                }

                                // Cancelling the picker leaves listimg unchanged.
                                public void onCancel() {

                                }
                            });
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                        // Denial only shows a toast; the gallery does not open.
                        Toast.makeText(context, "相册权限被拒绝", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void uploadImage(String imagePath) {
        File file = new File(imagePath);
        // A missing file stops here with a toast and no request.
        if (!file.exists()) {
            Toast.makeText(context, "图片文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        okhttp3.RequestBody requestFile = RequestBody.create(okhttp3.MediaType.parse("image/*"), file);
        final MultipartBody.Part imagePart = MultipartBody.Part.createFormData(
                "avatarfile",
                file.getName(),
                requestFile
        );

        // The header map from getToken is passed as-is with the upload call.
        Map<String, String> header = NetWorkManager.getToken();

        Request service = NetWorkManager.getRequest();
        // Without a Request service no call is made and nothing is added to the list.
        if (service == null) {
            Toast.makeText(context, "网络初始化失败", Toast.LENGTH_SHORT).show();
            return;
        }

        Call<String> call = service.uploadAvatar(header, imagePart);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responseBody = response.body();

                // A missing or empty body counts as a failure: a toast is shown and listimg is
                // left unchanged.
                if (responseBody == null || responseBody.isEmpty()) {
                    Log.e("UploadLog", "响应体为空");
                    Toast.makeText(context, "服务器响应异常", Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.e("UploadLog", "上传响应: " + responseBody);

                try {
                    // 使用fastjson解析JSON
                    JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(responseBody);

                    // 获取code和msg字段
                    int code = jsonObject.getIntValue("code");
                    String msg = jsonObject.getString("msg");

                    // Success is judged by the "code" field in the JSON body, not the HTTP status.
                    // A non-200 code is logged and shown to the user, and no image is added.
                    if (code == 200) {
                        // 请求成功，获取imgUrl
                        String imgUrl = jsonObject.getString("imgUrl");
                        Log.e("UploadLog", "上传成功，URL: " + imgUrl);

                        XuanZeBean xuanZeBean = new XuanZeBean();
                        xuanZeBean.setUrl(imgUrl);
                        xuanZeBean.setSel(true);

                        // The new entry goes after the existing ones, and the larger size is what
                        // the next gallery check and picker limit see.
                        listimg.add(xuanZeBean);
                        adapter.notifyDataSetChanged();


                    } else {
                        // 请求失败，获取错误信息
                        Log.e("UploadLog", "上传失败: " + msg);
                        Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Malformed JSON lands here, so a bad body shows a toast instead of crashing.
                    Log.e("UploadLog", "JSON解析错误: " + e.getMessage());
                    e.printStackTrace();
                    Toast.makeText(context, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }

            // Transport failures only log and toast; the image is neither retried nor added.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("UploadLog", "网络请求失败: " + t.getMessage());
                t.printStackTrace();
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface ItemOnClickListener {
        /**
         * With the empty default, a listener that does not override this silently drops the
         * result.
         */
        default void onConfirm(String url, String note) {
        }
    }
}
