/*
 * Builds the settings screen. The round-count buttons, theme row and checkboxes write through
 * SettingsViewModel or its settings, and the other rows launch intents for rating, sharing,
 * feedback email, the privacy policy and a social profile. setupViews wires every listener first
 * and only then loads the stored checkbox states, so loading a state that differs from the layout
 * runs that listener. Ads are requested only when the store flag is unset.
 */
package com.zenvalor.reaction.ui.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ShareCompat
import androidx.core.net.toUri
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.firebase.messaging.FirebaseMessaging
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseActivity
import com.zenvalor.reaction.ui.menu.MenuActivity
import com.zenvalor.reaction.ui.privacyPolicy.PrivacyPolicyActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsActivity : BaseActivity() {

    override val viewModel: SettingsViewModel by viewModel()

    private fun prepareLayout() {

    }

    private fun onAdsInitialized(status: InitializationStatus) {

    }

    /**
     * Text placed in the feedback email body: the app version and device model, ending in a blank
     * line.
     */
    private fun buildDeviceInfo() = buildString {
        append("App version: ")
        append("3.3.1")
        append("\n")
        append("Device: ")
        append(Build.MODEL)
        append("\n\n")
    }

    private fun openMarket() {
        val uri = "market://details?id=com.zenvalor.reaction".toUri()
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show()
        }
    }

    private fun openInstagram() {
        val uri = "https://www.instagram.com/example_profile/".toUri()
        val instagramIntent = Intent(Intent.ACTION_VIEW, uri)
        instagramIntent.setPackage("com.instagram.android")
        try {
            startActivity(instagramIntent)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "https://www.instagram.com/example_profile/".toUri()
                )
            )
        }
    }

    private fun sendFeedbackEmail() {
        val uriText = "mailto:" + Uri.encode("feedback@mail.example") +
                "?subject=" + Uri.encode("Reaction Training") +
                "&body=" + buildDeviceInfo()
        val uri = Uri.parse(uriText)
        // SENDTO with a mailto URI offers only apps that handle mailto links, shown in a chooser
        // with an empty title.
        val sendIntent = Intent(Intent.ACTION_SENDTO, uri)
        startActivity(Intent.createChooser(sendIntent, ""))
    }

    private fun refreshCounterText() {
        findViewById<AppCompatTextView>(R.id.round_count).text = viewModel.getCountText()
    }

    private fun setupViews() {
        refreshCounterText()
        prepareLayout()
        findViewById<AppCompatImageView>(R.id.ivBack).setOnSlowClickListener { onBackPressed() }
        // A plain click listener, so every tap steps the count once; the view model enforces the
        // limits, and the label is reread after each change.
        findViewById<AppCompatTextView>(R.id.round_count_minus).setOnClickListener {
            viewModel.decreaseCount()
            refreshCounterText()
        }
        findViewById<AppCompatTextView>(R.id.round_count_plus).setOnClickListener {
            viewModel.increaseCount()
            refreshCounterText()
        }
        findViewById<LinearLayout>(R.id.llChangeTheme).setOnSlowClickListener { toggleTheme() }
        findViewById<LinearLayout>(R.id.llPrivacy).setOnSlowClickListener { startActivity(
            PrivacyPolicyActivity.createIntent(this)) }
        findViewById<LinearLayout>(R.id.llRateApp).setOnSlowClickListener { openMarket() }
        findViewById<LinearLayout>(R.id.llNotifications).setOnSlowClickListener {
            findViewById<CheckBox>(R.id.ch_box_notifications).toggle()
        }
        findViewById<LinearLayout>(R.id.llWriteToUs).setOnSlowClickListener { sendFeedbackEmail()
        }
        // The whole row toggles the checkbox, and the checkbox listener below stores the countdown
        // setting.
        findViewById<LinearLayout>(R.id.llCounddown).setOnSlowClickListener {
            findViewById<CheckBox>(R.id.ch_box_extra_time).toggle()
        }
        findViewById<CheckBox>(R.id.ch_box_extra_time).setOnCheckedChangeListener { _, isChecked ->
            viewModel.settings.setCountdown(isChecked)
        }

        findViewById<CheckBox>(R.id.ch_box_notifications).setOnCheckedChangeListener { _, isChecked ->
            viewModel.setNotificationsEnabled(isChecked)
            // Keeps the messaging topic subscription in step with the stored switch.
            if (isChecked) {
                FirebaseMessaging.getInstance().subscribeToTopic("app_notif")
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("app_notif")
            }
        }
        findViewById<LinearLayout>(R.id.llShareApp).setOnSlowClickListener {
            ShareCompat.IntentBuilder(this)
                .setType("text/plain")
                .setChooserTitle(getString(R.string.share_app))
                .setText(getString(R.string.share_text_app))
                .startChooser()
        }
        // Assigned after the listener is set, so if the stored value differs from the box's
        // current state, the listener runs. It saves the value again and subscribes or
        // unsubscribes from the topic.
        findViewById<CheckBox>(R.id.ch_box_notifications).isChecked =
            viewModel.isNotificationsEnabled()
        findViewById<CheckBox>(R.id.ch_box_extra_time).isChecked =
            viewModel.settings.isCountdown
        findViewById<AppCompatImageView>(R.id.ivInsta).setOnSlowClickListener { openInstagram() }
        setupAds()
    }

    private fun setupAds() {
        // With the flag set, the ad view is hidden and the ads SDK is never initialized.
        if(viewModel.store.isFlagSet())
            findViewById<AdView>(R.id.ad_view).visibility = View.GONE
        else{
            MobileAds.initialize(this) { status -> onAdsInitialized(status) }
            val adRequest = AdRequest.Builder().build()
            findViewById<AdView>(R.id.ad_view).loadAd(adRequest)
        }
    }

    private fun toggleTheme() {
        // Switches between theme mode 0 and theme mode 1
        if (themeMode == 0)
            viewModel.themeMode = 1
        else
            viewModel.themeMode = 0
        // recreate rebuilds the activity, so onCreate runs again with the new theme mode.
        recreate()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setupViews()
    }

    override fun onBackPressed() {
        // Back always opens the menu and closes this screen rather than returning to whatever
        // screen was below.
        startActivity(Intent(this, MenuActivity::class.java))
        finish()
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, SettingsActivity::class.java)
    }
}
