/*
 * Checks that RouteManager's builder maps a route name to an activity and starts it from the
 * activity currently in front, passing the bundle as extras. "webview" opens WebviewActivity, an
 * unknown name starts nothing and throws nothing, and a request code makes the start for-result.
 */
package com.jallerex.yunlibrary.route

import android.os.Bundle
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.permission.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouteManagerTest {
    @Test
    fun routeNameOpensItsActivityFromTheCurrentScreen() {
        // The builder takes no context, so the start comes from this resumed activity, and its
        // shadow records it.
        val current = shadowOf(Robolectric.buildActivity(PermissionActivity::class.java).setup().get())
        RouteManager.getInstance().builder().setRoute("webview").setParms(Bundle().apply { putString("title", "帮助") }).start()
        val started = current.nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, started.component!!.className)
        assertEquals("帮助", started.getStringExtra("title"))

        RouteManager.getInstance().builder().setRoute("no_such_screen").start()
        // An unknown route starts nothing, so the queue stays empty.
        assertNull(current.nextStartedActivity)
        // With a request code set, the start appears in the for-result queue carrying that same
        // code.
        RouteManager.getInstance().builder().setRequestCode(666).setRoute("webview").start()
        assertEquals(666, current.nextStartedActivityForResult.requestCode)
    }
}
