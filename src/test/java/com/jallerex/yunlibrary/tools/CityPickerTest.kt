package com.jallerex.yunlibrary.tools

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.permission.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CityPickerTest {
    private fun tap(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text -> view.performClick()
        view is ViewGroup -> (0 until view.childCount).any { tap(view.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun pickedProvinceCityDistrictAreReported() {
        val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        val provinces = CityUtils.getProvinceData(activity)
        var picked = ""
        ToolUtils.setThrid(activity, provinces, CityUtils.getCityData(provinces), CityUtils.getAreaData(provinces)) { o1, o2, o3, _ ->
            picked = provinces[o1].name + "-" + provinces[o1].cities!![o2].name + "-" + provinces[o1].cities!![o2].cities!![o3].name
        }
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        listOf("广东省", "深圳市", "南山区", "确定").forEach { assertEquals(it, true, tap(picker, it)) }
        assertEquals("广东省-深圳市-南山区", picked)
    }
}
