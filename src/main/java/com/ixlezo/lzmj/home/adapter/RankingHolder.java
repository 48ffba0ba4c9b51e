/*
 * Binds one leaderboard row from a RankingBean. The rank comes from the row's adapter position.
 * The name and rescue count come from the bean, with fallbacks for missing values, and the bonus
 * column is fixed at "0". The avatar URL is checked with StringUtil.validateImageUrl and loaded
 * with Glide; otherwise the icon_stu_bg default is shown.
 */
package com.ixlezo.lzmj.home.adapter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.home.bean.RankingBean;
import com.ixlezo.lzmj.utils.RecyclerAdapter;
import com.ixlezo.lzmj.utils.StringUtil;

public class RankingHolder extends RecyclerAdapter.ViewHolder<RankingBean> {
    TextView tv_ranking, tv_Craftsman, tv_points, tv_bonus;
    RoundedImageView iv_head_img;
    ItemOnClickListener itemOnClickListener;


    public RankingHolder(View view, ItemOnClickListener itemOnClickListener) {
        super(view);
        tv_ranking = view.findViewById(R.id.tv_ranking);
        tv_Craftsman = view.findViewById(R.id.tv_Craftsman);
        tv_points = view.findViewById(R.id.tv_points);
        tv_bonus = view.findViewById(R.id.tv_bonus);
        iv_head_img = view.findViewById(R.id.iv_head_img);

        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    protected void onBind(RankingBean bean) {
        // A null bean returns early, leaving whatever the recycled view last showed.
        if (bean == null) {
            return;
        }
        
        // 设置排名（按1开始计数）
        int position = getAdapterPosition();
        // getAdapterPosition returns -1 when the holder has no position, so the rank is set only
        // for 0 and above; position 0 shows rank 1, position 4 shows 5.
        if (position >= 0) {
            tv_ranking.setText(String.valueOf(position + 1));
        }
        
        // 设置用户名称
        String userName = bean.getUserName();
        if (userName != null && !userName.isEmpty()) {
            tv_Craftsman.setText(userName);
        } else {
            // A null or empty name shows a fixed unknown-user label.
            tv_Craftsman.setText("未知用户");
        }
        
        // 设置积分（显示救助次数）
        String rescueFrequency = bean.getRescueFrequency();
        // tv_points shows the rescue count string as it is, or "0" when it is missing.
        if (rescueFrequency != null && !rescueFrequency.isEmpty()) {
            tv_points.setText(rescueFrequency);
        } else {
            tv_points.setText("0");
        }
        
        // 设置奖金（显示为0）
        tv_bonus.setText("0");
        
        // 设置头像
        String headPortrait = bean.getHeadPortrait();
        if (headPortrait != null && !headPortrait.isEmpty()) {
            // 使用统一的URL验证和处理方法
            String validUrl = StringUtil.validateImageUrl(headPortrait);
            // Unlike the honor and video holders, this one keeps the validated URL's scheme. A
            // null or empty result falls back to the default avatar and is logged as an error.
            if (validUrl != null && !validUrl.isEmpty()) {
                // 添加调试信息
                Log.d("GlideLog", "加载用户头像: " + validUrl);
                
                // 使用Glide加载头像图片
                Glide.with(itemView.getContext())
                        .load(validUrl)
                        .error(R.mipmap.icon_stu_bg)
                        .into(iv_head_img);
            } else {
                Log.e("GlideLog", "❌ 无效的头像URL: " + headPortrait);
                // 设置默认头像
                iv_head_img.setImageResource(R.mipmap.icon_stu_bg);
            }
        } else {
            // 设置默认头像
            iv_head_img.setImageResource(R.mipmap.icon_stu_bg);
        }
    }


    public interface ItemOnClickListener {
        void onClick(int position);
    }

}
