/*
 * Static helpers with no shared state that obtain and inspect region tree JSON.
 * fetchAreaDataFromNetwork downloads the source over HTTP GET. convertPcasToAreaFormat rebuilds
 * its code/name tree into nodes with id, parentId, areaCode, areaName and routeName, using one
 * converter per level for provinces, cities, counties and streets. Each converter passes its own
 * id down as its children's parentId, and passes names down as the route prefix built by
 * getRouteName. readLocalAreaJson loads the bundled asset, countStreetsInData tallies nodes per
 * level, and the public methods log the errors they catch and return null, or zero counts for
 * countStreetsInData.
 */
package com.ixlezo.lzmj.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行政区划数据更新工具类
 * 从网络获取 pcas.json 数据并转换格式
 *
 * 本工具将 pcas.json 格式转换为项目所需的 area.json 格式
 */
public class AreaDataUpdater {

    private static final String TAG = "AreaDataUpdater";

    // pcas.json 数据源地址
    private static final String PCAS_JSON_URL =
        "https://data.example/dist/pcas.json";

    /**
     * 从网络获取行政区划数据（pcas.json 格式）
     * @return pcas.json 的 JSON 字符串，失败返回 null
     */
    public static String fetchAreaDataFromNetwork() {
        // Both are declared outside the try so the finally block can release whatever was opened,
        // whether the request succeeds, gets a non-200 code or throws.
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(PCAS_JSON_URL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Each timeout is 10 seconds; a timeout surfaces as an exception and ends in the
            // catch, which returns null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            int responseCode = connection.getResponseCode();
            // Only 200 counts as success; any other code, including other 2xx codes, returns null
            // without reading a body.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without their breaks, which leaves the JSON parseable.
                    builder.append(line);
                }

                Log.d(TAG, "成功获取行政区划数据，长度: " + builder.length());
                return builder.toString();
            } else {
                Log.e(TAG, "网络请求失败，响应码: " + responseCode);
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, "获取数据异常: " + e.getMessage());
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path. Closing the reader also closes the connection's input stream,
            // and disconnect then releases the connection.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 将 pcas.json 格式转换为 area.json 格式
     *
     * pcas.json格式：
     * [
     *   {
     *     "code": "340000",
     *     "name": "安徽省",
     *     "children": [
     *       {
     *         "code": "341600",
     *         "name": "亳州市",
     *         "children": [
     *           {
     *             "code": "341621",
     *             "name": "涡阳县",
     *             "children": [
     *               {"code": "341621001", "name": "城关街道"}
     *             ]
     *           }
     *         ]
     *       }
     *     ]
     *   }
     * ]
     *
     * area.json格式：
     * [
     *   {
     *     "id": "34",
     *     "parentId": "0",
     *     "areaCode": "340000",
     *     "areaName": "安徽省",
     *     "children": [
     *       {
     *         "id": "341600",
     *         "parentId": "34",
     *         "areaCode": "341600",
     *         "areaName": "亳州市",
     *         "children": [
     *           {
     *             "id": "341621",
     *             "parentId": "341600",
     *             "areaCode": "341621",
     *             "areaName": "涡阳县",
     *             "children": [
     *               {
     *                 "id": "341621001",
     *                 "parentId": "341621",
     *                 "areaCode": "341621001",
     *                 "areaName": "城关街道"
     *               }
     *             ]
     *           }
     *         ]
     *       }
     *     ]
     *   }
     * ]
     *
     * @param pcasJson pcas.json 格式的数据
     * @return 转换后的 area.json 格式数据
     */
    public static String convertPcasToAreaFormat(String pcasJson) {
        // Any exception, whether from malformed JSON, a missing field or a code that is too short,
        // aborts the whole conversion and returns null, so no partial tree is returned.
        try {
            JSONArray pcasArray = new JSONArray(pcasJson);
            JSONArray areaArray = new JSONArray();

            // Provinces keep their input order, and each one is converted depth-first through its
            // cities, counties and streets before the next begins.
            for (int i = 0; i < pcasArray.length(); i++) {
                JSONObject province = pcasArray.getJSONObject(i);
                JSONObject areaProvince = convertProvince(province);
                areaArray.put(areaProvince);
            }

            // toString(2) pretty-prints the result with two spaces of indent per nesting level.
            return areaArray.toString(2);
        } catch (Exception e) {
            Log.e(TAG, "数据转换异常: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    private static JSONObject convertProvince(JSONObject province) throws Exception {
        JSONObject area = new JSONObject();
        // The province id is the first two characters of its code, so "340000" gives "34"; a code
        // shorter than two characters throws and fails the conversion. Cities use this short id as
        // parentId, while every lower level uses full codes.
        area.put("id", province.getString("code").substring(0, 2));
        area.put("parentId", "0");
        area.put("areaCode", province.getString("code"));
        area.put("areaName", province.getString("name"));
        // A province's routeName is just its name; parent and routeId are JSON null on every node
        // this converter builds.
        area.put("routeName", province.getString("name"));
        area.put("parent", JSONObject.NULL);

        // getJSONArray throws if children is missing or is not an array, so each province and each
        // city must list children. Counties are the only level where children may be absent.
        JSONArray cities = province.getJSONArray("children");
        JSONArray cityArray = new JSONArray();
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            // Passes the two-digit id rather than the code, so each city's parentId matches the
            // province's id field.
            JSONObject areaCity = convertCity(city, area.getString("id"));
            cityArray.put(areaCity);
        }
        area.put("children", cityArray);
        area.put("routeId", JSONObject.NULL);

        return area;
    }

    private static JSONObject convertCity(JSONObject city, String parentId) throws Exception {
        JSONObject area = new JSONObject();
        area.put("id", city.getString("code"));
        area.put("parentId", parentId);
        area.put("areaCode", city.getString("code"));
        area.put("areaName", city.getString("name"));
        // A null parent route makes getRouteName return the plain name, so city routes start at
        // the city, for example "亳州市".
        area.put("routeName", getRouteName(null, city.getString("name")));
        area.put("parent", JSONObject.NULL);

        JSONArray counties = city.getJSONArray("children");
        JSONArray countyArray = new JSONArray();
        for (int i = 0; i < counties.length(); i++) {
            JSONObject county = counties.getJSONObject(i);
            // The city's name becomes the county's route prefix, giving "亳州市 / 涡阳县".
            JSONObject areaCounty = convertArea(county, area.getString("id"), area.getString("areaName"));
            countyArray.put(areaCounty);
        }
        area.put("children", countyArray);
        area.put("routeId", JSONObject.NULL);

        return area;
    }

    private static JSONObject convertArea(JSONObject region, String parentId, String parentName) throws Exception {
        JSONObject area = new JSONObject();
        area.put("id", region.getString("code"));
        area.put("parentId", parentId);
        area.put("areaCode", region.getString("code"));
        area.put("areaName", region.getString("name"));
        area.put("routeName", getRouteName(parentName, region.getString("name")));
        area.put("parent", JSONObject.NULL);

        // 检查是否有街道（children字段）
        if (region.has("children")) {
            // has() is also true for a children value that is JSON null or not an array;
            // getJSONArray then throws and the whole conversion fails.
            JSONArray streets = region.getJSONArray("children");
            JSONArray streetArray = new JSONArray();
            for (int i = 0; i < streets.length(); i++) {
                JSONObject street = streets.getJSONObject(i);
                // The route starts at the city, so a street's route reads "亳州市 / 涡阳县 / 城关街道".
                JSONObject areaStreet = convertStreet(street, area.getString("id"),
                    parentName, area.getString("areaName"));
                streetArray.put(areaStreet);
            }
            area.put("children", streetArray);
        } else {
            // Counties without streets get children set to JSON null rather than an empty array;
            // countStreetsInData treats both cases as having no streets.
            area.put("children", JSONObject.NULL);
        }

        area.put("routeId", JSONObject.NULL);

        return area;
    }

    private static JSONObject convertStreet(JSONObject street, String parentId,
            String cityName, String countyName) throws Exception {
        JSONObject area = new JSONObject();
        area.put("id", street.getString("code"));
        area.put("parentId", parentId);
        area.put("areaCode", street.getString("code"));
        area.put("areaName", street.getString("name"));
        // Streets are leaves: their children is JSON null, and any children present in the input
        // are not read.
        area.put("routeName", getRouteName(cityName + " / " + countyName, street.getString("name")));
        area.put("parent", JSONObject.NULL);
        area.put("children", JSONObject.NULL);
        area.put("routeId", JSONObject.NULL);

        return area;
    }

    /**
     * A null or empty parentRoute yields the bare name; otherwise the two parts are joined with "
     * / ".
     */
    private static String getRouteName(String parentRoute, String currentName) {
        if (parentRoute == null || parentRoute.isEmpty()) {
            return currentName;
        }
        return parentRoute + " / " + currentName;
    }

    /**
     * 从 assets 读取本地 area.json 文件
     * @param context Context
     * @return area.json 的 JSON 字符串，失败返回 null
     */
    public static String readLocalAreaJson(Context context) {
        try {
            // Reads the area.json bundled in the APK's assets, never the area_updated.json that is
            // written to internal storage.
            InputStream is = context.getAssets().open("area.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            is.close();
            return builder.toString();
        } catch (IOException e) {
            // Only IOException is caught; a missing asset throws FileNotFoundException, which is a
            // subclass, so it also ends here and yields null.
            Log.e(TAG, "读取本地文件异常: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 统计街道数量
     * @param areaJson area.json 格式数据
     * @return 统计结果
     */
    public static Map<String, Integer> countStreetsInData(String areaJson) {
        // The counters start at zero and are written to the map after the try, so the result holds
        // all five keys even when parsing fails.
        Map<String, Integer> result = new HashMap<>();
        int provinceCount = 0;
        int cityCount = 0;
        int areaCount = 0;
        int streetCount = 0;
        int areasWithStreets = 0;

        try {
            JSONArray root = new JSONArray(areaJson);
            // Provinces are counted from the array length before any element is read, so this
            // count survives an exception later in the loop; the other counters keep whatever
            // value they had reached.
            provinceCount = root.length();

            for (int i = 0; i < root.length(); i++) {
                JSONObject province = root.getJSONObject(i);
                // optJSONArray returns null when children is missing, is JSON null or is not an
                // array, so those levels are skipped instead of throwing.
                JSONArray cities = province.optJSONArray("children");
                if (cities == null) continue;

                cityCount += cities.length();

                for (int j = 0; j < cities.length(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    JSONArray areas = city.optJSONArray("children");
                    if (areas == null) continue;

                    areaCount += areas.length();

                    for (int k = 0; k < areas.length(); k++) {
                        JSONObject area = areas.getJSONObject(k);
                        JSONArray streets = area.optJSONArray("children");
                        // Empty street arrays are skipped too, so areasWithStreets counts only
                        // counties with at least one street. Example: one city whose three
                        // counties hold 4, 5 and 0 streets gives areas 3, streets 9 and
                        // areasWithStreets 2.
                        if (streets == null || streets.length() == 0) continue;

                        streetCount += streets.length();
                        areasWithStreets++;
                    }
                }
            }

        } catch (Exception e) {
            // The error is only logged, and the map is still returned with the partial counts.
            Log.e(TAG, "统计数据异常: " + e.getMessage());
            e.printStackTrace();
        }

        result.put("provinces", provinceCount);
        result.put("cities", cityCount);
        result.put("areas", areaCount);
        result.put("streets", streetCount);
        result.put("areasWithStreets", areasWithStreets);

        return result;
    }
}
