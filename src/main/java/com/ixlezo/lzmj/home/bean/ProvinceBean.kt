/*
 * Region tree node whose children list collects CityBean entries, empty until filled.
 */
package com.ixlezo.lzmj.home.bean

import java.util.ArrayList

class ProvinceBean {
    var id: String = ""
    var parentId: String = ""
    var areaCode: String = ""
    var areaName: String = ""
    var children = ArrayList<CityBean>()

}
