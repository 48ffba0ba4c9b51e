/*
 * Shows a full-screen popup with a picker that lists maps, each shown and matched by its "title"
 * value, and returns the chosen map through CallBack. init fills the first picker and selects
 * either the first entry or the entry whose title equals presetTitle. The match is recorded in
 * provinceMap through onSelect. The close control only dismisses the popup, while the submit
 * button and im_chongzhi both report the current provinceMap and then dismiss. The city and
 * district pickers get this class as their listener but receive no data here.
 */
package com.ixlezo.lzmj.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlezo.lzmj.R;

import java.util.List;
import java.util.Map;

public class AreaPicker_StringList implements View.OnClickListener, PickerViewMap.OnSelectListener {
    private Context context;
    private View view;
    private List<Map<String,String>> provinces;
    private CallBack callBack;

    private View popupView;
    private TextView tv_guanbi;
    private TextView tv_title;
    private PickerViewMap dpv_province;
    private PickerViewMap dpv_city;
    private PickerViewMap dpv_district;
    private TextView btn_submit;
    private ImageView im_chongzhi;
    private PopupWindow popupWindow;
    /**
     * The map last matched by onSelect; null until a match has been found.
     */
    private Map<String,String> provinceMap;
    private String title;
    public interface CallBack {

        void select(Map<String,String> map);
    }
    /**
     * An empty string means no preset, and the first entry is selected.
     */
    private String presetTitle = "";//选中的位置

    public AreaPicker_StringList(View view, List<Map<String,String>> provinces, String title,CallBack callBack) {
        this.view = view;
        this.provinces = provinces;
        this.callBack = callBack;
        this.title = title;
        this.context = view.getContext();
        init();
    }
    /**
     * presetTitle must not be null, because init calls presetTitle.equals.
     */
    public AreaPicker_StringList(View view, List<Map<String,String>> provinces, String title,String presetTitle,CallBack callBack) {
        this.view = view;
        this.provinces = provinces;
        this.callBack = callBack;
        this.title = title;
        this.presetTitle = presetTitle;
        this.context = view.getContext();
        init();
    }
    private void init() {
        popupView = View.inflate(context, R.layout.dialog_maplist_picker, null);
        popupView.setOnClickListener(this);
        tv_guanbi = popupView.findViewById(R.id.tv_guanbi);
        tv_title = popupView.findViewById(R.id.tv_title);
        im_chongzhi = popupView.findViewById(R.id.im_chongzhi);
        tv_guanbi.setOnClickListener(this);
        im_chongzhi.setOnClickListener(this);
        dpv_province = popupView.findViewById(R.id.dpv_province);
        dpv_province.setOnSelectListener(this);
        dpv_city = popupView.findViewById(R.id.dpv_city);
        dpv_city.setOnSelectListener(this);
        dpv_district = popupView.findViewById(R.id.dpv_district);
        dpv_district.setOnSelectListener(this);
        btn_submit = popupView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        dpv_province.setCanScrollLoop(false);
        dpv_province.setDataList(provinces);
        tv_title.setText(title);
        // With no preset, provinces must hold at least one entry.
        if (presetTitle.equals("")){
            dpv_province.setSelected(0);
            onSelect(dpv_province, provinces.get(0).get("title"));
        }else {
            // If no title equals presetTitle, nothing is selected here and provinceMap stays null
            // at this point. If several titles match, each is selected in turn and the last one
            // wins.
            for (int i = 0; i < provinces.size(); i++) {
                if (presetTitle.equals(provinces.get(i).get("title"))){
                    dpv_province.setSelected(i);
                    onSelect(dpv_province, provinces.get(i).get("title"));
                }

            }
        }

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    public void onClick(View v) {
        if (v == tv_guanbi) {
            popupWindow.dismiss();
        } else if (v == btn_submit) {
            // Passes provinceMap as it stands, which can be null when nothing was matched.
            callBack.select(provinceMap);
            popupWindow.dismiss();
        }else if (v == im_chongzhi) {
            callBack.select(provinceMap);
            popupWindow.dismiss();
        }
    }

    @Override
    public void onSelect(View view, String selected) {
        if (view == dpv_province) {

            for (int i = 0; i < provinces.size(); i++) {
                // Returns on the first entry with that title, so duplicate titles resolve to the
                // earliest entry. Every entry checked before the match must have a non-null title.
                if (provinces.get(i).get("title").equals(selected)){
                    provinceMap = provinces.get(i);
                    return;
                }
            }
        }

    }

}
