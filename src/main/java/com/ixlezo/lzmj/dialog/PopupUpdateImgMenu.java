package com.ixlezo.lzmj.dialog;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BottomPopupView;
import com.ixlezo.lzmj.R;

/**
 * Bottom menu for choosing where a picture comes from. The listener gets 1 for the album or 2 for
 * the camera, and then the popup closes. Cancel only closes.
 */
public class PopupUpdateImgMenu extends BottomPopupView {

    ItemOnClickListener itemOnClickListener;

    public PopupUpdateImgMenu(Context context, ItemOnClickListener itemOnClickListener) {
        super(context);
        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_update_info_img_menu;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.layout_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnClickListener.isCheng(1);
                dismiss();
            }
        });
        findViewById(R.id.layout_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnClickListener.isCheng(2);
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface ItemOnClickListener {
        //num 1 相册，2 拍照
        void isCheng(int num);
    }
}
