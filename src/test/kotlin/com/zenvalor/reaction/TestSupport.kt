package com.zenvalor.reaction

import android.app.Activity
import android.content.Intent
import android.content.pm.Signature
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solmero.fyxl.R
import com.zenvalor.reaction.models.TestType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.SettingsStore
import java.time.Duration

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

/** Advances the main looper clock: countdowns, delays and snackbar timeouts run in it. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Advances the main looper in 50 ms steps until [done], at most [maxMs]. */
fun idleUntil(maxMs: Long, done: () -> Boolean) {
    var t = 0L
    while (!done() && t < maxMs) { idle(50); t += 50 }
    assertTrue("not reached in $maxMs ms", done())
}

/** setOnTouchThrottleListener drops a touch within 600 ms of wall-clock time of the last one. */
fun waitPastTouchThrottle() = Thread.sleep(620)

/** A finger down at (x, y) of the view: the games take their taps as touches. */
fun View.touch(x: Float = 1f, y: Float = 1f) {
    dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, x, y, 0))
}

/** The item view at [position], after laying the grid out on a 1080 px wide screen. */
fun RecyclerView.cell(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 3000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The round count and countdown every game reads from the settings. */
fun gameSettings(rounds: Int, countdown: Boolean): SettingsStore =
    GlobalContext.get().get<SettingsStore>().apply { tasksNumberLarge = rounds; setCountdown(countdown) }

/** The intent the finished test screen started: the result screen for [type]. */
fun Activity.sentResult(type: TestType): Intent {
    assertTrue(isFinishing)
    val intent = shadowOf(this).nextStartedActivity
    assertEquals("com.zenvalor.reaction.ui.result.ResultActivity", intent.component!!.className)
    assertEquals(type, intent.getSerializableExtra("extra_type_key"))
    return intent
}

/**
 * The value sent is the average per round: the penalties spread over the rounds plus the
 * wall-clock time of the right taps, below what the sum of the rounds would be.
 */
fun assertAverage(penalties: Long, rounds: Int, intent: Intent) {
    val value = intent.getLongExtra("extra_time_key", -1)
    val average = penalties / rounds
    assertTrue("sent $value", value >= average && value < average + maxOf(average, 500))
}

/** Opens the test screen and taps its Start. */
fun <T : Activity> startTest(type: Class<T>): T =
    Robolectric.buildActivity(type).setup().get().apply { findViewById<View>(R.id.tvStart).performClick() }

/**
 * A tap on the test's area before it shows anything (its penalty), then, after the penalty and the
 * next countdown, a tap as soon as [ready].
 */
fun Activity.tapEarlyThenWhenReady(areaId: Int, countdown: Long, maxWait: Long, ready: () -> Boolean) {
    val area = findViewById<View>(areaId)
    area.touch()
    waitPastTouchThrottle()
    idle(2000 + countdown)
    idleUntil(maxWait, ready)
    area.touch()
}
