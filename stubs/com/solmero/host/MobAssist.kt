package com.solmero.host

/**
 * Stand-in for the host's ad SDK (no ad service on this host): no ad is ever shown, every show call
 * answers false, and a reward video reports no reward unless a test has set rewardForTests.
 */
object MobAssist {

    fun interface RewardCallback {
        fun onResult(rewarded: Boolean)
    }

    /** Set only by tests; the app never sets it. */
    @JvmStatic
    var rewardForTests = false

    @JvmStatic
    fun getSDKVersionInfo() = "Ad SDK stand-in: no ads"

    @JvmStatic
    fun showRewardVideo(callback: RewardCallback): Boolean {
        callback.onResult(rewardForTests)
        return false
    }

    @JvmStatic fun showRewardVideo(extra: Any?) = false
    @JvmStatic fun showTimingBanner() = false
    @JvmStatic fun showTimingInsert() = false
    @JvmStatic fun showSecondInsert() = false
    @JvmStatic fun showHomeInsert() = false
    @JvmStatic fun showExitInsert() = false
    @JvmStatic fun showOtherInsert() = false
    @JvmStatic fun showDieInsert(extra: Any?) = false
    @JvmStatic fun showLevelEndInsert() = false
    @JvmStatic fun showLoadingInert(extra: Any?) = false
    @JvmStatic fun showOtherRewardVideo(extra: Any?) = false
    @JvmStatic fun showDieRewardVideo(extra: Any?) = false
    @JvmStatic fun showLevelEndRewardVideo(extra: Any?) = false
    @JvmStatic fun showChestRewardVideo(extra: Any?) = false
    @JvmStatic fun showWheelRewardVideo(extra: Any?) = false
    @JvmStatic fun showOfflineRewardVideo(extra: Any?) = false
    @JvmStatic fun showFullVideo(extra: Any?) = false
    @JvmStatic fun showOtherFullVideo() = false

    /** Nothing is shown, so there is nothing to close. */
    @JvmStatic fun CloseOtherInsert() {}
}
