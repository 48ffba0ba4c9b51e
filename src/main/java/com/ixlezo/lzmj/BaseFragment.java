/*
 * Base class for fragments that use ViewBinding. onCreateView reads the binding class from the
 * subclass's generic argument and calls its static inflate method by reflection. It then records
 * the screen size and runs initView and initData before returning the root view. lazyLoad runs on
 * the first onResume after each view creation, because onDestroyView clears its flag. The class
 * also offers a reused loading dialog and two confirm-dialog layouts that report button presses
 * through BaseActivity.onDialogClick. Its startActivity helpers copy a map of extras into the
 * Intent and drop a repeat launch of the same target within 500 ms.
 */
package com.ixlezo.lzmj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.ixlezo.lzmj.utils.LoadingDialog;
import com.ixlezo.lzmj.utils.StringUtil;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Objects;

/**
 * Subclasses must extend this class directly with a concrete binding type, for example
 * BaseFragment<SomeBinding>, because onCreateView casts getGenericSuperclass() to
 * ParameterizedType.
 */
public abstract class BaseFragment<T extends ViewBinding> extends Fragment {

    /**
     * Set from getActivity() in onCreateView. The dialogs, kuangao and the loading cancel listener
     * all use it.
     */
    protected Activity mContext;
    private boolean isLoad = false;
    protected T viewBinding;
    protected int mWidth = 0;
    protected int mHeight = 0;
    public Dialog dialog = null;
    /**
     * Throttle state for canClick: only one target and its last accepted time are remembered.
     */
    private long lastClickTime = 0L;
    private String lastTargetActivity = "";
    private static final long CLICK_INTERVAL = 500; // 目标时间间隔，单位为毫秒

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();

        //using ViewBinding
        Type superclass = getClass().getGenericSuperclass();
        // Index 0 is the T of BaseFragment<T>. A raw subclass would make this cast throw
        // ClassCastException.
        Class<T> aClass = (Class<T>) ((ParameterizedType) superclass).getActualTypeArguments()[0];

        try {
            Method method = null;

            // Generated binding classes expose a static inflate(LayoutInflater, ViewGroup,
            // boolean), so invoke receives null as its receiver.
            method = aClass.getDeclaredMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);


            // Passing false leaves the root unattached; the fragment framework attaches the
            // returned view to the container itself.
            viewBinding = (T) method.invoke(null, inflater, container, false);
        } catch (Exception e) {
            // On a reflection failure the error is only printed, and viewBinding stays null when
            // getRoot() is called below.
            e.printStackTrace();
        }
        // The order matters. kuangao needs mContext, which was set above, and initView and
        // initData can rely on viewBinding, mWidth and mHeight being filled.
        kuangao();
        initView();
        initData();
        return viewBinding.getRoot();
    }

    //由于父类中的初始化方法不想让用户进行调用,
    // 所以这里使用保护权限

    protected void initData() {

    }

    protected void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once per view lifetime. For example, when the view is created and resumed, lazyLoad
        // runs. After a pause and resume it is skipped. After the view is destroyed and recreated
        // from the back stack, it runs again.
        if(!isLoad){
            lazyLoad();
            isLoad = true;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting here makes a recreated view load its content again.
        isLoad = false;
    }

    //这个lazyLoad()这个方法中进行加载每个页面资源内容
    protected void lazyLoad() {

    }


    protected LoadingDialog mLoadingDialog;

    //展示加载等待对话框
    public void showLoading() {

        // One dialog is reused. The first call builds it; later calls dismiss it and show it
        // again.
        LoadingDialog loadingDialog = mLoadingDialog;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(true);
            // Pressing back cancels the dialog, and the cancel finishes the whole hosting
            // activity, not just the spinner.
            loadingDialog.setOnCancelListener(di -> {
                mContext.finish();
            });
            mLoadingDialog = loadingDialog;
        } else {
            loadingDialog.dismiss();
        }
        // show() is skipped when there is no context, and any exception it throws is only printed.
        if (mContext != null) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //隐藏加载等待对话框
    public void hideDialogLoading() {
        if (mLoadingDialog != null) {
            LoadingDialog loadingDialog = mLoadingDialog;
            // The field is cleared before dismiss, so the next showLoading builds a fresh dialog
            // with its cancel listener.
            mLoadingDialog = null;
            loadingDialog.dismiss();
        }
    }

    //接口回调
    public interface onDialogClick {
        /**
         * The two overloads separate a plain button press from one that carries text from the edit
         * box.
         */
        void onClick();

        void onClick(String send);
    }

    /*-----------------------弹窗-------------------*/
    public void showDialog(String desc, String content, String right, String type, BaseActivity.onDialogClick onItemClick) {
        // Any type other than "text" opens the edit dialog with right used as the hint. A null
        // type throws here.
        if (type.equals("text")) {
            showDialogtext(desc, content, null, null, onItemClick, null);
        } else {
            showEditDialog(desc, content, right, null, null, onItemClick, null);
        }
    }

    public void showDialogtext(String desc, String content, String leftText, String rightText, BaseActivity.onDialogClick onItemClick, BaseActivity.onDialogClick onEmpty) {
        View popupView = getLayoutInflater().inflate(R.layout.public_dialog_confirm, null);
        setTextView(R.id.txtTitle, desc, popupView);
        setTextView(R.id.txtContent, content, popupView);
        // Custom labels are applied only when both are given.
        if (StringUtil.stringNotNull(leftText) && StringUtil.stringNotNull(rightText)) {
            ((TextView) popupView.findViewById(R.id.btnLeft)).setText(leftText);
            ((TextView) popupView.findViewById(R.id.btnRight)).setText(rightText);
        }

        // The left button dismisses and then calls onItemClick. The right button calls onEmpty, so
        // with the null that showDialog passes, it only closes the dialog.
        popupView.findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (onItemClick != null) {
                    onItemClick.onClick();
                }
            }
        });

        popupView.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (onEmpty != null) {
                    onEmpty.onClick();

                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, 3);
        builder.setInverseBackgroundForced(true);
        builder.setView(popupView);
        // The dialog field holds the most recently shown dialog, and that is the one the button
        // handlers dismiss. Opening another dialog before this one closes re-points the field.
        dialog = builder.show();
        // 改变布局背景透明
        try {
            // Climbs two parents up from the inflated contentDialog view and paints that container
            // transparent. If the layout does not match, the exception is ignored and the default
            // background stays.
            View decorView = Objects.requireNonNull(dialog.getWindow()).getDecorView();
            View v = decorView.findViewById(R.id.contentDialog);
            View view = (View) v.getParent().getParent();
            view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        } catch (Exception ignored) {
        }
    }

    public void showEditDialog(String desc, String content, String hint, String right, String left, BaseActivity.onDialogClick onItemClick, BaseActivity.onDialogClick onEmpty) {
        View popupView = getLayoutInflater().inflate(R.layout.public_dialog_confirm2, null);
        setTextView(R.id.txtTitle, desc, popupView);
        ((EditText) popupView.findViewById(R.id.txtContent)).setHint(hint);
        ((EditText) popupView.findViewById(R.id.txtContent)).setText(content);

        // Both buttons report to onItemClick. Right passes the current EditText text, and left
        // uses the no-argument overload, so callers tell confirm from cancel by which overload
        // fires.
        popupView.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (onItemClick != null) {
                    onItemClick.onClick(((EditText) popupView.findViewById(R.id.txtContent)).getText().toString());
                }
            }
        });

        popupView.findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (onItemClick != null) {
                    onItemClick.onClick();

                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, 3);
        builder.setInverseBackgroundForced(true);
        builder.setView(popupView);
        dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false); // 点击外部不消失
        // 改变布局背景透明
        try {
            View decorView = Objects.requireNonNull(dialog.getWindow()).getDecorView();
            View v = decorView.findViewById(R.id.contentDialog);
            View view = (View) v.getParent().getParent();
            view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        } catch (Exception ignored) {
        }
    }

    //赋值
    public void setTextView(int id, String text, View popupView) {
        try {
            if (StringUtil.stringNotNull(text)) {
                // Removes every literal "null" substring. For example, "Name: null" becomes "Name:
                // " and "nullable" becomes "able".
                text = text.replaceAll("null", "");
                ((TextView) popupView.findViewById(id)).setText(text);
            } else {
                ((TextView) popupView.findViewById(id)).setText("");
            }
        } catch (Exception e) {
            // A missing id or a view that is not a TextView is printed and ignored.
            e.printStackTrace();
        }
    }


    /*-----------------------窗口宽高-------------------*/
    public void kuangao() {

        // Stores the default display's pixel width and height in mWidth and mHeight. It needs
        // mContext, so it can only run after onCreateView sets it.
        WindowManager wm = this.mContext.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
    }


    protected void startActivity(Class<?> clazz) {
        // Nothing launches while detached, and canClick throttles repeated taps on the same
        // target.
        if (getActivity() != null && canClick(clazz)) {
            startActivity(new Intent(getActivity(), clazz));
        }
    }

    protected void startActivity(Class<?> clazz, Map<String, Object> params) {
        if (getActivity() != null && canClick(clazz)) {
            Intent intent = new Intent(getActivity(), clazz);
            addParamsToIntent(intent, params);
            startActivity(intent);
        }
    }

    protected void startActivityForResult(Class<?> clazz, int requestCode) {
        if (getActivity() != null && canClick(clazz)) {
            startActivityForResult(new Intent(getActivity(), clazz), requestCode);
        }
    }

    protected void startActivityForResult(Class<?> clazz, Map<String, Object> params, int requestCode) {
        if (getActivity() != null && canClick(clazz)) {
            Intent intent = new Intent(getActivity(), clazz);
            addParamsToIntent(intent, params);
            startActivityForResult(intent, requestCode);
        }
    }

    private boolean canClick(Class<?> clazz) {
        long currentTime = System.currentTimeMillis();
        String target = clazz.getName();
        // A different target always passes and restarts the timer. The same target passes only
        // after more than 500 ms since its last accepted launch, so taps at 0, 300 and 600 ms open
        // at 0 and 600. Alternating targets A, B, A always passes.
        if (!target.equals(lastTargetActivity)) {
            lastClickTime = currentTime;
            lastTargetActivity = target;
            return true;
        }
        long timeInterval = currentTime - lastClickTime;
        if (timeInterval > CLICK_INTERVAL) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    private void addParamsToIntent(Intent intent, Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        // Null values and unlisted types are skipped. The check order matters: String and the
        // boxed numbers are also Serializable, so they are stored as typed extras, and a value
        // that is both Serializable and Parcelable goes in as Serializable.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Float) {
                intent.putExtra(key, (Float) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            }
        }
    }

    /**
     * 获取状态栏的高度，取不到时返回0
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework dimension named status_bar_height. A resource id of 0 means it
        // was not found, and getDimensionPixelSize rounds the value to whole pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
