package com.zenvalor.reaction

import android.content.pm.Signature
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric's package has no signing certificate; the secure store keys its file by it, as on a
 * device, so each test signs the app first.
 */
fun signApp() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
        arrayOf(Signature("308201a53082010ea00302010202045fd0b7c1"))
}

/** setOnSlowClickListener drops a second click within 400 ms of wall-clock time. */
fun waitPastClickThrottle() = Thread.sleep(420)
