/*
 * Binds an IconBean to a row with a title and a radio button whose checked state mirrors the
 * bean's show flag. A tap on either the title or the button reports the row's layout position to
 * the listener. The holder itself never changes the bean.
 */
package com.ixlezo.lzmj.home.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.home.bean.IconBean;
import com.ixlezo.lzmj.utils.RecyclerAdapter;

public class IconHolder extends RecyclerAdapter.ViewHolder<IconBean> {
    TextView tv_text;
    RadioButton rb_true;
    ItemOnClickListener itemOnClickListener;


    public IconHolder(View view, ItemOnClickListener itemOnClickListener) {
        super(view);
        tv_text = view.findViewById(R.id.tv_text);
        rb_true = view.findViewById(R.id.rb_true);

        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    protected void onBind(IconBean bean) {
        // The checked state is set in both branches so a recycled row does not keep the previous
        // item's state.
        if (bean.isShow()){
            rb_true.setChecked(true);
        }else {
            rb_true.setChecked(false);
        }

        tv_text.setText(bean.getTitle());

        tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnClickListener.onClick(getLayoutPosition());
            }
        });
        rb_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnClickListener.onClick(getLayoutPosition());
            }
        });
    }


    public interface ItemOnClickListener {
        void onClick(int position);
    }

}
