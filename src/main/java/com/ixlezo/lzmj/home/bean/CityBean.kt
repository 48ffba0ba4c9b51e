/*
 * Region tree node holding AreaBean entries in children, which starts as an empty list.
 */
package com.ixlezo.lzmj.home.bean

import java.util.ArrayList

class CityBean {
    var id: String = ""
    var parentId: String = ""
    var areaCode: String = ""
    var areaName: String = ""
    var children = ArrayList<AreaBean>()
}
