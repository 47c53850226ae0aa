/*
 * Drives PermissionActivity.checkPermission under Robolectric and answers its permission requests
 * by hand. The code the callback receives is then read back: 1 once granted, 0 when any permission
 * is denied while a rationale may still be shown or isForce1 is off, and 2 after a denial with no
 * rationale sends the user to the settings page and they come back. When the package manager says
 * to show a rationale, a dialog with perm_tip comes before the request.
 */
package com.jallerex.yunlibrary.permission

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.provider.Settings
import com.jallerex.yunlibrary.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PermissionActivityTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own resumed activity and an
     * empty result list.
     */
    private val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
    private val results = ArrayList<Int>()

    /**
     * Each result code the activity reports is appended, in order. perm_tip is the message used
     * for its dialogs.
     */
    private fun ask(vararg perms: String) = activity.checkPermission({ results.add(it) }, R.string.perm_tip, *perms)

    /** The system's answer to the last request, as the user gave it (its permission screen is taken off the queue). */
    private fun answer(vararg grants: Int) {
        // Taking the request's started screen off the queue ensures a later
        // nextStartedActivityForResult reads the settings intent rather than this one.
        shadowOf(activity).nextStartedActivityForResult
        val request = shadowOf(activity).lastRequestedPermission
        // Feeds the recorded request code and permissions back with the chosen grants, as the
        // system would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants)
    }

    @Test
    fun recreatedAfterAConfigurationChangeKeepsItsScreen() {
        Robolectric.buildActivity(PermissionActivity::class.java).setup().recreate()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun grantedGoesOn() {
        ask(CAMERA)
        assertTrue(results.isEmpty())
        // Once the permission is granted at application level, the second ask answers 1 straight
        // away, which gives [1, 1].
        shadowOf(activity.application).grantPermissions(CAMERA)
        answer(PERMISSION_GRANTED)
        ask(CAMERA)
        assertEquals(listOf(1, 1), results)
    }

    @Test
    fun deniedForGoodOffersTheSettingsPage() {
        ask(CAMERA)
        // With no rationale to show, the denial gives no result yet. A perm_tip dialog offering
        // the settings page appears instead.
        answer(PERMISSION_DENIED)
        assertTrue(results.isEmpty())
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.perm_tip), shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the button click posted to the main looper, which starts the settings
        // screen.
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals(EasyPermissions.SETTINGS_REQ_CODE, settings.requestCode)
        // Coming back from settings with CAMERA still denied makes the activity report 2.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf(2), results)
    }

    @Test
    fun allGrantedOnlyWhenNothingDeniedAndUnforcedDenialAnswersAtOnce() {
        // With a rationale due for CAMERA, ask first shows a dialog, and its positive button sends
        // the request.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(CAMERA, true)
        ask(CAMERA, READ_PHONE_STATE)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // One denial among two permissions is enough to report 0.
        answer(PERMISSION_DENIED, PERMISSION_GRANTED)
        assertEquals(listOf(0), results)

        // With isForce1 off, a denial with no rationale reports 0 at once. reset() clears the
        // earlier dialog, so the null proves no settings dialog was shown.
        activity.isForce1 = false
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(CAMERA, false)
        ShadowAlertDialog.reset()
        ask(CAMERA)
        answer(PERMISSION_DENIED)
        assertEquals(listOf(0, 0), results)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
