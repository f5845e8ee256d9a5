/*
 * Drives the menu and the screens reached from it under Robolectric, each test starting from
 * signApp in setUp and ending with stopKoin, so each test gets a fresh Koin container whose
 * SettingsStore, DbBridge and FlagStore are read back after clicks. Activities are built with
 * Robolectric.buildActivity and clicked by view id. The Intent each one starts is read from its
 * shadow and fed into the next buildActivity, so one screen's output becomes the next screen's
 * input. Lists are measured and laid out before view holders are looked up, and waitFor pumps the
 * main looper until work finished off the main thread has shown up.
 */
package com.zenvalor.reaction

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.firebase.messaging.FirebaseMessaging
import com.solmero.fyxl.R
import com.solmero.host.MobAssist
import com.zenvalor.reaction.models.StateType
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.models.TimeModel
import com.zenvalor.reaction.repository.db.DbBridge
import com.zenvalor.reaction.ui.blocked.BlockedActivity
import com.zenvalor.reaction.ui.dialogs.LevelUnlockDialog
import com.zenvalor.reaction.ui.dialogs.RatingDialog
import com.zenvalor.reaction.ui.menu.MenuActivity
import com.zenvalor.reaction.ui.privacyPolicy.PrivacyPolicyActivity
import com.zenvalor.reaction.ui.results.HistoryActivity
import com.zenvalor.reaction.ui.settings.SettingsActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import settings.FlagStore
import settings.SettingsStore

@RunWith(RobolectricTestRunner::class)
class MenuScreensTest {

    /**
     * A getter, not a stored value: each read asks the current Koin context, which stopKoin
     * replaces between tests.
     */
    private val settings get() = GlobalContext.get().get<SettingsStore>()

    @Before
    fun setUp() = signApp()

    @After
    fun tearDown() = stopKoin()

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * start-up logic has run before the test touches it.
     */
    private fun menu() = Robolectric.buildActivity(MenuActivity::class.java).setup().get()

    private fun MenuActivity.row(type: TestType): View =
        findViewById<RecyclerView>(R.id.rvTests).run {
            // A RecyclerView creates no holders until it is measured and laid out; the 100 000 px
            // height gives room for every row to bind.
            measure(0, 0)
            layout(0, 0, 1080, 100_000)
            // The adapter position is taken to be the TestType ordinal, one row per enum constant
            // in order; a position with no holder fails here with a NullPointerException.
            findViewHolderForAdapterPosition(type.ordinal)!!.itemView
        }

    /** Background work (Room, coroutines) posts back to the main thread: run it until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // At most 200 rounds of a 20 ms sleep, about 4 s of real time; the looper is drained
        // before each check so callbacks posted by then have run.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun settingsFromTheMenuStoresTheChoicesAndBackOpensANewMenu() {
        val menu = menu()
        menu.findViewById<View>(R.id.ivSettings).performClick()
        // Settings is reached by finishing the menu and starting a new activity, whose Intent is
        // replayed into SettingsActivity.
        val intent = shadowOf(menu).nextStartedActivity
        assertTrue(menu.isFinishing)
        val screen = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        assertTrue(screen.findViewById<AdView>(R.id.ad_view).request != null)
        screen.findViewById<View>(R.id.round_count_plus).performClick()
        // One tap of plus is expected to give 6, and the label shows the stored value.
        assertEquals(6, settings.tasksNumberLarge)
        assertEquals("6", screen.findViewById<TextView>(R.id.round_count).text.toString())
        screen.findViewById<View>(R.id.llNotifications).performClick()
        // With notifications off, the app must also be out of the app_notif messaging topic.
        assertFalse(settings.isNotifStatus)
        assertFalse("app_notif" in FirebaseMessaging.getInstance().topics)
        screen.findViewById<View>(R.id.llCounddown).performClick()
        assertFalse(settings.isCountdown)
        screen.findViewById<View>(R.id.llRateApp).performClick()
        assertEquals("market://details?id=com.zenvalor.reaction", shadowOf(screen).nextStartedActivity.dataString)
        screen.findViewById<View>(R.id.llPrivacy).performClick()
        assertEquals(PrivacyPolicyActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        screen.findViewById<View>(R.id.llChangeTheme).performClick()
        // The theme row is expected to switch themeId to 1.
        assertEquals(1, settings.themeId)
        screen.findViewById<View>(R.id.ivBack).performClick()
        // Back does not only finish: it starts a fresh MenuActivity and then finishes the settings
        // screen.
        assertEquals(MenuActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun privacyPolicyShowsThePageAndBackClosesIt() {
        val screen = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        // The policy is loaded as HTML data, not from a URL, so its text is read from the shadow's
        // last loadDataWithBaseURL call.
        val page = shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL
        assertTrue(page.data.contains("kept on your device"))
        assertEquals("text/html", page.mimeType)
        screen.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun blockedScreenOpensTheStorePage() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(BlockedActivity::class.java,
            Intent().setClassName(app, BlockedActivity::class.java.name)).setup().get()
        screen.findViewById<View>(R.id.tvStart).performClick()
        val store = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.zenvalor.reaction", store.dataString)
    }

    @Test
    fun historyShowsTheSavedTimesUpTo500AndDeletesARow() {
        // MATH is set OPENED before the menu is built, so its row starts in the opened state.
        settings.setState(TestType.MATH, StateType.OPENED)
        val db = GlobalContext.get().get<DbBridge>()
        // 501 rows with times 501 down to 1, one more than the 500 the screen is expected to show;
        // because they are inserted in descending order, the ascending order checked later comes
        // from the screen.
        val rows = (501 downTo 1).map {
            TimeModel().apply { time = it.toLong(); test = TestType.MATH.name }
        }
        // join waits for the insert job, so the rows exist before the menu starts.
        runBlocking { db.insertTime(*rows.toTypedArray()).join() }
        val menu = menu()
        menu.row(TestType.MATH).findViewById<View>(R.id.ivHistory).performClick()
        val screen = Robolectric.buildActivity(HistoryActivity::class.java, shadowOf(menu).nextStartedActivity)
            .setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvHistory)
        // The list fills after a background load, so it is waited for before its items are
        // counted.
        waitFor { list.adapter!!.itemCount > 0 }
        assertEquals(500, list.adapter!!.itemCount)
        // Laid out again at exactly 1080 x 2000 on each call, because the list's contents change
        // after the delete.
        fun first() = list.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 2000)
            findViewHolderForAdapterPosition(0)!!.itemView
        }
        // Row 0 shows the fastest time, 1, so the list is sorted ascending and the row left out is
        // the one with 501.
        assertTrue(first().findViewById<TextView>(R.id.valueText).text.startsWith("1 "))
        first().findViewById<View>(R.id.ivDelete).performClick()
        waitFor { list.adapter!!.itemCount == 499 }
        assertTrue(first().findViewById<TextView>(R.id.valueText).text.startsWith("2 "))
        // The list shows 499 while the database holds 500 of the first 501, so the list is not
        // refilled up to its cap after a delete.
        assertEquals(500, runBlocking { db.getTimes(TestType.MATH.name) }.size)

        // SWIPE has no saved times, so its history shows the empty label and hides the list as
        // INVISIBLE rather than GONE.
        val empty = Robolectric.buildActivity(HistoryActivity::class.java,
            HistoryActivity.createIntent(menu, TestType.SWIPE)).setup().get()
        waitFor { empty.findViewById<View>(R.id.tvEmpty).visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, empty.findViewById<View>(R.id.rvHistory).visibility)
    }

    @Test
    fun aClosedTestOpensOnlyAfterARewardedAdAndBuyingFindsNoStore() {
        val menu = menu()
        // Each call waits out the click throttle, taps the FIND_COLOR row and returns the dialog
        // it opened, so each attempt gets a new dialog.
        fun unlockDialog(): LevelUnlockDialog {
            waitPastClickThrottle()
            menu.row(TestType.FIND_COLOR).performClick()
            return ShadowDialog.getLatestDialog() as LevelUnlockDialog
        }
        // With no reward granted, choosing the ad leaves the test CLOSED.
        unlockDialog().apply { findViewById<View>(R.id.tvOpenByAdd)!!.performClick() }
        assertEquals(StateType.CLOSED, settings.getState(TestType.FIND_COLOR))

        val dialog = unlockDialog()
        // Buying is expected to find no store here: the dialog closes, the unable_to_load_details
        // toast shows and no flag is stored.
        dialog.findViewById<View>(R.id.tvOpenAll)!!.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(menu.getString(R.string.unable_to_load_details), ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
        assertFalse(GlobalContext.get().get<FlagStore>().isFlagSet())

        // The reward switch is static, so it is reset in finally; this way a failed click cannot
        // leave it on for later tests.
        MobAssist.rewardForTests = true
        try {
            unlockDialog().findViewById<View>(R.id.tvOpenByAdd)!!.performClick()
        } finally {
            MobAssist.rewardForTests = false
        }
        assertEquals(StateType.OPENED, settings.getState(TestType.FIND_COLOR))

        // CHANGE_COLOR is tapped without waitPastClickThrottle and must open no dialog; identity
        // with the previous latest dialog shows that none was created.
        val last = ShadowDialog.getLatestDialog()
        menu.row(TestType.CHANGE_COLOR).performClick()
        assertTrue(ShadowDialog.getLatestDialog() === last)
    }

    @Test
    fun everyFifthStartAsksForARatingUntilRated() {
        // Four counted starts, with the menu's own start expected to be the fifth, bring up the
        // rating dialog.
        repeat(4) { settings.incrementStarts() }
        menu()
        val dialog = ShadowDialog.getLatestDialog() as RatingDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tvRate)!!.performClick()
        assertTrue(settings.isRated)
        // Once rated, another fifth start opens no new dialog.
        repeat(4) { settings.incrementStarts() }
        menu()
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }
}
