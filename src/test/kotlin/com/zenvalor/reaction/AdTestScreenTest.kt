/*
 * Drives testGameActivity under Robolectric and checks what its screen shows and starts. The
 * version label must equal MobAssist.getSDKVersionInfo(). Three grid cells are tapped in a fixed
 * order, and each tap is followed by one read of the next started intent, so each assertion sees
 * only that tap's result. The manifest must route the messaging event action to
 * MyFirebaseMessagingService. Each test runs after signApp, and stopKoin then ends the global Koin
 * context.
 */
package com.zenvalor.reaction

import android.content.Intent
import android.widget.GridView
import android.widget.TextView
import com.solmero.fyxl.R
import com.solmero.host.MobAssist
import com.solmero.host.testGameActivity
import com.zenvalor.reaction.firebase.MyFirebaseMessagingService
import com.zenvalor.reaction.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdTestScreenTest {

    @Before
    fun setUp() = signApp()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun adTestButtonsOpenTheSplashAndTheLinkAndThePushServiceIsRegistered() {
        val screen = Robolectric.buildActivity(testGameActivity::class.java).setup().get()
        assertEquals(MobAssist.getSDKVersionInfo(), screen.findViewById<TextView>(R.id.tvVersion).text.toString())
        val grid = screen.findViewById<GridView>(R.id.gridView)
        val count = grid.adapter.count
        // Passing a null convertView makes the adapter build a fresh view for every tap, and
        // performClick runs whatever listener that view carries.
        fun tap(i: Int) = grid.adapter.getView(i, null, grid).performClick()

        tap(count - 2)
        // A null here means the second-to-last cell started no activity.
        assertNull(shadowOf(screen).nextStartedActivity)
        tap(count - 1)
        val link = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://www.google.com", link.dataString)
        // The first cell must start SplashActivity, which must resolve through the manifest, and
        // must finish this screen.
        tap(0)
        val splash = shadowOf(screen).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        assertNotNull(screen.packageManager.resolveActivity(splash, 0))
        assertTrue(screen.isFinishing)

        // Setting the package limits the query to this app, and single() fails unless exactly one
        // service handles the action.
        val push = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(screen.packageName)
        assertEquals(MyFirebaseMessagingService::class.java.name,
            screen.packageManager.queryIntentServices(push, 0).single().serviceInfo.name)
    }
}
