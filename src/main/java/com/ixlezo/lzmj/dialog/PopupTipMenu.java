/*
 * Centered two-button confirm popup built from layout pop_tip. Each button passes its choice to
 * ItemOnClickListener.isCheng and then dismisses the popup; there is no timer or other state. The
 * listener is called without a null check, so callers must pass one to the constructor.
 */
package com.ixlezo.lzmj.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixlezo.lzmj.R;

public class PopupTipMenu extends CenterPopupView {


    TextView tv_cancel,tv_submet;
    ItemOnClickListener itemOnClickListener;
    Activity context;

    public PopupTipMenu(Activity context,ItemOnClickListener itemOnClickListener) {
        super(context);
        this.itemOnClickListener = itemOnClickListener;
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_tip;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_submet = (TextView) findViewById(R.id.tv_submet);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnClickListener.isCheng(0);
                PopupTipMenu.this.dismiss();
            }
        });

        tv_submet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnClickListener.isCheng(1);
                PopupTipMenu.this.dismiss();
            }
        });
    }


    public interface ItemOnClickListener {
        //choice 选择哪个按钮，0代表取消，1代表确定
        void isCheng(int choice);
    }
}
