/*
 * Three nested levels, each implementing IPickerViewData so a picker shows its name. Each level's
 * cities list holds the next level, and the third level has no list.
 */
package com.jallerex.yunlibrary.bean

import com.contrarywind.interfaces.IPickerViewData

/**
 * assets/city.json 的省 -> 市 -> 区县
 */
class CityBean : IPickerViewData {

    var name: String? = null

    var cities: List<CitiesBean>? = null

    override fun getPickerViewText(): String? = name

    class CitiesBean : IPickerViewData {

        var name: String? = null

        var cities: List<CitiesBean_2>? = null

        override fun getPickerViewText(): String? = name

        class CitiesBean_2 : IPickerViewData {

            var name: String? = null

            override fun getPickerViewText(): String? = name
        }
    }
}
