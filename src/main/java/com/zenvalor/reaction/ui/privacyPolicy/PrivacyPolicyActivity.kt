package com.zenvalor.reaction.ui.privacyPolicy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseActivity
import ids.ViewIds
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PrivacyPolicyActivity : BaseActivity() {

    override val viewModel: PrivacyPolicyViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<PrivacyPolicyViewModel>()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PrivacyPolicyActivity::class.java)
        }
    }

    /**
     * Reads the raw resource byte by byte. On IOException it returns whatever was read before the
     * failure, so the page may be partial or empty.
     */
    private fun readRawText(id: Int): String {
        val inputStream = resources.openRawResource(id)
        val outputStream = ByteArrayOutputStream()
        try {
            var i = inputStream.read()
            while (i != -1) {
                outputStream.write(i)
                i = inputStream.read()
            }
            inputStream.close()
        } catch (ioe: IOException) {
            ioe.printStackTrace()
        }
        // Decodes with the platform default charset, not the "utf-8" passed to the WebView below.
        return outputStream.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)

        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnClickListener(::onCloseClick)
        // Passes the HTML as inline data, not as a URL, so the page needs no file or network
        // access to show; with a base URL the text is taken as it is, so # and % stay text.
        findViewById<WebView>(ViewIds.webView).loadDataWithBaseURL(null, readRawText(R.raw.privacy_policy), "text/html", "utf-8", null)
    }

    private fun onCloseClick(view: View) {
        finish()
    }
}
