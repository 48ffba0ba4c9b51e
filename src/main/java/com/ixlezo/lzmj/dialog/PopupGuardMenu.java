/*
 * Centered popup that collects a phone number and a code. The code button rejects a number that is
 * already in the caller's listStr. Otherwise it posts the trimmed number with
 * NetWorkManager.getToken() through postShCode, and a "200" reply starts a 60-second MyCount that
 * disables and relabels the button every second. Submit requires a non-empty number matching the
 * 11-digit mobile pattern and a non-empty code field, then passes the trimmed number to
 * ItemOnClickListener.isCheng, while cancel passes an empty string. Both dismiss and onDestroy
 * cancel the timer.
 */
package com.ixlezo.lzmj.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.utils.ToolUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopupGuardMenu extends CenterPopupView {


    TextView tv_cancel,tv_submet,tv_code;
    /**
     * Holds the numbers the new one must not equal. The constructor replaces this initial empty
     * list with the caller's list.
     */
    ArrayList<String >listStr=new ArrayList<>();
    ItemOnClickListener itemOnClickListener;

    /**
     * Created on the first successful send and reused afterwards; each start() restarts it from 60
     * seconds.
     */
    private MyCount mTimeCount;
    Activity mContext;
    EditText ed_phone;
    EditText ed_code;

    public PopupGuardMenu(Activity context, ArrayList<String> listStr, ItemOnClickListener itemOnClickListener) {
        super(context);
        this.itemOnClickListener = itemOnClickListener;
        this.mContext = context;
        this.listStr = listStr;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_guard;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_submet = (TextView) findViewById(R.id.tv_submet);
        tv_code = (TextView) findViewById(R.id.tv_code);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_code = (EditText) findViewById(R.id.ed_code);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so the constructor must receive
                // one. An empty string reports a cancel.
                itemOnClickListener.isCheng("");
                PopupGuardMenu.this.dismiss();
            }
        });

        tv_submet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = ed_phone.getText().toString().trim();
                if (s.length()==0){
                    ToolUtil.showTip(mContext,"请输入手机号");
                    return;
                }
                if (!isValidPhoneNumber(s)){
                    ToolUtil.showTip(mContext,"请输入有效的手机号");
                    return;
                }
                // Only emptiness is checked here; the code's text is not passed to the listener.
                if (ed_code.getText().toString().length()==0){
                    ToolUtil.showTip(mContext,"请输入验证码");
                    return;
                }
                itemOnClickListener.isCheng(s);
                PopupGuardMenu.this.dismiss();
            }
        });

        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The duplicate check compares the trimmed input. It runs before the empty
                // check, and a match clears the field.
                for (int i = 0; i < listStr.size(); i++) {
                    if (listStr.get(i).equals(ed_phone.getText().toString().trim())){
                        ToolUtil.showTip(mContext,"守护人手机号重复！");
                        ed_phone.setText("");
                        return;
                    }
                }
                if (ed_phone.getText().toString().length()==0){
                    ToolUtil.showTip(mContext,"请输入手机号");
                    return;
                }
                // postCode reads and trims ed_phone again on its own.
                postCode();
            }
        });
    }

    @Override
    public void dismiss() {
        // Cancelling stops onTick and onFinish from rewriting tv_code after the popup has closed.
        // Calling cancel again in onDestroy on a stopped timer has no effect.
        super.dismiss();
        //如果还在倒计时就取消，避免资源消耗
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    @Override
    public void onDestroy() {
        //如果还在倒计时就取消，避免资源消耗
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }


    public interface ItemOnClickListener {
        void isCheng(String data);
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
         * 计时完毕，恢复发送按钮
         */
        @Override
        public void onFinish() {
            // Re-enables the button that onTick kept disabled, so a new code can be requested.
            tv_code.setEnabled(true);
            tv_code.setText("重新发送");
        }

        /**
         * 计时过程中禁用发送按钮并显示剩余秒数
         *
         * @param millisUntilFinished 剩余毫秒数
         */
        @Override
        public void onTick(long millisUntilFinished) {
            tv_code.setEnabled(false);
            // Integer division floors the value: with 59 980 ms left the label shows 59.
            tv_code.setText("(" + (millisUntilFinished / 1000) + ")秒后重发");
        }
    }
    private void postCode() {
        // Retrofit runs the request asynchronously and, on Android, delivers onResponse or
        // onFailure on the main thread, so the views can be updated there.
        NetWorkManager.getRequestRecord().postShCode(ed_phone.getText().toString().trim(), NetWorkManager.getToken())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // 获取响应内容
                        String responseBody = response.body();

                        // 检查响应体是否为null
                        if (responseBody == null || responseBody.isEmpty()) {
                            Log.e("RetrofitLog", "响应体为空");
                            ToolUtil.showTip(mContext, "服务器响应异常");
                            return;
                        }

                        // 手动解析JSON
                        Log.e("RetrofitLog", responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // getString turns a numeric code into text, so both 200 and "200"
                            // match below. A missing code or msg key throws JSONException, which
                            // is handled below.
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("msg");

                            // 检查是否成功
                            if ("200".equals(code)) {
                                if (mTimeCount == null) {
                                    mTimeCount = new MyCount(60000, 1000);
                                }
                                mTimeCount.start();
                                ToolUtil.showTip(mContext, "验证码已发送");
                            } else {
                                // Shows the server's msg text when the code is anything other than
                                // "200".
                                ToolUtil.showTip(mContext, message);
                            }
                        } catch (JSONException e) {
                            Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                            e.printStackTrace();
                            ToolUtil.showTip(mContext, "数据解析失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.e("RetrofitLog", "网络请求失败: " + t.getMessage());
                        t.printStackTrace();
                        ToolUtil.showTip(mContext, "网络请求失败");
                    }
                });
    }

    private boolean isValidPhoneNumber(String phone) {
        // The regex alone already demands 11 characters: a leading 1, a second digit from 3 to 9,
        // then nine digits. Example: 13812345678 passes, while 12812345678 fails on its second
        // digit.
        if (phone == null || phone.length() != 11) {
            return false;
        }

        // 中国大陆手机号码正则表达式
        String regex = "^1[3-9]\\d{9}$";
        return phone.matches(regex);
    }
}
