/*
 * Shows a bottom popup with two choices and reports which one was tapped to the listener before
 * closing: cancel reports 1 and submit reports 2. Only the two-argument constructor sets the
 * listener; the one-argument constructor leaves it null.
 */
package com.ixlezo.lzmj.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.ixlezo.lzmj.R;

public class PopHelpPlayMenu extends BottomPopupView{
    TextView tv_submit,tv_cancel;
    PopHelpPlayMenu.ItemOnClickListener itemOnClickListener;
    Activity context;

    public PopHelpPlayMenu(@NonNull Context context) {
        super(context);
    }

    public PopHelpPlayMenu(Activity context, PopHelpPlayMenu.ItemOnClickListener itemOnClickListener) {
        super(context);
        this.itemOnClickListener = itemOnClickListener;
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_help;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_submit = findViewById(R.id.tv_submit);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is reported before dismiss, so the listener runs while the popup is
                // still showing.
                itemOnClickListener.onConfirm(1);
                dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOnClickListener.onConfirm(2);
                dismiss();
            }
        });
    }

    public interface ItemOnClickListener{
        /**
         * The default does nothing, so a caller overrides it only to react to the 1 or 2 index.
         */
        default void onConfirm(int index){

        }
    }
}
