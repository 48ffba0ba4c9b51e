/*
 * Binds a media list row from VideoListBean.RowsDTO. Text fields fill the title, source, like,
 * read-count and time views. The row's type chooses both the cover image field and whether the
 * play icon shows. The chosen URL is validated, switched from https to http and loaded with Glide
 * into im_bg. Tapping the row passes the row id and title to the listener.
 */
package com.ixlezo.lzmj.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.home.bean.VideoListBean;
import com.ixlezo.lzmj.utils.RecyclerAdapter;
import com.ixlezo.lzmj.utils.StringUtil;

public class VideoHolder extends RecyclerAdapter.ViewHolder<VideoListBean.RowsDTO> {
    TextView tv_title,tv_zan,tv_context,tv_chakan,tv_time;
    ImageView im_bg,im_play;
    LinearLayout lay_item;
    ItemOnClickListener itemOnClickListener;


    public VideoHolder(View view, ItemOnClickListener itemOnClickListener) {
        super(view);
        tv_title = view.findViewById(R.id.tv_title);
        im_bg = view.findViewById(R.id.im_bg);
        im_play = view.findViewById(R.id.im_play);
        tv_zan = view.findViewById(R.id.tv_zan);
        tv_context = view.findViewById(R.id.tv_context);
        lay_item = view.findViewById(R.id.lay_item);
        tv_chakan = view.findViewById(R.id.tv_chakan);
        tv_time = view.findViewById(R.id.tv_time);

        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    protected void onBind(VideoListBean.RowsDTO row) {

        // Each text falls back to an empty string so recycled rows do not show stale values.
        tv_title.setText(row.getTittle() == null ? "" : row.getTittle());
        tv_context.setText(row.getSource() == null ? "" : row.getSource());
        tv_zan.setText(row.getIsLike() == null ? "" : row.getIsLike());
        tv_chakan.setText(row.getReadNum() == null ? "" : row.getReadNum());
        tv_time.setText(row.getCreateTime()== null ? "" : row.getCreateTime());

        // 根据类型获取正确的图片URL（type为"1"时使用showImg，否则使用pics）
        String imageUrl = "";
        // Both branches set im_play's visibility, so a recycled row never keeps the overlay state
        // of the other type.
        if (row.getType().equals("1")) {
            imageUrl = row.getShowImg();
            im_play.setVisibility(View.VISIBLE);
        } else {
            imageUrl = row.getPics();
            im_play.setVisibility(View.GONE);
        }
        
        // 使用统一的URL验证和处理方法
        String url = "";
        // url stays empty when the chosen field is null, empty or rejected by validation. Glide is
        // still called with that empty string, which replaces any earlier request on im_bg.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            String validUrl = StringUtil.validateImageUrl(imageUrl);
            if (validUrl != null) {
                if (validUrl.startsWith("https://")) {
                    url = validUrl.replaceFirst("https://", "http://");
                } else {
                    url = validUrl;
                }
            }
        }
        // The placeholder and the error image are both jj_kong1, so the slot looks the same while
        // loading and after a failed load.
        Glide.with(mView.getContext())
                    .load(url)
                    .placeholder(R.mipmap.jj_kong1)
                    .error(R.mipmap.jj_kong1)
                    .into(im_bg);

        lay_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnClickListener.onClick(row.getId(), row.getTittle());
            }
        });


    }


    public interface ItemOnClickListener {
        void onClick(String id, String tittle);
    }

}
