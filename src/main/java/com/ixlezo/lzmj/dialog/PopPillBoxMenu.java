/*
 * Shows a two-button bottom popup that reports which button was tapped as a number and then
 * closes: tv_cancel sends 1 and tv_submit sends 2 to the listener's onConfirm.
 */
package com.ixlezo.lzmj.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.ixlezo.lzmj.R;

public class PopPillBoxMenu extends BottomPopupView {
    TextView tv_cancel, tv_submit;

    ItemOnClickListener itemOnClickListener;
    Activity context;


    /**
     * This constructor leaves the listener null, and the button handlers call it without a check,
     * so they need the two-argument constructor.
     */
    public PopPillBoxMenu(Context context) {
        super(context);
    }


    public PopPillBoxMenu(Activity context, ItemOnClickListener itemOnClickListener) {
        super(context);
        this.itemOnClickListener = itemOnClickListener;
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {

        return R.layout.pop_pill_box;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        tv_submit = findViewById(R.id.tv_submit);
        tv_cancel = findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener is notified before dismiss is called, so its code runs before the
                // popup starts closing.
                itemOnClickListener.onConfirm(1);
                dismiss();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                itemOnClickListener.onConfirm(2);
                dismiss();
            }
        });
    }


    public interface ItemOnClickListener {
        default void onConfirm(int position) {
        }
    }
}
