/*
 * Shows an animated splash, updates which tests are open, syncs the notification topic
 * subscription, then replaces itself with the onboarding or menu screen. onCreate builds the
 * BillingManager from the view model's store, runs unlockTests before any later screen reads test
 * states, picks the dark or light animation from themeMode and schedules openNextScreen on the
 * handler, whose pending callback onDestroy removes.
 */
package com.zenvalor.reaction.ui.splash

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.view.animation.AccelerateInterpolator
import com.google.firebase.messaging.FirebaseMessaging
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseActivity
import com.zenvalor.reaction.ui.boarding.BoardingActivity
import com.zenvalor.reaction.ui.menu.MenuActivity
import com.zenvalor.reaction.utils.BillingManager
import kotlinx.android.synthetic.main.activity_splash.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BaseActivity() {

    override val viewModel: SplashViewModel by viewModel()

    private lateinit var helper: BillingManager

    private val handler = Handler()

    private fun openNextScreen() {
        // A false isOnBoarding goes to onboarding, and true goes straight to the menu.
        if (!viewModel.settings.isOnBoarding) {
            startActivity(BoardingActivity.createIntent(this))
        } else {
            startActivity(MenuActivity.createIntent(this))
        }
        // Finishing keeps the splash off the back stack, so Back from the next screen does not
        // return here.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        helper = BillingManager(this, viewModel.store, null)
        viewModel.unlockTests()
        lottie.setAnimation(if (themeMode == 1) R.raw.animation_splash_dark else R.raw.animation_splash)
        lottie.playAnimation()
        // Fixed 2230 ms before leaving, independent of the fade-in below, which ends at 300 + 700
        // = 1000 ms. Dropped in onDestroy, so Back or a recreation does not open it late or twice.
        handler.postDelayed({
            openNextScreen()
        }, 2230)

        val loadAnimation = ObjectAnimator.ofFloat(rootLayout, "alpha", 0f, 1f)
        loadAnimation.duration = 700
        loadAnimation.interpolator = AccelerateInterpolator()
        loadAnimation.startDelay = 300
        loadAnimation.start()

        // The topic subscription follows isNotifStatus on every launch.
        if (viewModel.settings.isNotifStatus)
            FirebaseMessaging.getInstance().subscribeToTopic("app_notif")
        else
            FirebaseMessaging.getInstance().unsubscribeFromTopic("app_notif")
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }
}
