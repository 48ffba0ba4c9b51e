/*
 * Shows a bottom popup with a title from the caller and nine icon images, loaded either as
 * animated GIFs or as static drawables. onCreate binds the views, sets the title and calls
 * setIcon, and the cancel and submit buttons only dismiss the popup.
 */
package com.ixlezo.lzmj.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.BottomPopupView;
import com.ixlezo.lzmj.R;

public class PopIconMenu extends BottomPopupView {
    TextView btn_submit, tv_cancel, tv_title;
    PopIconMenu.ItemOnClickListener itemOnClickListener;
    Activity context;
    ImageView im_1, im_2, im_3, im_4, im_5, im_6, im_7, im_8, im_9;
    /**
     * Defaults to an empty string, so the one-argument constructor still gives setText a non-null
     * title.
     */
    String title = "";

    public PopIconMenu(@NonNull Context context) {
        super(context);
    }

    public PopIconMenu(Activity context, String title, PopIconMenu.ItemOnClickListener itemOnClickListener) {
        super(context);
        this.itemOnClickListener = itemOnClickListener;
        this.context = context;
        this.title = title;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_icon;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        btn_submit = findViewById(R.id.btn_submit);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_title = findViewById(R.id.tv_title);
        im_1 = findViewById(R.id.im_1);
        im_2 = findViewById(R.id.im_2);
        im_3 = findViewById(R.id.im_3);
        im_4 = findViewById(R.id.im_4);
        im_5 = findViewById(R.id.im_5);
        im_6 = findViewById(R.id.im_6);
        im_7 = findViewById(R.id.im_7);
        im_8 = findViewById(R.id.im_8);
        im_9 = findViewById(R.id.im_9);
        // setIcon reads resources through context, which only the three-argument constructor sets,
        // so onCreate needs an instance built with that constructor.
        tv_title.setText(title);
        setIcon();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setIcon() {
        // Each Glide load is tied to this view and requests the resource as a GIF, so it animates
        // in the target image.
        Glide.with(this)
                .asGif()
                .load(R.mipmap.soshelping)
                .into(im_1);
        Glide.with(this)
                .asGif()
                .load(R.mipmap.lifehelping)
                .into(im_2);
        Glide.with(this)
                .asGif()
                .load(R.mipmap.jiuzhuz)
                .into(im_3);
        // Images 4, 6 and 7 are set at once from resources without Glide, while the GIF images
        // fill in after Glide finishes loading them.
        im_4.setImageDrawable(context.getResources().getDrawable(R.mipmap.aed_g));
        Glide.with(this)
                .asGif()
                .load(R.mipmap.aed_y)
                .into(im_5);
        im_6.setImageDrawable(context.getResources().getDrawable(R.mipmap.online));
        im_7.setImageDrawable(context.getResources().getDrawable(R.mipmap.offline));
        Glide.with(this)
                .asGif()
                .load(R.mipmap.baoan)
                .into(im_8);
        Glide.with(this)
                .asGif()
                .load(R.mipmap.baoan2)
                .into(im_9);
    }

    public interface ItemOnClickListener {
        default void onConfirm() {

        }
    }
}
