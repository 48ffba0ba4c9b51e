/*
 * Binds a plain string to a numbered row with a close icon. The number is the adapter position
 * plus one; for example, position 0 shows "1、". Tapping the close icon reports the layout position
 * to the listener.
 */
package com.ixlezo.lzmj.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.RecyclerAdapter;

public class ItemHolder extends RecyclerAdapter.ViewHolder<String> {
    TextView tv_name,tv_num;
    ImageView im_close;
    ItemOnClickListener itemOnClickListener;


    public ItemHolder(View view, ItemOnClickListener itemOnClickListener) {
        super(view);
        tv_name = view.findViewById(R.id.tv_name);
        tv_num = view.findViewById(R.id.tv_num);
        im_close = view.findViewById(R.id.im_close);
        
        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    protected void onBind(String name) {
        tv_name.setText(name);
        // The number is computed only at bind time, so rows after a removed item keep their old
        // numbers until they are rebound.
        tv_num.setText((getAdapterPosition()+1) + "、");
        
        im_close.setOnClickListener(new View.OnClickListener() {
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
