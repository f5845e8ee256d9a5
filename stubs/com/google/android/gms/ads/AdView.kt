package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Stand-in for the Google Mobile Ads banner view (no ad service on this host): a plain empty
 * banner area that keeps the last request it was given and never shows an ad.
 */
class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var request: AdRequest? = null
        private set

    fun loadAd(request: AdRequest) {
        this.request = request
    }
}
