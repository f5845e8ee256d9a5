package com.google.android.gms.ads.initialization

/**
 * Stand-in for the Google Mobile Ads initialisation result (no ad service on this host).
 */
class InitializationStatus
