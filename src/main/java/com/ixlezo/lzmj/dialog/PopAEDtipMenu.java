/*
 * Shows a bottom popup about an AED near a help request, with an animated icon, the AED type, the
 * address and the distance. It also has a button that opens the phone dialer with a contact
 * number. The constructor stores the display values, onCreate binds the layout views and fills
 * them, and onClick either closes the popup or passes the stored number to makePhoneCall.
 */
package com.ixlezo.lzmj.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.BottomPopupView;
import com.ixlezo.lzmj.R;

public class PopAEDtipMenu extends BottomPopupView implements View.OnClickListener {
    ImageView btn_close;
    TextView btn_submit;
    ImageView im_gif;
    TextView tv_address,tv_juli,tv_text1,tv_text2,tv_type;
    PopAEDtipMenu.ItemOnClickListener itemOnClickListener;
    Activity context;
    /**
     * These values are kept as given and only read in onCreate and onClick. The distance is shown
     * exactly as passed, followed by m, with no conversion.
     */
    String type,address,contactMobile,distance;

    public PopAEDtipMenu(Activity context, String type, String address,String contactMobile,String distance, PopAEDtipMenu.ItemOnClickListener itemOnClickListener) {
        super(context);
        this.itemOnClickListener = itemOnClickListener;
        this.context = context;
        this.type = type;
        this.address = address;
        this.contactMobile = contactMobile;
        this.distance = distance;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_aed_tip;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        btn_submit = findViewById(R.id.btn_submit);
        btn_close = findViewById(R.id.btn_close);
        im_gif = findViewById(R.id.im_gif);
        tv_type = findViewById(R.id.tv_type);
        tv_juli = findViewById(R.id.tv_juli);
        tv_address = findViewById(R.id.tv_address);
        tv_text1 = findViewById(R.id.tv_text1);
        tv_text2 = findViewById(R.id.tv_text2);
        btn_close.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        Glide.with(this)
                .asGif()
                .load(R.mipmap.aed_y)
                .into(im_gif);

        // Texts are built by joining strings, so a type of 固定 and a distance of "120" show as
        // 固定AED and 距离120m.
        tv_type.setText(type+"AED");
        tv_address.setText("求助地址："+address);
        tv_juli.setText("距离"+distance+"m");
        // Only the 固定 type replaces the two notice lines; for any other type they keep whatever
        // text the layout provides.
        if(type.equals("固定")){
            tv_text1.setText("1、配有显示屏的固定AED，才能接收到呼叫。");
            tv_text2.setText("2、本平台和路人不承担呼叫失败或救助过程中可能造成的任何伤害责任。");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_submit) {
            makePhoneCall(contactMobile);
        }
    }
    /**
     * 拨打电话的通用方法
     *
     * @param phoneNumber 电话号码
     */
    private void makePhoneCall(String phoneNumber) {
        // 检查电话号码是否有效
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            Toast.makeText(context, "电话号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // 移除可能存在的空格和特殊字符
        String cleanNumber = phoneNumber.trim().replaceAll("[^0-9+#*]", "");
        // Stripping keeps only digits, +, # and *, so " (010) 12-34 " becomes "0101234". An input
        // made only of other characters ends empty here and returns without a toast.
        if (cleanNumber.isEmpty()) {
            return;
        }

            try {
                // ACTION_DIAL only prefills the dialer and needs no call permission, so the user
                // still places the call. A missing dialer app is caught below and shown as a toast.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // fromParts encodes the number as the scheme-specific part, so # and * reach the
                // dialer instead of being read as URI syntax.
                Uri data = Uri.fromParts("tel", cleanNumber, null);
                intent.setData(data);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "无法打开拨号界面", Toast.LENGTH_SHORT).show();
            }
    }

    public interface ItemOnClickListener{
        default void onConfirm(){

        }
    }
}
