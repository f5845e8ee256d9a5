package com.kuaiyouxi.gamepad.sdk.shell.assist

/**
 * Stand-in for the host ad SDK's shell helper (no ad service on this host): no banner is shown.
 */
object SDKAssist {
    @JvmStatic
    fun showBanner() = false
}
