/*
 * Runs a two-page onboarding on a horizontal ViewPager2 with BoardingAdapter and CircleIndicator3,
 * plus a next button that moves forward and then opens the menu. Reaching the second page marks
 * onboarding as done through viewModel.settings, using a page callback that is attached only while
 * the activity is resumed. The activity finishes when it leaves for the menu.
 */
package com.zenvalor.reaction.ui.boarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import boarding.BoardingAdapter
import boarding.BoardingItem
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseActivity
import com.zenvalor.reaction.ui.menu.MenuActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import ids.ViewIds
import me.relex.circleindicator.CircleIndicator3
import org.koin.androidx.viewmodel.ext.android.viewModel

class BoardingActivity : BaseActivity() {
    override val viewModel: BoardingViewModel by viewModel()

    private val adapter = BoardingAdapter()

    /**
     * Page 1 is the last of the two items, so showing it by swipe or by the next button records
     * onboarding as done; later visits just set true again.
     */
    private val pageListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (position == 1) {
                viewModel.settings.setOnBoarding(true)
            }
        }
    }

    /**
     * Unregistering here pairs with registering in onResume, so the callback is never attached
     * twice after a pause and resume.
     */
    override fun onPause() {
        super.onPause()
        findViewById<ViewPager2>(ViewIds.viewPager).unregisterOnPageChangeCallback(pageListener)
    }

    override fun onResume() {
        super.onResume()
        findViewById<ViewPager2>(ViewIds.viewPager).registerOnPageChangeCallback(pageListener)
    }

    private fun openMenu() {
        startActivity(MenuActivity.createIntent(this))
        finish()
    }

    private fun setupViewPager() {
        findViewById<ViewPager2>(ViewIds.viewPager).orientation = ViewPager2.ORIENTATION_HORIZONTAL
        findViewById<ViewPager2>(ViewIds.viewPager).adapter = adapter
        adapter.replaceItems(getOnboardingItems())
        // The indicator is bound last, after the pager has its adapter and items.
        findViewById<CircleIndicator3>(ViewIds.indicator).setViewPager(findViewById<ViewPager2>(ViewIds.viewPager))
    }

    private fun getOnboardingItems() = arrayListOf(
        BoardingItem(
            R.string.boarding_title_1,
            R.string.boarding_description_1
        ),
        BoardingItem(
            R.string.boarding_title_2,
            R.string.boarding_description_2
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_boarding)
        setupViewPager()
        findViewById<ImageView>(ViewIds.ivNext).setOnSlowClickListener {
            // Example: on page 0 a tap scrolls smoothly to page 1; on page 1 the next tap opens
            // the menu.
            if (findViewById<ViewPager2>(ViewIds.viewPager).currentItem == 0) {
                findViewById<ViewPager2>(ViewIds.viewPager).setCurrentItem(1, true)
            } else {
                openMenu()
            }
        }
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, BoardingActivity::class.java)
    }
}
