/*
 * Resolves the face-paint link into the permission gate activity and calls its camera-permission
 * callback directly, checking what the gate starts on a grant and on a refusal. gate builds a
 * fresh gate from a link on each call. The second test relies on building the gate alone having
 * written the face-paint url into the engine's player preferences. The shadow application holds
 * the permission state, so that state is set to match the result passed to the callback.
 */
package com.belravel.nflkcar

import android.Manifest
import android.content.pm.PackageManager
import android.widget.TextView
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.unity3d.player.UnityDispatcherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The face-paint link's gate: after the camera grant it opens the engine's activity that the link named; a refusal closes it. */
@RunWith(RobolectricTestRunner::class)
class PermissionGateActivityTest {

    /**
     * The default link carries scene 4 and a percent-encoded face-paint url. The resolver turns it
     * into an intent without launching it, and setup runs the gate through create, start and
     * resume.
     */
    private fun gate(link: String = "yc://feature/YC_UNITY?scene_id=4&facepaint_url=http%3A%2F%2F127.0.0.1%3A8765%2Fpaint%2F&app_id=chiefs"): PermissionGateActivity {
        val intent = YCUrlResolver.get().intentForUrl(link,
            RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH)
        return Robolectric.buildActivity(PermissionGateActivity::class.java, intent).setup().get()
    }

    @Test
    fun theCameraGrantOpensTheEngineWithTheLinksSceneAndARefusalCloses() {
        val granted = gate()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The result is fed in by hand with the gate's own request code, since no permission
        // dialog runs under the test.
        granted.onRequestPermissionsResult(PermissionGateActivity.CAMERA_REQUEST_CODE, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val engine = shadowOf(granted).nextStartedActivity
        assertEquals(UnityDispatcherActivity::class.java.name, engine.component!!.className)
        assertTrue(granted.isFinishing)
        // The engine activity is built from the started intent. The first child of its content is
        // a TextView whose text must carry the scene id and the decoded url, which shows that the
        // link's query reached it.
        val shown = Robolectric.buildActivity(UnityDispatcherActivity::class.java, engine).setup().get().window.decorView
            .findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertTrue(shown.text.toString(), shown.text.contains("Scene 4") && shown.text.contains("http://127.0.0.1:8765/paint/"))

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        val refused = gate()
        refused.onRequestPermissionsResult(PermissionGateActivity.CAMERA_REQUEST_CODE, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        // generateSequence pops started intents until none remain, so every activity the refusing
        // gate started is checked, not only the first.
        val started = generateSequence { shadowOf(refused).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(started.toString(), UnityDispatcherActivity::class.java.name in started)
        assertTrue(refused.isFinishing)
    }

    @Test
    fun aLinkLackingTheSceneOrTheFacePaintUrlStillSetsTheFacePaint() {
        val app = RuntimeEnvironment.getApplication()
        // Opens the preferences file named after the package plus ".v2.playerprefs", in private
        // mode.
        val prefs = app.getSharedPreferences(app.packageName + ".v2.playerprefs", 0)
        // With no face-paint url in the link, the default asset url is stored. With one, the
        // link's decoded url is stored, whether or not a scene id is present.
        gate("yc://feature/YC_UNITY?scene_id=4")
        assertEquals("https://assets.example/unity/UnityAssetBundles/", prefs.getString("facepaint_url", null))
        gate("yc://feature/YC_UNITY?facepaint_url=http%3A%2F%2F127.0.0.1%3A8765%2Fpaint%2F")
        assertEquals("http://127.0.0.1:8765/paint/", prefs.getString("facepaint_url", null))
    }
}
