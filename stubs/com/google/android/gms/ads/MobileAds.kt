package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus

/**
 * Stand-in for the Google Mobile Ads SDK entry point (no ad service on this host): initialising
 * calls back at once; no ad will ever load.
 */
object MobileAds {

    @JvmStatic
    fun initialize(context: Context, listener: (InitializationStatus) -> Unit) {
        listener(InitializationStatus())
    }
}
