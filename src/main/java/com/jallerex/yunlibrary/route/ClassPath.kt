package com.jallerex.yunlibrary.route

/**
 * Activity的路由名，RouteManager.init从清单中的Activity读取
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ClassPath(val path: String)
