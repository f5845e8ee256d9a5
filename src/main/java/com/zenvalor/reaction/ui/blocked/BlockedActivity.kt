/*
 * Shows the blocked layout, whose only action opens the app's store listing through a market URI,
 * with a toast as fallback when no app can handle that link.
 */
package com.zenvalor.reaction.ui.blocked

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.solmero.fyxl.R
import com.zenvalor.reaction.utils.setOnSlowClickListener
import ids.ViewIds

class BlockedActivity : AppCompatActivity() {
    /**
     * ActivityNotFoundException is caught because there may be no installed app that handles the
     * market scheme; without the catch, the tap would crash the activity.
     */
    private fun openMarketPage() {
        val uri = Uri.parse("market://details?id=com.zenvalor.reaction")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            Toast.makeText(
                this,
                " unable to find market app",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blocked)
        findViewById<LinearLayout>(ViewIds.tvStart).setOnSlowClickListener { openMarketPage() }
    }

    companion object
}
