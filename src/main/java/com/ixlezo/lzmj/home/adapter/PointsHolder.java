/*
 * Binds a PointsBean to a row that is only displayed, showing its creation time and flow content.
 */
package com.ixlezo.lzmj.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.home.bean.PointsBean;
import com.ixlezo.lzmj.utils.RecyclerAdapter;

public class PointsHolder extends RecyclerAdapter.ViewHolder<PointsBean> {
    TextView tv_time,tv_context;
    ItemOnClickListener itemOnClickListener;


    public PointsHolder(View view, ItemOnClickListener itemOnClickListener) {
        super(view);
        tv_time = view.findViewById(R.id.tv_time);
        tv_context = view.findViewById(R.id.tv_context);

        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    protected void onBind(PointsBean bean) {

        // Null fields become empty strings so a recycled row does not keep an earlier entry's
        // text.
        tv_time.setText(bean.getCreateTime() == null ? "" : bean.getCreateTime());
        tv_context.setText(bean.getFlowContent()== null ? "" : bean.getFlowContent());
    }


    public interface ItemOnClickListener {
        void onClick(int position);
    }

}
