/*
 * Region tree node above streets; children starts empty and holds StreetBean entries.
 */
package com.ixlezo.lzmj.home.bean

import java.util.ArrayList

class AreaBean {
    var id: String = ""
    var parentId: String = ""
    var areaCode: String = ""
    var areaName: String = ""
    var children = ArrayList<StreetBean>()
}
