/*
 * Bottom sheet that walks a four-level place hierarchy (ProvinceBean, CityBean, AreaBean,
 * StreetBean) through one RecyclerView. The string field index records which level the list is
 * showing. handleItemClick writes the tapped name into that level's label, finds the matching bean
 * by name, refills the shared listStr with its children and advances index. The four labels also
 * act as tabs that jump back to a level. The submit button checks the labels before passing the
 * names and the street code to ItemOnClickListener.
 */
package com.ixlezo.lzmj.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.home.bean.AreaBean;
import com.ixlezo.lzmj.home.bean.CityBean;
import com.ixlezo.lzmj.home.bean.ProvinceBean;
import com.ixlezo.lzmj.home.bean.StreetBean;
import com.ixlezo.lzmj.utils.RecyclerAdapter;
import com.ixlezo.lzmj.utils.ToolUtil;

import java.util.ArrayList;

public class PopareaPick extends BottomPopupView {

    TextView tv_cityName,tv_provinceName,tv_districtName,tv_streetName,btn_submit,tv_cancel;
    /**
     * These hold the path picked so far. Each is set only when a tapped name equals a child of the
     * previous selection, and the next level reads its children from it.
     */
    private ProvinceBean selectedProvince;
    private CityBean selectedCity;
    private AreaBean selectedArea; // 选中的区县
    private StreetBean selectedStreet; // 选中的街道

    RecyclerView rv_tab;
    private RecyclerAdapter<String> adapterTab;
    /**
     * A single list instance serves every level: each load clears it, refills it and then hands it
     * to adapterTab.
     */
    ArrayList<String> listStr = new ArrayList<>();
    ArrayList<ProvinceBean>list;
    /**
     * Shows which level the list holds: "1" province, "2" city, "3" district, "4" street. It
     * selects the case in handleItemClick.
     */
    String index="1";
    ItemOnClickListener itemOnClickListener;
    Activity context;

    public PopareaPick(Activity context, ArrayList<ProvinceBean> list, ItemOnClickListener itemOnClickListener) {
        super(context);
        this.itemOnClickListener = itemOnClickListener;
        this.context = context;
        this.list=list;
    }

    /**
     * With this constructor, list and itemOnClickListener stay null. initProvinceList then yields
     * no rows, so no tap can ever reach the province search.
     */
    public PopareaPick(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_area;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_provinceName = (TextView) findViewById(R.id.tv_provinceName);
        tv_cityName = (TextView) findViewById(R.id.tv_cityName);
        tv_districtName = (TextView) findViewById(R.id.tv_districtName);
        tv_streetName = (TextView) findViewById(R.id.tv_streetName);
        rv_tab = (RecyclerView) findViewById(R.id.rv_tab);

        // 初始化省份列表
        initProvinceList();

        // setData only registers click listeners. They read adapterTab when clicked, by which time
        // it has been assigned below.
        setData();

        rv_tab.setAdapter(adapterTab = new RecyclerAdapter<String>() {
            @Override
            protected int getItemViewType(int position, String s) {
                return R.layout.item_area;
            }

            @Override
            protected ViewHolder<String> onCreateViewHolder(View view, int viewType) {
                return new PopareaPick.ItemHolder(view);
            }
        });

        adapterTab.setListener(new RecyclerAdapter.AdapterListener<String>() {
            @Override
            public void onItemClick(RecyclerAdapter.ViewHolder<String> holder, String str) {
                handleItemClick(str);
            }

            @Override
            public void onItemLongClick(RecyclerAdapter.ViewHolder<String> holder, String str) {
            }
        });

        adapterTab.setDataList(listStr);
    }

    /**
     * 初始化省份列表
     */
    private void initProvinceList() {
        // Rebuilds the province names in constructor order and resets the level. It does not touch
        // the adapter, so callers must push listStr themselves.
        listStr.clear();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                listStr.add(list.get(i).getAreaName());
            }
        }
        index = "1";
    }

    /**
     * 处理列表项点击事件
     */
    private void handleItemClick(String selectedItem) {
        // Example: tapping a province sets its label, blanks the city, district and street labels,
        // shows that province's cities and moves index to "2", so the next tap is handled as a
        // city.
        switch (index) {
            case "1": // 省份级别
                tv_provinceName.setText(selectedItem);
                // 清空后面的选择
                tv_cityName.setText("");
                tv_districtName.setText("");
                tv_streetName.setText("");

                // 找到对应的省份并加载城市列表
                for (ProvinceBean province : list) {
                    // Matching by name means that if names repeat, the first equal entry wins.
                    if (province.getAreaName().equals(selectedItem)) {
                        selectedProvince = province;
                        loadCityList(province.getChildren());
                        break;
                    }
                }
                index = "2"; // 切换到城市级别
                break;

            case "2": // 城市级别
                tv_cityName.setText(selectedItem);
                // 清空后面的选择
                tv_districtName.setText("");
                tv_streetName.setText("");

                if (selectedProvince != null) {
                    for (CityBean city : selectedProvince.getChildren()) {
                        if (city.getAreaName().equals(selectedItem)) {
                            selectedCity = city;
                            loadDistrictList(city.getChildren());
                            break;
                        }
                    }
                }
                index = "3"; // 切换到区县级别
                break;

            case "3": // 区县级别
                tv_districtName.setText(selectedItem);
                // 清空后面的选择
                tv_streetName.setText("");
                // A new district drops the earlier street, so its code cannot reach the submit
                // callback.
                selectedStreet = null;

                if (selectedCity != null) {
                    for (AreaBean area : selectedCity.getChildren()) {
                        if (area.getAreaName().equals(selectedItem)) {
                            selectedArea = area;
                            loadStreetList(area.getChildren());
                            break;
                        }
                    }
                }
                index = "4"; // 切换到街道级别
                break;

            // index stays "4", so further taps only replace the chosen street.
            case "4": // 街道级别
                tv_streetName.setText(selectedItem);

                if (selectedArea != null) {
                    for (StreetBean street : selectedArea.getChildren()) {
                        if (street.getAreaName().equals(selectedItem)) {
                            selectedStreet = street;
                            break;
                        }
                    }
                }
                // 街道已经是最后一级，不需要再切换index
                break;
        }
    }

    /**
     * 加载城市列表
     */
    private void loadCityList(ArrayList<CityBean> cityList) {
        // Each loader treats a null child list as empty, which shows no rows.
        listStr.clear();
        if (cityList != null) {
            for (CityBean city : cityList) {
                listStr.add(city.getAreaName());
            }
        }
        adapterTab.setDataList(listStr);
    }

    /**
     * 加载区县列表
     */
    private void loadDistrictList(ArrayList<AreaBean> districtList) {
        listStr.clear();
        if (districtList != null) {
            for (AreaBean district : districtList) {
                listStr.add(district.getAreaName());
            }
        }
        adapterTab.setDataList(listStr);
    }

    /**
     * 加载街道列表
     */
    private void loadStreetList(ArrayList<StreetBean> streetList) {
        listStr.clear();
        if (streetList != null) {
            for (StreetBean street : streetList) {
                listStr.add(street.getAreaName());
            }
        }
        adapterTab.setDataList(listStr);
    }



    public void setData()
    {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1. 至少必须选到区县(第三级)
                if (tv_provinceName.getText().toString().trim().isEmpty()) {
                    ToolUtil.showTip(getContext(), "请选择省");
                    return;
                }

                if (tv_cityName.getText().toString().trim().isEmpty()) {
                    ToolUtil.showTip(getContext(), "请选择市");
                    return;
                }

                if (tv_districtName.getText().toString().trim().isEmpty()) {
                    ToolUtil.showTip(getContext(), "请选择区县");
                    return;
                }

                // 2. 区县下没有街道时允许不选街道，否则要求必须选
                if (tv_streetName.getText().toString().trim().isEmpty()) {
                    // Example: a district whose AreaBean has null or empty children may be
                    // confirmed with a blank street, and streetCode is then "".
                    if (selectedArea != null
                            && selectedArea.getChildren() != null
                            && !selectedArea.getChildren().isEmpty()) {
                        ToolUtil.showTip(getContext(), "请选择街道");
                        return;
                    }
                }

                // 3. 通过校验后回调，省/市/区/街道名称 + 街道编码(可能为空)
                if (itemOnClickListener != null) {
                    String streetCode = selectedStreet != null ? selectedStreet.getAreaCode() : "";
                    itemOnClickListener.onConfirm(
                            tv_provinceName.getText().toString(),
                            tv_cityName.getText().toString(),
                            tv_districtName.getText().toString(),
                            tv_streetName.getText().toString(),
                            streetCode
                    );
                }
                // The popup closes after valid input even when no listener is set.
                PopareaPick.this.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopareaPick.this.dismiss();
            }
        });

        tv_provinceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The province tab always responds and restores the full province list without
                // blanking the labels; a new pick then overwrites them through case "1".
                index = "1";
                initProvinceList();
                adapterTab.setDataList(listStr);
            }
        });

        tv_cityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The city, district and street tabs act only once their own label is filled and
                // the parent bean is chosen. They then re-show that level's siblings for a new
                // pick.
                if (selectedProvince != null && !tv_cityName.getText().toString().isEmpty()) {
                    index = "2";
                    loadCityList(selectedProvince.getChildren());
                }
            }
        });



        tv_districtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedCity != null && !tv_districtName.getText().toString().isEmpty()) {
                    index = "3";
                    loadDistrictList(selectedCity.getChildren());
                }
            }
        });

        tv_streetName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedArea != null && !tv_streetName.getText().toString().isEmpty()) {
                    index = "4";
                    loadStreetList(selectedArea.getChildren());
                }
            }
        });
    }


    public interface ItemOnClickListener
    {
        /**
         * Because this is a default no-op, an anonymous listener may leave it unimplemented.
         */
        default void onConfirm(String provinceName, String cityName, String districtName,
                               String streetName, String streetCode) {
            // 默认不做处理
        }
    }

    /**
     * Row holder for item_area that binds each name string to tv_name.
     */
    public static class ItemHolder extends RecyclerAdapter.ViewHolder<String> {

        TextView tv_name;
        public ItemHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }

        @Override
        protected void onBind(String str) {
            tv_name.setText(str);
        }
    }
}
