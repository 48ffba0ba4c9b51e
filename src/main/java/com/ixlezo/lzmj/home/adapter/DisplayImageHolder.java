/*
 * Binds a XuanZeBean to an image cell that can only be viewed. A non-empty URL is loaded with
 * Glide, but only when the bean is selected. An empty URL shows the upload icon instead. The
 * remove button is hidden in both branches and both click listeners are cleared, so the cell does
 * not react to taps.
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

public class DisplayImageHolder extends RecyclerAdapter.ViewHolder<XuanZeBean> {
    ImageView im_remove,im_image;
    public DisplayImageHolder(View view) {
        super(view);
    }

    @Override
    protected void onBind(XuanZeBean bean) {
        // Views are looked up on every bind rather than in the constructor, so the fields refer to
        // the view of the current binding.
        im_remove = mView.findViewById(R.id.im_remove);
        im_image = mView.findViewById(R.id.im_image);
        
        if(!TextUtils.isEmpty(bean.getUrl())) {
            // 仅显示图片，隐藏移除按钮
            im_remove.setVisibility(View.GONE);

            // 使用Glide加载图片
            if (bean.isSel()){
                Glide.with(this.itemView.getContext()).load(bean.getUrl()).into(im_image);
            }
        } else {
            Log.e("DisplayImageHolder", "onBind: 显示上传图标, url=" + bean.getUrl());
            // 显示上传图标，隐藏移除按钮
            im_image.setImageResource(R.mipmap.icon_shangchuantupian);
            im_remove.setVisibility(View.GONE);
        }
        
        // 清除点击事件监听器
        im_remove.setOnClickListener(null);
        im_image.setOnClickListener(null);
    }
}
