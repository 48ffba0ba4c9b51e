/*
 * A placeholder view that trades places with a set of registered data views. It inflates its own
 * icon-and-text layout and starts hidden. error() hides every registered view and shows itself
 * with a hint, and ok() does the reverse. The icon and default hint can come from XML attributes,
 * otherwise a built-in icon and text are used. setView must run before error() or ok(), since both
 * walk the registered list.
 */
package com.ixlezo.lzmj.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlezo.lzmj.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmptyView extends LinearLayout {
    ImageView im_hint;
    TextView tv_hint;

    private String defaultHint;
    /**
     * Replaced by the emptyIcon attribute when one is set in XML.
     */
    private int defaultIcon = R.mipmap.jj_kong1;

    private List<View> list;

    public EmptyView(Context context) {
        super(context);
        init(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_empty, this);

        // 默认提示语
        defaultHint = "暂无数据";

        // 读取自定义属性
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.EmptyView);

            // 读取图标和提示语
            defaultIcon = typedArray.getResourceId(
                    R.styleable.EmptyView_emptyIcon, defaultIcon);
            String hintText = typedArray.getString(
                    R.styleable.EmptyView_emptyHint);
            // A missing or empty emptyHint attribute keeps the built-in text, so the default hint
            // is never blank.
            if (!TextUtils.isEmpty(hintText)) {
                defaultHint = hintText;
            }

            // The TypedArray must be recycled after reading; the needed values are already copied
            // into fields.
            typedArray.recycle();
        }

        im_hint = findViewById(R.id.im_hint);
        im_hint.setImageResource(defaultIcon);
        tv_hint = findViewById(R.id.tv_hint);
        tv_hint.setText(defaultHint);
        setVisibility(View.GONE);
    }

    // 设置数据视图
    public void setView(View... views) {
        // Each call replaces the list instead of adding to it, so views passed in an earlier call
        // are no longer toggled by error() or ok().
        list = new ArrayList<>();
        list.addAll(Arrays.asList(views));
        for (View view : views) {
            // 隐藏数据视图
            view.setVisibility(View.GONE);
        }
    }

    // 错误提示
    public void error(String hint) {
        // 隐藏数据视图
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setVisibility(View.GONE);
        }
        // 显示自身
        setVisibility(View.VISIBLE);

        // Null and empty hints both fall back to defaultHint. This is how error() with no argument
        // restores the default after an earlier custom hint.
        if (!TextUtils.isEmpty(hint)) {
            // 显示传入的提示语
            tv_hint.setText(hint);
        } else {
            // 显示默认提示语
            tv_hint.setText(defaultHint);
        }
    }

    // 错误提示
    public void error() {
        error(null);
    }

    // 数据正常
    public void ok() {
        // 数据视图可见
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setVisibility(View.VISIBLE);
        }
        // 隐藏自身
        setVisibility(View.GONE);
    }
}
