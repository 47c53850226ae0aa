/*
 * Applies a stored language choice. savedLocale reads the language and country from SPUtils.
 * attachBaseContext wraps a context in a configuration with that locale, and isSameWithSetting
 * compares that locale with the live one. changeAppLanguage applies a locale to existing resources
 * and can store it.
 */
package com.jallerex.yunlibrary.tools

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import com.luck.picture.lib.tools.SPUtils
import com.jallerex.yunlibrary.utils.Constants
import java.util.Locale

/**
 * 多语言：用户选择的语言存于Constants.SP_LANGUAGE/SP_COUNTRY（与Foreground读取的同一存储），未选择时跟随系统
 */
object MultiLanguageUtils {

    private fun savedLocale(): Locale? {
        val language = SPUtils.getInstance().getString(Constants.SP_LANGUAGE, "")
        val country = SPUtils.getInstance().getString(Constants.SP_COUNTRY, "")
        // No stored language means no choice. An empty country gives a language-only locale such
        // as Locale("en", "").
        return if (TextUtils.isEmpty(language)) null else Locale(language, country ?: "")
    }

    /**
     * 用选择的语言包装Activity的Context
     */
    @JvmStatic
    fun attachBaseContext(context: Context): Context {
        val locale = savedLocale() ?: return context
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

    /**
     * 当前使用的语言是否就是选择的语言
     */
    @JvmStatic
    fun isSameWithSetting(context: Context): Boolean {
        val locale = savedLocale() ?: return true
        // Compares only the first locale in the list. With no stored choice the answer is always
        // true.
        return context.resources.configuration.locales[0] == locale
    }

    /**
     * 切换语言；persist为true时保存为选择的语言
     */
    @JvmStatic
    fun changeAppLanguage(context: Context, locale: Locale, persist: Boolean) {
        val resources = context.resources
        // Edits this context's resources configuration in place, so the change applies without
        // wrapping. persist only controls whether savedLocale will see the choice later.
        val config = resources.configuration
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
        if (persist) {
            SPUtils.getInstance().put(Constants.SP_LANGUAGE, locale.language)
            SPUtils.getInstance().put(Constants.SP_COUNTRY, locale.country)
        }
    }
}
