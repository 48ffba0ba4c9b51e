/*
 * Leaf region node with the same fields as the others but no children.
 */
package com.ixlezo.lzmj.home.bean

class StreetBean {
    var id: String = ""
    var parentId: String = ""
    var areaCode: String = ""
    var areaName: String = ""
}
