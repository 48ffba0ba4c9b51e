/*
 * Binds one guardian alarm record row. Time, alarm name and SOS type fill text views, and the
 * alarm status code picks a status label. A flag status can then replace that label and recolor
 * it. Tapping the row passes the record id and its flag status to the listener given at
 * construction.
 */
package com.ixlezo.lzmj.home.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.home.bean.GuardianRecordBean;
import com.ixlezo.lzmj.utils.RecyclerAdapter;

public class GuardianRecordsHolder extends RecyclerAdapter.ViewHolder<GuardianRecordBean.RowsDTO> {
    TextView tv_time, tv_object, tv_help, tv_detail;
    LinearLayout lay_item;
    ItemOnClickListener itemOnClickListener;


    public GuardianRecordsHolder(View view, ItemOnClickListener itemOnClickListener) {
        super(view);
        tv_time = view.findViewById(R.id.tv_time);
        tv_object = view.findViewById(R.id.tv_object);
        tv_help = view.findViewById(R.id.tv_help);
        tv_detail = view.findViewById(R.id.tv_detail);
        lay_item = view.findViewById(R.id.lay_item);
        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    protected void onBind(GuardianRecordBean.RowsDTO bean) {
        // A null row returns early, leaving whatever the recycled view last showed.
        if (bean == null){
            return;
        }

        // Null fields become empty strings so a recycled row does not keep the previous record's
        // text.
        tv_time.setText(bean.getCreateTime() == null ? "" : bean.getCreateTime());
        tv_object.setText(bean.getAlarmName() == null ? "" : bean.getAlarmName());
        tv_help.setText(bean.getSosType()== null ? "" : bean.getSosType());
        
        // 设置报警状态显示
        if ((bean.getAlarmStatus().equals("0"))){
            // Status codes "0" to "5" each map to one label; any other code leaves tv_detail with
            // the text from the previous binding.
            tv_detail.setText("报警中");
        } else if ((bean.getAlarmStatus().equals("1"))){
            tv_detail.setText("已接警-未到达");
        } else if ((bean.getAlarmStatus().equals("2"))){
            tv_detail.setText("已接警-已到达");
        } else if ((bean.getAlarmStatus().equals("3"))){
            tv_detail.setText("已处理");
        } else if ((bean.getAlarmStatus().equals("4"))){
            tv_detail.setText("已取消");
        } else if ((bean.getAlarmStatus().equals("5"))){
            tv_detail.setText("支付中");
        }
        // Both colors are reset to the default before the flag check, so a row that was
        // highlighted before recycling does not keep the highlight.
        tv_detail.setTextColor(itemView.getResources().getColor(R.color.c85000000));
        tv_object.setTextColor(itemView.getResources().getColor(R.color.c85000000));
        
        // 如果flagStatus为2、3、4，文字显示为"查看记录"
        if ((bean.getFlagStatus().equals("2")) || (bean.getFlagStatus().equals("3")) || (bean.getFlagStatus().equals("4"))){
            // Flag status 2, 3 or 4 overrides the status label with a view-records text and gives
            // both the label and the alarm name the cFD6D21 color.
            tv_detail.setText("查看记录");
            tv_detail.setTextColor(itemView.getResources().getColor(R.color.cFD6D21));
            tv_object.setTextColor(itemView.getResources().getColor(R.color.cFD6D21));
        }

        lay_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag status is passed as the type argument, so the listener can tell
                // record-view rows from the others.
                itemOnClickListener.onClick(bean.getId(), bean.getFlagStatus());
            }
        });


    }


    public interface ItemOnClickListener {
        void onClick(String id, String type);
    }

}
