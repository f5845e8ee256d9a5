/*
 * Shows every test as a row and routes taps to the test, an unlock dialog or the test's history.
 * Rows are rebuilt from TestType values and string arrays indexed by ordinal, with states read
 * from the view model, on resume and after any purchase result. A locked row unlocks either
 * through a rewarded ad, which sets it to OPENED, or through an in-app purchase. The screen also
 * counts launches and may ask for a rating.
 */
package com.zenvalor.reaction.ui.menu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.Purchase
import com.solmero.fyxl.R
import com.solmero.host.MobAssist
import com.zenvalor.reaction.base.BaseActivity
import com.zenvalor.reaction.models.StateType
import com.zenvalor.reaction.models.TestModel
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.LevelUnlockDialog
import com.zenvalor.reaction.ui.dialogs.RatingDialog
import com.zenvalor.reaction.ui.menu.adapter.MenuAdapter
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.ui.results.HistoryActivity
import com.zenvalor.reaction.ui.settings.SettingsActivity
import com.zenvalor.reaction.utils.BillingManager
import com.zenvalor.reaction.utils.setOnSlowClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The list of the 32 tests, each with its number, title, message and state.
 */
class MenuActivity : BaseActivity() {

    override val viewModel: MenuViewModel by viewModel()

    private val adapter = MenuAdapter(::onTestClick, ::onHistoryClick)

    /**
     * Built in onCreate because it needs the activity and the view model's store; it must exist
     * before any buy choice reaches requestPurchase.
     */
    private lateinit var billing: BillingManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)
        // Counted before the rating check below, so the check sees this launch.
        viewModel.incrementLaunchCount()
        billing = BillingManager(this, viewModel.store, object : BillingManager.PurchaseListener {
            override fun onPurchaseResult(purchased: Boolean, purchase: Purchase) {
                // Any purchase result rebuilds the rows, whether or not purchased is true, so
                // every state is read again from the view model.
                adapter.replaceItems(createTests())
            }

            override fun onError(messageRes: Int) = showToast(getString(messageRes))
        })
        findViewById<View>(R.id.ivSettings).setOnSlowClickListener {
            startActivity(SettingsActivity.createIntent(this))
            // Settings' Back opens a new menu.
            finish()
        }
        findViewById<RecyclerView>(R.id.rvTests).apply {
            layoutManager = LinearLayoutManager(this@MenuActivity)
            adapter = this@MenuActivity.adapter
        }
        // Every fifth start asks for a rating until the user rates.
        if (!viewModel.isRateShown() && viewModel.getLaunchCount() % 5 == 0L) {
            // With counts 5, 10 and 15 the dialog shows; setRateShown runs only when a rating is
            // chosen, so closing the dialog without one lets it show again at the next multiple of
            // five.
            RatingDialog(this, R.style.Theme_AppCompat_Light_Dialog).apply {
                setListener(object : RatingDialog.RatingListener {
                    override fun onRatingSelected(rating: Float) = viewModel.setRateShown()
                })
            }.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // States change while other screens run, so the rows are rebuilt each time the menu shows.
        adapter.replaceItems(createTests())
    }

    private fun createTests(): List<TestModel> {
        // Both arrays must follow TestType's declaration order and hold at least one entry per
        // value, since each row is indexed by ordinal; a shorter array throws.
        val titles = resources.getStringArray(R.array.test_titles)
        val messages = resources.getStringArray(R.array.test_messages)
        return TestType.values().map {
            TestModel(titles[it.ordinal], messages[it.ordinal], it, viewModel.getTestState(it))
        }
    }

    // CHANGE_COLOR is never locked (its row never shows the lock).
    private fun onTestClick(item: TestModel) {
        // Rows that are not CLOSED, and CHANGE_COLOR in any state, open directly.
        if (item.stateType == StateType.CLOSED && item.type != TestType.CHANGE_COLOR) {
            // The dialog only offers the choices. A purchase changes nothing here until the rows
            // are rebuilt, in the purchase listener or in onResume.
            LevelUnlockDialog(this, R.style.Theme_AppCompat_Light_Dialog,
                onAdClick = { showRewardAd(item.type) },
                onBuyClick = { billing.requestPurchase(this, "com.zenvalor.reaction.alllevels") }
            ).show()
        } else {
            openTest(item.type)
        }
    }

    // The test opens only when the ad reports a reward.
    private fun showRewardAd(type: TestType) {
        // If the ad reports no reward, nothing changes and the row stays locked.
        MobAssist.showRewardVideo(MobAssist.RewardCallback { rewarded ->
            if (rewarded) {
                viewModel.setTestState(type, StateType.OPENED)
                openTest(type)
            }
        })
    }

    /**
     * Tests start through ResultActivity's test intent, not through their own createIntent.
     */
    private fun openTest(type: TestType) = startActivity(ResultActivity.testIntent(this, type))

    private fun onHistoryClick(item: TestModel) {
        startActivity(HistoryActivity.createIntent(this, item.type))
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, MenuActivity::class.java)
    }
}
