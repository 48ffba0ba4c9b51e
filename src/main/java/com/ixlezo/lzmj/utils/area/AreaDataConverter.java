/*
 * Turns a four-level province, city, district and street tree, in which each level is its own bean
 * type, into a list of diquBean nodes where every level is the same code-and-name node with a
 * children list. Nested loops walk the tree depth first, and each node is attached to its parent
 * only after its own children list is set. A null child list at any level becomes an empty list,
 * and streets always get an empty list, so every node in the result has a non-null children list.
 */
package com.ixlezo.lzmj.utils.area;

import com.ixlezo.lzmj.home.bean.AreaBean;
import com.ixlezo.lzmj.home.bean.CityBean;
import com.ixlezo.lzmj.home.bean.ProvinceBean;
import com.ixlezo.lzmj.home.bean.StreetBean;

import java.util.ArrayList;
import java.util.List;

public class AreaDataConverter {

    // 将省/市/区/街道四级数据转换为 diquBean 结构
    public static List<diquBean> convertToDiquBean(ArrayList<ProvinceBean> provinceList) {
        List<diquBean> diquList = new ArrayList<>();
        // Null or empty input gives a new, empty, mutable list rather than null.
        if (provinceList == null || provinceList.isEmpty()) return diquList;

        // 遍历省级数据
        for (ProvinceBean province : provinceList) {
            diquBean diquItem = new diquBean();
            diquItem.setCode(province.getAreaCode());
            diquItem.setName(province.getAreaName());

            // 处理市级数据（原children）
            List<diquBean.ChildrenDTO> cityChildren = new ArrayList<>();
            if (province.getChildren() != null) {
                for (CityBean city : province.getChildren()) {
                    // ChildrenDTO is an inner class, so each instance needs an enclosing diquBean;
                    // every city, district and street node under a province is bound to that
                    // province's diquItem.
                    diquBean.ChildrenDTO cityDTO = diquItem.new ChildrenDTO();
                    cityDTO.setCode(city.getAreaCode());
                    cityDTO.setName(city.getAreaName());

                    // 处理区级数据（原children）
                    List<diquBean.ChildrenDTO> districtChildren = new ArrayList<>();
                    if (city.getChildren() != null) {
                        for (AreaBean district : city.getChildren()) {
                            diquBean.ChildrenDTO districtDTO = diquItem.new ChildrenDTO();
                            districtDTO.setCode(district.getAreaCode());
                            districtDTO.setName(district.getAreaName());

                            // 处理街道级数据（原children）
                            List<diquBean.ChildrenDTO> streetChildren = new ArrayList<>();
                            // For example, a district whose getChildren() returns null gets an
                            // empty street list rather than a null one.
                            if (district.getChildren() != null) {
                                for (StreetBean street : district.getChildren()) {
                                    diquBean.ChildrenDTO streetDTO = diquItem.new ChildrenDTO();
                                    streetDTO.setCode(street.getAreaCode());
                                    streetDTO.setName(street.getAreaName());
                                    // 街道级已到最底层，children 为空列表
                                    streetDTO.setChildren(new ArrayList<>());
                                    streetChildren.add(streetDTO);
                                }
                            }
                            // The list is attached after the street loop fills it, so the district
                            // already holds every street by the time it is added to its city.
                            districtDTO.setChildren(streetChildren);
                            districtChildren.add(districtDTO);
                        }
                    }
                    cityDTO.setChildren(districtChildren);
                    cityChildren.add(cityDTO);
                }
            }
            // Every province node gets a list even when the province has no cities, so callers can
            // iterate without a null check.
            diquItem.setChildren(cityChildren);
            diquList.add(diquItem);
        }
        return diquList;
    }
}
