/*
 * Binds an income record row that is only displayed. Creation time, income details and price fill
 * the first three columns. A receive-fee status code then picks the text and color of the last
 * column.
 */
package com.ixlezo.lzmj.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.home.bean.RecordBean;
import com.ixlezo.lzmj.utils.RecyclerAdapter;

public class RecordsHolder extends RecyclerAdapter.ViewHolder<RecordBean> {
    TextView tv_ranking, tv_Craftsman, tv_points, tv_bonus;
    ItemOnClickListener itemOnClickListener;


    public RecordsHolder(View view, ItemOnClickListener itemOnClickListener) {
        super(view);
        tv_ranking = view.findViewById(R.id.tv_ranking);
        tv_Craftsman = view.findViewById(R.id.tv_Craftsman);
        tv_points = view.findViewById(R.id.tv_points);
        tv_bonus = view.findViewById(R.id.tv_bonus);

        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    protected void onBind(RecordBean bean) {
        if (bean == null){
            return;
        }

        // The view names do not match their content here: tv_ranking holds the time, tv_Craftsman
        // the details and tv_points the price.
        tv_ranking.setText(bean.getCreateTime() == null ? "" : bean.getCreateTime());
        tv_Craftsman.setText(bean.getIncomeDetails() == null ? "" : bean.getIncomeDetails());
        // A null price shows "0元"; otherwise the suffix is appended, so price "12.5" shows
        // "12.5元".
        tv_points.setText(bean.getPrice()==null ? "0元" : bean.getPrice() + "元");
        
        // 设置领取状态显示和颜色
        if (bean.getIsReceiveFee().equals("2")){
            // Status "2" shows a two-line message in color cF30606. Statuses "1", "3", "4" and "5"
            // show their labels in c40000000. Any other code leaves the previous text and color in
            // place.
            tv_bonus.setText("请前往微信小程序\n晴川互助收款");
            tv_bonus.setTextColor(itemView.getResources().getColor(R.color.cF30606));
        }else if (bean.getIsReceiveFee().equals("1")){
            tv_bonus.setText("已领取");
            tv_bonus.setTextColor(itemView.getResources().getColor(R.color.c40000000));
        }else if (bean.getIsReceiveFee().equals("3")){
            tv_bonus.setText("待用户确认");
            tv_bonus.setTextColor(itemView.getResources().getColor(R.color.c40000000));
        }else if (bean.getIsReceiveFee().equals("4")){
            tv_bonus.setText("撤销");
            tv_bonus.setTextColor(itemView.getResources().getColor(R.color.c40000000));
        }else if (bean.getIsReceiveFee().equals("5")){
            tv_bonus.setText("删除");
            tv_bonus.setTextColor(itemView.getResources().getColor(R.color.c40000000));
        }
    }

    public interface ItemOnClickListener {
        void onClick(int position);
    }

}
