/*
 * Robolectric test of the in-app update flow. Checking for updates from the mine tab offers
 * version 1.1. Accepting it first requests storage write permission; only after the grant is a
 * DownloadManager request for that version enqueued and a receiver registered for completion
 * broadcasts.
 */
package cc.readlater

import android.Manifest
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment

class UpdateTest : AppTest() {
    @Test
    fun newerVersionAsksPermissionThenDownloads() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        launch()
        tap(R.id.mine)
        tap(R.id.checkAppUpdate)
        waitFor("update dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog title is the latest-version label followed by the server's version name, here
        // 1.1.
        assertEquals(string(R.string.app_latest_version) + "1.1", shadowOf(dialog).title.toString())

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle(200)
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        assertTrue(permission in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        val downloads = shadowOf(context.getSystemService(DownloadManager::class.java))
        // Nothing is enqueued while the permission is still pending.
        assertEquals(0, downloads.requestCount)
        shadowOf(activity.application).nextStartedActivity // the system's permission screen

        shadowOf(activity.application).grantPermissions(permission)
        // The grant is reported by calling the callback directly with the activity's own request
        // code.
        activity.onRequestPermissionsResult(activity.WRITE_EXTERNAL_STORAGE_REQUEST_CODE, arrayOf(permission),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle(200)
        assertEquals(1, downloads.requestCount)
        // The test does not know the download id, so it takes the first of ids 0 to 9 that holds a
        // request.
        val id = (0L..9L).first { downloads.getRequest(it) != null }
        assertEquals(TestServer.url + "version/download?versionName=1.1", shadowOf(downloads.getRequest(id)).uri.toString())
        assertTrue(shadowOf(activity.application).registeredReceivers.any { it.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE) })

        // Another download's completion is ignored; this one's file is no signed archive, so nothing installs.
        for (done in listOf(id + 1, id)) {
            // id + 1 is sent first, so an unrelated completion is checked before this download's
            // own.
            context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, done))
            settle(200)
            assertNull(shadowOf(activity.application).nextStartedActivity)
        }
    }
}
