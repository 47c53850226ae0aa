/*
 * Lets the user pick a calling code from a searchable list and returns it to the caller. initView
 * loads every entry from CityUtils and wires a SearchView whose text changes rebuild the shown
 * list. It then binds an AreaCode_Adapter to a RecyclerView. Tapping a row finishes the activity
 * with result code 888 and the chosen phone_code in the "code" extra.
 */
package com.jallerex.loginlibrary.ui

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.adapter.AreaCode_Adapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.bean.AreaCodeBean
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.CityUtils

@ClassPath(path = "login_areacode")
@Suppress("DEPRECATION")
class LoginAreaCodeActivity : BaseActivity<LoginAreaCodeActivity, BasePresenter<LoginAreaCodeActivity>>() {
    private var areacodeList = ArrayList<AreaCodeBean>()
    /**
     * This list is cleared and refilled in place, so the same instance is handed to the adapter on
     * each query.
     */
    private var filteredList = ArrayList<AreaCodeBean>()
    private lateinit var adapter: AreaCode_Adapter
    override fun getLayout(): Int {
        return R.layout.activity_login_areacode
    }

    override fun initPresenter(): BasePresenter<LoginAreaCodeActivity> {
        isDefault = false
        return BasePresenter()
    }

    override fun initView() {
        //回退
        val ivBack: ImageView = findViewById(R.id.ivBack)
        ivBack.setOnClickListener { finish() }
        // The full list stays in areacodeList; filteredList holds what is shown and is refilled
        // on every query change.
        areacodeList = CityUtils.getAreaCode(this)
        //搜索框
        val searchHintSpan =
            SpannableString("搜索地区名称")
        // The span runs from 0 to the hint's length, so every hint character takes the font4
        // colour.
        searchHintSpan.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.font4)),
            0,
            searchHintSpan.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val searchViewAuto: SearchView = findViewById(R.id.searchV)
        searchViewAuto.isFocusable = true
        searchViewAuto.isFocusableInTouchMode = true
        searchViewAuto.queryHint = searchHintSpan
        // Setting the query plate and submit area backgrounds to null removes the backgrounds
        // SearchView draws for them.
        val plate = searchViewAuto.findViewById<View>(androidx.appcompat.R.id.search_plate)
        plate.background = null
        val view = searchViewAuto.findViewById<View>(androidx.appcompat.R.id.submit_area)
        view.background = null
        // The field stays expanded instead of collapsing to an icon, and no submit button is
        // shown.
        searchViewAuto.setIconifiedByDefault(false)
        searchViewAuto.isSubmitButtonEnabled = false
        searchViewAuto.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true marks the submit as handled, so pressing enter does nothing more.
            override fun onQueryTextSubmit(query: String): Boolean {
                //回车键
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                filteredList.clear()
                for (i in areacodeList.indices) {
                    // Matching is a case-sensitive substring test, so an empty query keeps every
                    // entry. An entry whose chinese_name is null throws here.
                    if (areacodeList[i].chinese_name!!.contains(newText)) filteredList.add(
                        areacodeList[i]
                    )
                }
                // The adapter is given filteredList, so adapter positions index into
                // filteredList, not into the full list.
                adapter.setData(filteredList, 0)
                return true
            }
        })
        val recycler: RecyclerView = findViewById(R.id.recycler)
        recycler.layoutManager =
            LinearLayoutManager(this)
        // The adapter starts on areacodeList, and filteredList holds the same items until the
        // first search.
        adapter = AreaCode_Adapter(this, areacodeList)
        recycler.adapter = adapter
        // Without this copy, a tap before any search would index into an empty filteredList.
        filteredList.addAll(areacodeList)
        // location is looked up in filteredList, which matches the list the adapter was last
        // given. Result code 888 is what LoginBdActivity checks for.
        adapter.setOnItemClickListener { _, location ->
            setResult(888, intent.putExtra("code", filteredList[location].phone_code))
            finish()
        }
    }
}
