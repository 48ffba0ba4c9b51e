/*
 * Centered popup that counts down 15 seconds in tv_miao from the moment it is created and reports
 * a choice to ItemOnClickListener. The cancel button sends 0 and the confirm button sends 1. If
 * the timer runs out, onFinish also sends 1 and closes the popup. dismiss cancels the timer before
 * closing, so a button choice is not followed by a second, timed-out report.
 */
package com.ixlezo.lzmj.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixlezo.lzmj.R;

public class PopupQiZhuMenu extends CenterPopupView {


    TextView tv_cancel,tv_miao,tv_submet;
    ItemOnClickListener itemOnClickListener;
    Activity context;


    private MyCount mTimeCount;
    public PopupQiZhuMenu(Activity context,ItemOnClickListener itemOnClickListener) {
        super(context);
        this.itemOnClickListener = itemOnClickListener;
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_qiuzhu;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        tv_miao = (TextView) findViewById(R.id.tv_miao);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_submet = (TextView) findViewById(R.id.tv_submet);
        // If the timer still exists it is restarted from 15 seconds; after onDestroy it is null,
        // so a fresh one is built.
        if (mTimeCount == null) {
            mTimeCount = new MyCount(15000, 1000);
        }
        mTimeCount.start();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so the constructor must receive
                // one.
                itemOnClickListener.isCheng(0);
                PopupQiZhuMenu.this.dismiss();
            }
        });

        tv_submet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnClickListener.isCheng(1);
                PopupQiZhuMenu.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        //如果还在倒计时就取消，避免资源消耗
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        //如果还在倒计时就取消，避免资源消耗
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount=null;
        }

        super.onDestroy();
    }

    public interface ItemOnClickListener {
        //choice 选择哪个按钮，0代表取消，1代表确定
        void isCheng(int choice);
    }

    private class MyCount extends CountDownTimer {

        /**
         * @param millisInFuture    倒计时总时长，单位毫秒
         * @param countDownInterval 回调间隔，单位毫秒
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 计时完毕，自动按确定处理并关闭
         */
        @Override
        public void onFinish() {
            // A timeout counts as confirm. The dismiss that follows cancels the already-finished
            // timer, which has no effect.
            itemOnClickListener.isCheng(1);
            PopupQiZhuMenu.this.dismiss();
        }

        /**
         * 计时过程中显示剩余秒数
         *
         * @param millisUntilFinished 剩余毫秒数
         */
        @Override
        public void onTick(long millisUntilFinished) {
            tv_miao.setEnabled(false);
            // Shows whole seconds left by integer division: for example, 14 500 ms left displays
            // 14.
            tv_miao.setText(""+(millisUntilFinished/1000));
        }
    }
}
