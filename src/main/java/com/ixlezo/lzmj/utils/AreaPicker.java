/*
 * Shows a full-screen popup with four cascading pickers for province, city, district and street,
 * filled from the nested getChildren lists of the given diquBean list. Choosing an entry at one
 * level rebuilds the list for the next level and selects its first entry by calling onSelect
 * again. One change at the top therefore resets every level below it to index 0. The positions
 * found along the way are kept in shengPos, shiPos, quPos and jtPos. Submitting checks the chosen
 * names, then hands the four positions to CallBack and closes the popup.
 */
package com.ixlezo.lzmj.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.area.City;
import com.ixlezo.lzmj.utils.area.diquBean;

import java.util.ArrayList;
import java.util.List;

public class AreaPicker implements View.OnClickListener, PickerView1.OnSelectListener {
    private Context context;
    private View view;
    private List<diquBean> provinces;
    private CallBack callBack;

    private View popupView;
    private TextView tv_guanbi;
    private PickerView1 dpv_province;
    private PickerView1 dpv_city;
    private PickerView1 dpv_district;
    private PickerView1 dpv_street;
    private TextView btn_submit;
    /**
     * Province entries copied into City objects in the same order as provinces, so picker index i
     * stands for provinces.get(i).
     */
    private List<City> cities;
    /**
     * The City lists currently shown in the city, district and street pickers; onSelect rebuilds
     * each one whenever the level above it changes.
     */
    private List<City> citieshi = new ArrayList<>();
    private List<City> citiequ = new ArrayList<>();
    private List<City> citiesjt = new ArrayList<>();

    private PopupWindow popupWindow;

    /**
     * 省份
     */
    private String provinceName;
    /**
     * 城市
     */
    private String cityName;
    /**
     * 区县
     */
    private String quName;
    /**
     * 街道
     */
    private String streetName;
    /**
     * 省份
     */
    int shengPos = 0;
    /**
     * 城市
     */
    int shiPos = 0;
    /**
     * 区县
     */
    int quPos = 0;
    /**
     * 街道
     */
    int jtPos = 0;
    /**
     * Receives indices, not names: provinceIndex points into provinces, cityIndex into that
     * province's getChildren list, districtIndex into that city's list and streetIndex into that
     * district's list. streetIndex is 0 when the district has no streets.
     */
    public interface CallBack {

        void select(int provinceIndex, int cityIndex, int districtIndex, int streetIndex);
    }

    /**
     * Builds and shows the popup at once. provinces must hold at least one entry, and its first
     * province at least one city, because init selects index 0 at each level.
     */
    public AreaPicker(View view, List<diquBean> provinces, CallBack callBack) {
        this.view = view;
        this.provinces = provinces;
        this.callBack = callBack;
        this.context = view.getContext();
        init();
    }

    private void init() {
        popupView = View.inflate(context, R.layout.dialog_area_picker1, null);
        popupView.setOnClickListener(this);
        tv_guanbi = popupView.findViewById(R.id.tv_guanbi);
        tv_guanbi.setOnClickListener(this);
        dpv_province = popupView.findViewById(R.id.dpv_province);
        dpv_province.setOnSelectListener(this);
        dpv_city = popupView.findViewById(R.id.dpv_city);
        dpv_city.setOnSelectListener(this);
        dpv_district = popupView.findViewById(R.id.dpv_district);
        dpv_district.setOnSelectListener(this);
        dpv_street = popupView.findViewById(R.id.dpv_street);
        dpv_street.setOnSelectListener(this);
        btn_submit = popupView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        cities = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            City city = new City();
            city.setCode(provinces.get(i).getCode());
            city.setName(provinces.get(i).getName());
            cities.add(city);

        }
        dpv_province.setDataList(cities);
        // Calling onSelect directly fills the city, district and street pickers for the first
        // province before the popup is shown.
        dpv_province.setSelected(0);
        onSelect(dpv_province, provinces.get(0).getName(), 0);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The popup fills the screen and is anchored to the bottom of the window that holds view.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    public void onClick(View v) {
        if (v == tv_guanbi) {
            popupWindow.dismiss();
        } else if (v == btn_submit) {
            // If a name check fails, a toast is shown and the popup stays open.
            if (!validateSelection()) {
                return;
            }
            callBack.select(shengPos, shiPos, quPos, jtPos);
            popupWindow.dismiss();
        }
    }

    @Override
    public void onSelect(View view, String selected, int selectedIndex) {
        // Province level: the name is looked up again in provinces to get its index. If two
        // provinces share a name, shengPos ends on the last match, while the cities of every match
        // are appended to citieshi.
        if (view == dpv_province) {

            provinceName = selected;
            citieshi = new ArrayList<>();
            for (int j = 0; j < provinces.size(); j++) {
                if (provinceName.equals(provinces.get(j).getName())) {
                    shengPos = j;
                    for (int i = 0; i < provinces.get(j).getChildren().size(); i++) {
                        City city = new City();
                        city.setCode(provinces.get(shengPos).getChildren().get(i).getCode());
                        city.setName(provinces.get(shengPos).getChildren().get(i).getName());
                        citieshi.add(city);
                    }
                }
            }
            dpv_city.setDataList(citieshi);
            dpv_city.setSelected(0);
            // Cascades to the city level with the first city, which in turn cascades to district
            // and street; citieshi must not be empty here.
            onSelect(dpv_city, citieshi.get(0).getName(), 0);
        } else if (view == dpv_city) {
            cityName = selected;
            citiequ = new ArrayList<>();
            // Looks the city up under the shengPos left by the last province selection, so the
            // province branch must have run first.
            for (int j = 0; j < provinces.get(shengPos).getChildren().size(); j++) {
                if (cityName.equals(provinces.get(shengPos).getChildren().get(j).getName())) {
                    shiPos = j;
                    for (int i = 0; i < provinces.get(shengPos).getChildren().get(j).getChildren().size(); i++) {
                        City city = new City();
                        city.setCode(provinces.get(shengPos).getChildren().get(shiPos).getChildren().get(i).getCode());
                        city.setName(provinces.get(shengPos).getChildren().get(shiPos).getChildren().get(i).getName());
                        citiequ.add(city);

                    }
                }
            }
            // If a city has no districts, the district and street pickers are emptied and quPos
            // and jtPos go back to 0; quName and streetName keep their earlier values.
            if (citiequ.size() > 0) {

                dpv_district.setDataList(citiequ);
                dpv_district.setSelected(0);
                onSelect(dpv_district, citiequ.get(0).getName(), 0);
            } else {
                dpv_district.setDataList(citiequ);
                citiesjt = new ArrayList<>();
                dpv_street.setDataList(citiesjt);
                quPos = 0;
                jtPos = 0;
            }
        } else if (view == dpv_district) {
            quName = selected;
            citiesjt = new ArrayList<>();
            // Looks the district up under shengPos and shiPos. When the matching district has
            // streets, they are copied into citiesjt and the first street is selected, which sets
            // streetName and jtPos.
            for (int i = 0; i < provinces.get(shengPos).getChildren().get(shiPos).getChildren().size(); i++) {
                if (provinces.get(shengPos).getChildren().get(shiPos).getChildren().get(i).getName().equals(quName)) {
                    quPos = i;
                    List<diquBean.ChildrenDTO> childrenDTOS = provinces.get(shengPos).getChildren().get(shiPos).getChildren().get(i).getChildren();
                    if (childrenDTOS != null && !childrenDTOS.isEmpty()) {
                        for (int j = 0; j < childrenDTOS.size(); j++) {
                            City city = new City();
                            city.setCode(childrenDTOS.get(j).getCode());
                            city.setName(childrenDTOS.get(j).getName());
                            citiesjt.add(city);
                        }
                        dpv_street.setDataList(citiesjt);
                        dpv_street.setSelected(0);
                        if (citiesjt.size() > 0) {
                            onSelect(dpv_street, citiesjt.get(0).getName(), 0);

                        }
                    } else {
                        // 没有街道数据，清空街道列表
                        citiesjt.clear();
                        // jtPos goes back to 0; streetName keeps its earlier value. validateSelection
                        // then skips the street check, because citiesjt is empty.
                        dpv_street.setDataList(citiesjt);
                        jtPos = 0;
                    }
                }
            }
        } else if (view == dpv_street) {
            streetName = selected;
            // Matches by name within citiesjt, and with duplicate names the last match wins: with
            // streets A, B, A and A chosen, jtPos becomes 2.
            for (int i = 0; i < citiesjt.size(); i++) {
                if (citiesjt.get(i).getName().equals(streetName)) {
                    jtPos = i;
                }
            }
        }
    }

    /**
     * 验证选中值
     */
    private boolean validateSelection() {
        // Checks the names stored by onSelect, not the positions, so a level counts as chosen once
        // any onSelect call has set its name.
        if (provinceName == null || provinceName.trim().isEmpty()) {
            android.widget.Toast.makeText(context, "请选择省份", android.widget.Toast.LENGTH_SHORT).show();
            return false;
        }
        if (cityName == null || cityName.trim().isEmpty()) {
            android.widget.Toast.makeText(context, "请选择城市", android.widget.Toast.LENGTH_SHORT).show();
            return false;
        }
        if (quName == null || quName.trim().isEmpty()) {
            android.widget.Toast.makeText(context, "请选择区县", android.widget.Toast.LENGTH_SHORT).show();
            return false;
        }
        // The street is required only while the current district has streets in citiesjt.
        if (citiesjt != null && !citiesjt.isEmpty()) {
            // 街道项存在，需要选择
            if (streetName == null || streetName.trim().isEmpty()) {
                android.widget.Toast.makeText(context, "请选择街道", android.widget.Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
}
