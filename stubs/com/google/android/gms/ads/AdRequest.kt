package com.google.android.gms.ads

/**
 * Stand-in for the Google Mobile Ads request (no ad service on this host): an empty request.
 */
class AdRequest private constructor() {

    class Builder {
        fun build() = AdRequest()
    }
}
