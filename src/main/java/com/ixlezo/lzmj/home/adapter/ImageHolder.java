/*
 * Binds one cell of an image grid from a XuanZeBean. A cell with a URL shows its image, and a cell
 * with an empty URL shows the upload icon. The type given at construction decides whether filled
 * cells show a remove button, which happens only for "1". Taps on the remove button and on the
 * image report the adapter position through ImageListener.
 */
package com.ixlezo.lzmj.home.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.home.bean.XuanZeBean;
import com.ixlezo.lzmj.utils.RecyclerAdapter;

public class ImageHolder extends RecyclerAdapter.ViewHolder<XuanZeBean> {
    ImageView im_remove,im_image;
    private ImageListener imageListener;
    String type;
    public ImageHolder(View view, String type, ImageListener imageListener) {
        super(view);
        this.imageListener = imageListener;
        this.type = type;
    }

    @Override
    protected void onBind(XuanZeBean bean) {
        // Views are looked up on every bind. The remove button is hidden right after the lookup,
        // so it ends up visible only for a filled cell with type "1", whatever state the recycled
        // view had.
        im_remove = mView.findViewById(R.id.im_remove);
        im_image = mView.findViewById(R.id.im_image);
        
        // 初始状态：隐藏移除按钮
        im_remove.setVisibility(View.GONE);
        
        if(!TextUtils.isEmpty(bean.getUrl())) {
            // 显示图片和移除按钮（只有在type为1时才显示移除按钮）
            if (type.equals("1")){
                im_remove.setVisibility(View.VISIBLE);
            }

            // 使用Glide加载图片
            if (bean.isSel()){
                // Only selected beans load their URL; otherwise im_image is cleared.
                Glide.with(this.itemView.getContext()).load(bean.getUrl()).into(im_image);
            } else {
                // Clearing through Glide rather than setting the drawable directly also replaces
                // any request still pending from an earlier bind of this recycled view.
                Glide.with(this.itemView.getContext()).load((String) null).into(im_image);
            }
        } else {
            Log.e("TAG", "onBind: 显示上传图标, url=" + bean.getUrl());
            // 显示上传图标，隐藏移除按钮
            im_image.setImageResource(R.mipmap.icon_shangchuantupian);
            im_remove.setVisibility(View.GONE);
        }
        
        // 设置点击事件监听器
        im_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so it reflects inserts or removals made
                // after binding. RecyclerView returns -1 when the holder has no current position.
                imageListener.im_remove(getAdapterPosition());
            }
        });
        im_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageListener.im_image(getAdapterPosition());
            }
        });


    }
    public interface ImageListener {
        void im_remove(int position);
        void im_image(int position);
    }


}
