/*
 * Centered popup that shows a QR code encoding the current user's mobile number. The number is
 * read from AccountInfo.getUserInfoBean(), and ToolUtil.createQRCodeBitmap renders it as a 400 by
 * 400 bitmap into im_erweima each time onCreate runs. The cancel text only dismisses the popup.
 */
package com.ixlezo.lzmj.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.ToolUtil;

public class PopupErweimaMenu extends CenterPopupView {


    TextView tv_cancel;
    ImageView im_erweima;
    ItemOnClickListener itemOnClickListener;
    Activity mContext;

    public PopupErweimaMenu(Activity context, ItemOnClickListener itemOnClickListener) {
        super(context);
        this.itemOnClickListener = itemOnClickListener;
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_erweima;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        im_erweima = (ImageView) findViewById(R.id.im_erweima);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupErweimaMenu.this.dismiss();
            }
        });

        // 用当前用户手机号生成二维码
        Bitmap qcBitmap = ToolUtil.createQRCodeBitmap(AccountInfo.getUserInfoBean().getUserMobile(), 400, 400);
        im_erweima.setImageBitmap(qcBitmap);
    }


    public interface ItemOnClickListener {
        void isCheng(String data);
    }
}
