/*
 * Wraps one private SharedPreferences file, named after the application, behind a single shared
 * instance with typed write, read and delete helpers. getInstance opens the file lazily on its
 * first call, so it (or instance) must run before any other method, since they all dereference sp
 * with !!. Every write uses commit, so it finishes before the method returns.
 */
package com.jallerex.yunlibrary.tools

import android.content.Context
import android.content.SharedPreferences
import com.jallerex.yunlibrary.base.BaseApplication

/**
 * 单例模式懒汉式 SharedPreferences工具类
 * 注意判空
 * 便捷化存储和使用获取
 */
class SpUtils private constructor() {

    companion object {
        private var sp: SharedPreferences? = null
        private val single = SpUtils()
        /**
         * Property form of getInstance; the JvmName gives Java callers a getter named instance.
         */
        val instance: SpUtils @JvmName("instance") get() = getInstance()

        @JvmStatic
        fun getInstance(): SpUtils {
            // The null check has no locking, and BaseApplication.context must already be set or !!
            // throws.
            if (sp == null) {
                sp = BaseApplication.context!!.getSharedPreferences(BaseApplication.APP_NAME, Context.MODE_PRIVATE)
            }
            return single
        }
    }


    /**
     * 存储
     *
     * @param key
     * @param value
     */
    fun save(key: String?, value: Any?) {
        // Only String, Boolean, Int and Set values are written; null or any other type is ignored
        // without error. A Set is cast unchecked to Set<String>.
        if (value is String) {
            sp!!.edit().putString(key, value).commit()
        } else if (value is Boolean) {
            sp!!.edit().putBoolean(key, value).commit()
        } else if (value is Int) {
            sp!!.edit().putInt(key, value).commit()
        } else if (value is Set<*>) {
            sp!!.edit().putStringSet(key,value as Set<String>?).commit()
        }
    }

    /**
     * 获取
     *
     * @param key
     * @param defValue 默认值
     * @return
     */
    fun getString(key: String?, defValue: String?): String? {
        // Returns defValue when the key is absent.
        return sp!!.getString(key, defValue)
    }

    /**
     * 获取
     *
     * @param key
     * @param defValue 默认值
     * @return
     */
    fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return sp!!.getBoolean(key, defValue)
    }

    /**
     * 获取
     *
     * @param key
     * @param defValue 默认值
     * @return
     */
    fun getInt(key: String?, defValue: Int): Int {
        return sp!!.getInt(key, defValue)
    }

    /**
     * 获取
     *
     * @param key
     * @param defValue
     * @return
     */
    fun getSet(key: String?, defValue: MutableSet<String>?): MutableSet<String>? {
        return sp!!.getStringSet(key, defValue)
    }


    /**
     * 移除指定key的键值对
     *
     * @param key
     */
    fun remove(key: String?) {
        // The Boolean result of commit is discarded here and in every other write.
        sp!!.edit().remove(key).commit()
    }

    /**
     * 清除全部键值
     */
    fun clear() {
        // Empties the whole preferences file, not just keys written through save.
        sp!!.edit().clear().commit()
    }

}
