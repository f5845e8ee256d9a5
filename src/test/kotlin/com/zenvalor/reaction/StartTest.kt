/*
 * Robolectric tests of the launch path: the splash screen, onboarding and the test menu, all
 * reading and writing the SettingsStore that the Koin global context holds. Each test signs the
 * app first, then drives a screen and stops Koin afterwards, so no state carries into the next
 * test. The splash is run by advancing the main looper clock and reading the intent it started.
 * Onboarding and the menu are run by clicks, and by laying their lists out so that row views exist
 * to inspect.
 */
package com.zenvalor.reaction

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.messaging.FirebaseMessaging
import com.solmero.fyxl.R
import com.zenvalor.reaction.models.StateType
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.boarding.BoardingActivity
import com.zenvalor.reaction.ui.menu.MenuActivity
import com.zenvalor.reaction.ui.splash.SplashActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.FlagStore
import settings.SettingsStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Resolved from the global context on every access, so it always reads the container of the
     * running test rather than one captured earlier.
     */
    private val settings get() = GlobalContext.get().get<SettingsStore>()

    @Before
    fun setUp() = signApp()

    @After
    fun tearDown() = stopKoin()

    /**
     * Builds the splash through create, start and resume, then advances the looper. It returns the
     * class name of the activity the splash started, or null if it started none.
     * nextStartedActivity consumes the intent, so a second call sees only a later start.
     */
    private fun nextScreenAfterSplash(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // 2300 ms of looper time is enough for the splash to finish and hand off in every test
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300))
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun firstRunGoesToOnboardingAndFollowsTheNotificationSetting() {
        // With fresh settings, onboarding has not been seen, so the splash opens BoardingActivity
        // and subscribes to the notification topic.
        assertEquals(BoardingActivity::class.java.name, nextScreenAfterSplash())
        assertTrue("app_notif" in FirebaseMessaging.getInstance().topics)
        // Turning notifications off and running the splash again removes the topic, so each splash
        // start applies the current setting.
        settings.setNotifStatus(false)
        nextScreenAfterSplash()
        assertTrue("app_notif" !in FirebaseMessaging.getInstance().topics)
    }

    @Test
    fun splashOpensTheNextScreenOnceAfterARecreationAndNotAfterBack() {
        // recreate() destroys the activity and builds a new one before the delay runs out.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().recreate()
        idle(2300)
        assertEquals(BoardingActivity::class.java.name, shadowOf(splash.get()).nextStartedActivity.component!!.className)
        // The first start was consumed at 62, so a null here means the start fired only once
        // across both instances.
        assertNull(shadowOf(splash.get()).nextStartedActivity)
        // Pressing back and destroying the splash before its delay passes must leave nothing
        // started.
        val left = Robolectric.buildActivity(SplashActivity::class.java).setup()
        left.get().onBackPressed()
        left.pause().stop().destroy()
        idle(2300)
        assertNull(shadowOf(left.get()).nextStartedActivity)
    }

    @Test
    fun afterOnboardingSplashGoesToMenuAndOpensTheTestAfterAPassedOne() {
        // The splash goes to the menu once onboarding is marked seen. The test expects EYE_MEMORY
        // and SWIPE, which follow the two passed tests, to become OPENED. A passed test stays
        // PASSED and an unrelated test such as EXTRA_CELLS stays CLOSED.
        settings.setOnBoarding(true)
        settings.setState(TestType.SCHULTE_TABLE, StateType.PASSED)
        settings.setState(TestType.LOT_BALLS, StateType.PASSED)
        assertEquals(MenuActivity::class.java.name, nextScreenAfterSplash())
        assertEquals(StateType.OPENED, settings.getState(TestType.EYE_MEMORY))
        assertEquals(StateType.OPENED, settings.getState(TestType.SWIPE))
        assertEquals(StateType.PASSED, settings.getState(TestType.LOT_BALLS))
        assertEquals(StateType.CLOSED, settings.getState(TestType.EXTRA_CELLS))
    }

    @Test
    fun onboardingNextTwiceReachesTheMenuAndMarksItSeen() {
        val activity = Robolectric.buildActivity(BoardingActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        // The pager has two pages, so the first Next moves to page 1 and the second leaves
        // onboarding.
        assertEquals(2, pager.adapter!!.itemCount)
        activity.findViewById<View>(R.id.ivNext).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1, pager.currentItem)
        // Onboarding counts as seen as soon as the second page shows, before the menu opens.
        assertTrue(settings.isOnBoarding)
        // The click throttle uses wall-clock time, which idling the looper does not advance.
        // Without this sleep the second click would be dropped.
        waitPastClickThrottle()
        activity.findViewById<View>(R.id.ivNext).performClick()
        assertEquals(MenuActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs. The layout is 100000 px tall so every one of the 32
     * rows gets a bound view holder and can be found by position.
     */
    private fun menuRows(): RecyclerView {
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        return activity.findViewById<RecyclerView>(R.id.rvTests).apply {
            measure(0, 0)
            layout(0, 0, 1080, 100_000)
        }
    }

    /**
     * Relies on each row's adapter position equalling the TestType ordinal. The result is the
     * resource id the row's image was loaded from.
     */
    private fun RecyclerView.icon(type: TestType) =
        shadowOf(findViewHolderForAdapterPosition(type.ordinal)!!.itemView
            .findViewById<android.widget.ImageView>(R.id.ivImage).drawable).createdFromResId

    private fun RecyclerView.locked(type: TestType) =
        findViewHolderForAdapterPosition(type.ordinal)!!.itemView.findViewById<View>(R.id.viewLock).visibility == View.VISIBLE

    /**
     * SWIPE is OPENED, MATH is PASSED and CHANGE_COLOR has no state set. The test expects a locked
     * ad icon, a question mark, a check mark and a question mark for FIND_COLOR, SWIPE, MATH and
     * CHANGE_COLOR. Row 0 is numbered "1." and titled "Find the Color".
     */
    @Test
    fun menuShowsTheTestsWithTheirStates() {
        settings.setState(TestType.SWIPE, StateType.OPENED)
        settings.setState(TestType.MATH, StateType.PASSED)
        val rows = menuRows()
        assertEquals(32, rows.adapter!!.itemCount)
        assertEquals(R.drawable.ic_ads, rows.icon(TestType.FIND_COLOR))
        assertTrue(rows.locked(TestType.FIND_COLOR))
        assertEquals(R.drawable.ic_question_mark, rows.icon(TestType.SWIPE))
        assertEquals(R.drawable.ic_check_mark, rows.icon(TestType.MATH))
        assertEquals(R.drawable.ic_question_mark, rows.icon(TestType.CHANGE_COLOR))
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("1.", first.findViewById<android.widget.TextView>(R.id.tvNumber).text.toString())
        assertEquals("Find the Color", first.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun premiumShowsEveryTestOpen() {
        // With the flag set, no row shows its lock, while a passed test still shows its check
        // mark.
        GlobalContext.get().get<FlagStore>().setFlagSet(true)
        settings.setState(TestType.MATH, StateType.PASSED)
        val rows = menuRows()
        TestType.values().forEach { assertTrue(!rows.locked(it)) }
        assertEquals(R.drawable.ic_check_mark, rows.icon(TestType.MATH))
        // The value compared is the menu view model's state for SWIPE, which must read OPENED
        // under the flag.
        assertEquals(StateType.OPENED, settings.getState(TestType.SWIPE).let {
            (rows.context as MenuActivity).viewModel.getTestState(TestType.SWIPE)
        })
    }
}
