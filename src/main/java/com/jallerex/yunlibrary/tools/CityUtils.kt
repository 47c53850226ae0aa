/*
 * Loads region and phone area-code data from JSON assets and reshapes it for cascading pickers.
 * getJson reads an asset into one string. getProvinceData and getAreaCode parse that string as a
 * JSON array, converting each element with Gson. getCityData and getAreaData then split the
 * province list into nested lists that share the province index, and then the city index, with it.
 */
package com.jallerex.yunlibrary.tools

import android.content.Context

import com.google.gson.Gson
import com.jallerex.yunlibrary.bean.AreaCodeBean
import com.jallerex.yunlibrary.bean.CityBean

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import org.json.JSONArray

/**
 * <pre>
 *     desc  : 省市县区--帮助类
</pre> *
 */
object CityUtils {
    /**
     * Joins every line of the asset into a single string. On IOException the stack trace is
     * printed and whatever was read so far is returned, possibly an empty string. A null fileName
     * throws before anything is read.
     */
    fun getJson(context: Context, fileName: String?): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager = context.assets
            // Lines are appended without newlines; fine for JSON. The reader closes its asset.
            BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName!!)
                )
            ).use { bf ->
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    /**
     * 获取地区数据 省市县
     */
    fun getProvinceData(context: Context): ArrayList<CityBean> {
        val list = ArrayList<CityBean>()
        try {
            // If getJson returned an empty string, the JSONArray constructor throws and the catch
            // returns an empty list. A failure part-way through keeps the entries already added.
            val data = JSONArray(getJson(context, "city.json"))
            for (i in 0 until data.length()) {
                // A new Gson instance is created for every element, and each JSON object is turned
                // back into a string before Gson parses it.
                val entity = Gson().fromJson(data.optJSONObject(i).toString(), CityBean::class.java)
                list.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * 获取地区数据 市级 --返回ArrayList
     */
    fun getCityData(
        provinceList: ArrayList<CityBean>
    ): ArrayList<ArrayList<CityBean.CitiesBean>> {
        // Entry i is province i's city list, so a picker can use the same position for both
        // levels. The cast needs each cities value to be a non-null ArrayList.
        val list = ArrayList<ArrayList<CityBean.CitiesBean>>()
        for (i in provinceList.indices) { //遍历省份
            list.add(provinceList[i].cities as ArrayList<CityBean.CitiesBean>) //该省的城市列表（第二级）
        }

        return list
    }


    /**
     * 获取地区数据 区级  --返回ArrayList
     */
    fun getAreaData(
        provinceList: ArrayList<CityBean>
    ): ArrayList<ArrayList<ArrayList<CityBean.CitiesBean.CitiesBean_2>>> {
        // Builds list[p][c], the district list of city c in province p. It uses the same indices
        // as getProvinceData and getCityData.
        val list: ArrayList<ArrayList<ArrayList<CityBean.CitiesBean.CitiesBean_2>>> =
            ArrayList<ArrayList<ArrayList<CityBean.CitiesBean.CitiesBean_2>>>()
        for (i in provinceList.indices) {// 遍历省份
            val cityList = ArrayList<ArrayList<CityBean.CitiesBean.CitiesBean_2>>() //该省的城市列表（第二级）

            // A province whose cities is null throws here. An empty city list adds an empty entry,
            // which keeps the province indices aligned.
            for (c in provinceList[i].cities!!) {
                val areaList: ArrayList<CityBean.CitiesBean.CitiesBean_2> =
                    c.cities as ArrayList<CityBean.CitiesBean.CitiesBean_2>
                cityList.add(areaList) //添加该城市所有地区数据
            }
            list.add(cityList) //添加该省所有地区数据
        }

        return list
    }

    /**
     * 获取手机区号
     */
    fun getAreaCode(context: Context): ArrayList<AreaCodeBean> {
        val list = ArrayList<AreaCodeBean>()
        try {
            // Parses and handles failures the same way as getProvinceData, but reads the area-code
            // asset.
            val data = JSONArray(getJson(context, "areacode.json"))
            for (i in 0 until data.length()) {
                val entity = Gson().fromJson(data.optJSONObject(i).toString(), AreaCodeBean::class.java)
                list.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }


}
