/*
 * Binds an honor certificate cell: the certificate type becomes the caption and the certificate
 * image is loaded with Glide into im_bg. The URL is first checked with
 * StringUtil.validateImageUrl. The resolved URL is also what a tap on the image hands to the
 * listener.
 */
package com.ixlezo.lzmj.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.home.bean.HonorBean;
import com.ixlezo.lzmj.utils.RecyclerAdapter;
import com.ixlezo.lzmj.utils.StringUtil;

public class HonorHolder extends RecyclerAdapter.ViewHolder<HonorBean> {
    ImageView im_bg;
    TextView tv_ranking;
    ItemOnClickListener itemOnClickListener;


    public HonorHolder(View view, ItemOnClickListener itemOnClickListener) {
        super(view);
        im_bg = view.findViewById(R.id.im_bg);
        tv_ranking = view.findViewById(R.id.tv_ranking);

        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    protected void onBind(HonorBean bean) {
        tv_ranking.setText(bean.getCertificateType());
        
        // url stays empty when the certificate URL is null, empty or rejected by validation, and a
        // tap then passes an empty string.
        String url = "";
        String certificateUrl = bean.getCertificateUrl();
        if (certificateUrl != null && !certificateUrl.isEmpty()) {
            // 使用统一的URL验证和处理方法
            String validUrl = StringUtil.validateImageUrl(certificateUrl);
            if (validUrl != null) {
                if (validUrl.startsWith("https://")) {
                    url = validUrl.replaceFirst("https://", "http://");
                } else {
                    url = validUrl;
                }
            }
        }
        
        Glide.with(mView.getContext())
                .load(url)
                .placeholder(R.mipmap.jj_kong1)
                .error(R.mipmap.jj_kong1)
                .into(im_bg);
        
        // The click handler needs an effectively final copy because url is reassigned above.
        String finalUrl = url;
        im_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnClickListener.onClick(finalUrl);
            }
        });
    }


    public interface ItemOnClickListener {
        void onClick(String s);
    }

}
