/*
 * Builds a province, city, district and street hierarchy from JSON as nested bean lists. getArea
 * picks the source, preferring area_updated.json in the app's files directory over the named
 * asset, joins its lines into one string and passes it to parseNestedAreaJson. That parser walks
 * the JSON object one level at a time and gives each node an id built from its positions. For each
 * province it calls getIntermediateLevelName to decide whether a single placeholder child should
 * take the province's own name. A failed read or a failed parse gives null, never a partial list.
 */
package com.ixlezo.lzmj.utils

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixlezo.lzmj.home.bean.AreaBean
import com.ixlezo.lzmj.home.bean.CityBean
import com.ixlezo.lzmj.home.bean.ProvinceBean
import com.ixlezo.lzmj.home.bean.StreetBean
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader

/**
 * Holds no state, so every call reads and parses the data again and nothing is cached between
 * calls.
 */
object JsonDataUtil {

    /**
     * 从assets或内部存储读取区域数据JSON并解析
     * @param context 上下文
     * @param fileName 原始assets文件名
     * @return 解析后的省份列表，读取或解析失败时为null
     */
    fun getArea(context: Context, fileName: String): ArrayList<ProvinceBean>? {
        // Lines are appended with no separator, so the text reaches the parser with its line
        // breaks removed.
        val stringBuilder = StringBuilder()
        
        try {
            // 首先尝试从内部存储加载更新的数据
            val updatedFile = File(context.filesDir, "area_updated.json")
            
            // Whenever the updated file exists it is used, even if its content later fails to
            // parse; the asset is read only when that file is absent.
            if (updatedFile.exists()) {
                // 如果存在更新文件，从更新文件加载
                BufferedReader(
                    InputStreamReader(updatedFile.inputStream(), Charsets.UTF_8),
                    8 * 1024
                ).use { input ->
                    input.lineSequence().forEach {
                        stringBuilder.append(it)
                    }
                }
                println("从内部存储加载更新的区域数据")
            } else {
                // 如果不存在更新文件，从assets加载原始数据
                val assetManager = context.assets
                // No charset is passed here, so this reader uses the platform default charset,
                // unlike the explicit UTF-8 reader above.
                BufferedReader(InputStreamReader(assetManager.open(fileName))).use { bf ->
                    var line: String?
                    while ((bf.readLine().also { line = it }) != null) {
                        stringBuilder.append(line)
                    }
                }
                println("从assets加载原始区域数据")
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // Only IOException is handled here, for example a missing asset, and it returns null
            // before any parsing happens.
            return null
        }

        val jsonData = stringBuilder.toString()
        return parseNestedAreaJson(jsonData)
    }
    
    /**
     * 解析嵌套结构的省市区JSON数据
     * @param jsonData JSON字符串
     * @return 标准化的省市区数据结构，解析失败时为null
     */
    private fun parseNestedAreaJson(jsonData: String): ArrayList<ProvinceBean>? {
        val provinceList = ArrayList<ProvinceBean>()
        
        try {
            // The root must be a JSON object. Otherwise asJsonObject throws, the catch below
            // handles it and the method returns null.
            val jsonObject = JsonParser.parseString(jsonData).asJsonObject
            
            // Ids are 1-based positions in the JSON's entry order, not administrative codes, and
            // areaCode is left empty at every level.
            var provinceIndex = 1
            for ((provinceName, provinceValue) in jsonObject.entrySet()) {
                val provinceBean = ProvinceBean().apply {
                    id = provinceIndex.toString()
                    areaName = provinceName
                    parentId = "0"
                    areaCode = ""
                }
                
                val cityList = ArrayList<CityBean>()
                
                // A province whose value is not an object is still added, with an empty city list.
                if (provinceValue.isJsonObject) {
                    val cityObject = provinceValue.asJsonObject
                    
                    // 检查是否为直辖市或特殊行政区（二级结构）
                    val specialRegionName = getIntermediateLevelName(cityObject, provinceName)
                    
                    var cityIndex = 1
                    for ((cityName, cityValue) in cityObject.entrySet()) {
                        // Both branches build the same district and street subtree; the only
                        // difference is that here the city takes the province's name instead of
                        // its own JSON key.
                        if (specialRegionName != null) {
                            // 直辖市或特殊行政区：使用省级名称作为市级名称，直接处理区级
                            val cityBean = CityBean().apply {
                                id = "${provinceIndex}_${cityIndex}"
                                areaName = specialRegionName
                                parentId = provinceIndex.toString()
                                areaCode = ""
                            }
                            
                            val areaList = ArrayList<AreaBean>()
                            // A city value that is not an object leaves the city with an empty
                            // district list.
                            if (cityValue.isJsonObject) {
                                // cityValue是区级对象，直接处理
                                val areaObject = cityValue.asJsonObject
                                var areaIndex = 1
                                for ((areaName, areaValue) in areaObject.entrySet()) {
                                    val areaBean = AreaBean().apply {
                                        id = "${provinceIndex}_${cityIndex}_${areaIndex}"
                                        this.areaName = areaName
                                        parentId = "${provinceIndex}_${cityIndex}"
                                        areaCode = ""
                                    }
                                    
                                    // 处理街道/乡镇数据
                                    val streetList = ArrayList<StreetBean>()
                                    // Streets are plain array elements, not keys, so a district
                                    // value that is not an array gets an empty street list.
                                    if (areaValue.isJsonArray) {
                                        var streetIndex = 1
                                        for (streetElement in areaValue.asJsonArray) {
                                            val streetBean = StreetBean().apply {
                                                id = "${provinceIndex}_${cityIndex}_${areaIndex}_${streetIndex}"
                                                // asString throws for an element that is an object
                                                // or an array, and that throw discards the whole
                                                // result through the outer catch.
                                                this.areaName = streetElement.asString
                                                parentId = "${provinceIndex}_${cityIndex}_${areaIndex}"
                                                areaCode = ""
                                            }
                                            streetList.add(streetBean)
                                            streetIndex++
                                        }
                                    }
                                    areaBean.children = streetList
                                    areaList.add(areaBean)
                                    areaIndex++
                                }
                            }
                            
                            cityBean.children = areaList
                            cityList.add(cityBean)
                            cityIndex++
                        } else {
                            // 普通城市：正常处理二级结构
                            val cityBean = CityBean().apply {
                                id = "${provinceIndex}_${cityIndex}"
                                areaName = cityName
                                parentId = provinceIndex.toString()
                                areaCode = ""
                            }
                            
                            val areaList = ArrayList<AreaBean>()
                            // Same as the special-region branch, except the city keeps its own key
                            // as its name.
                            if (cityValue.isJsonObject) {
                                val areaObject = cityValue.asJsonObject
                                
                                var areaIndex = 1
                                for ((areaName, areaValue) in areaObject.entrySet()) {
                                    val areaBean = AreaBean().apply {
                                        id = "${provinceIndex}_${cityIndex}_${areaIndex}"
                                        this.areaName = areaName
                                        parentId = "${provinceIndex}_${cityIndex}"
                                        areaCode = ""
                                    }
                                    
                                    // 处理街道/乡镇数据
                                    val streetList = ArrayList<StreetBean>()
                                    // Each child id is its parent's id plus "_" and its own
                                    // 1-based index, so parentId always equals the id of the
                                    // enclosing bean.
                                    if (areaValue.isJsonArray) {
                                        var streetIndex = 1
                                        for (streetElement in areaValue.asJsonArray) {
                                            val streetBean = StreetBean().apply {
                                                id = "${provinceIndex}_${cityIndex}_${areaIndex}_${streetIndex}"
                                                this.areaName = streetElement.asString
                                                parentId = "${provinceIndex}_${cityIndex}_${areaIndex}"
                                                areaCode = ""
                                            }
                                            streetList.add(streetBean)
                                            streetIndex++
                                        }
                                    }
                                    areaBean.children = streetList
                                    areaList.add(areaBean)
                                    areaIndex++
                                }
                            }
                            
                            cityBean.children = areaList
                            cityList.add(cityBean)
                            cityIndex++
                        }
                    }
                }
                
                provinceBean.children = cityList
                provinceList.add(provinceBean)
                provinceIndex++
            }
            
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        
        return provinceList
    }
    
    /**
     * 检查是否需要跳过市级层次（处理直辖市和特殊行政区）
     * @param provinceObj 省级对象的JSON对象
     * @param provinceName 省级省份名称
     * @return 如果需要跳过，返回省级名称作为市级名称；否则返回null
     */
    private fun getIntermediateLevelName(provinceObj: JsonObject, provinceName: String): String? {
        // 检查是否为直辖市或特殊行政区（只有一个子级，且子级名称为"市辖区"、"县"或"直属乡镇"）
        if (provinceObj.size() == 1) {
            val entry = provinceObj.entrySet().iterator().next()
            val keyName = entry.key
            
            // The key must match one of these three names exactly; any other single child, such as
            // a real city name, falls through to null.
            when (keyName) {
                "市辖区", "县", "直属乡镇" -> return provinceName
            }
        }
        
        // Null tells the caller to keep each JSON key as the city name.
        return null
    }
}
