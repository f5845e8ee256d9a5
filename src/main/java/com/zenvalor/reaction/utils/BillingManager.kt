/*
 * Connects a BillingClient as soon as it is built and, when setup returns OK, queries owned in-app
 * purchases without notifying the listener. requestPurchase fetches details for one sku and
 * launches the purchase flow; the outcome arrives in onPurchasesUpdated, which re-queries all
 * owned purchases with notification on. handlePurchases turns that list into a single boolean in
 * FlagStore, reports alllevels results to the listener and acknowledges purchased items. The
 * client is shared by every method and is created in init, before any other call can run.
 */
package com.zenvalor.reaction.utils

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.solmero.fyxl.R
import settings.FlagStore

/**
 * Manages Google Play billing operations and purchase tracking.
 */
class BillingManager(
    private val context: Context,
    private val prefs: FlagStore,
    private val listener: PurchaseListener?
) : PurchasesUpdatedListener {

    private lateinit var billingClient: BillingClient

    /**
     * onPurchaseResult fires only for alllevels purchases during a notifying query; onError fires
     * only when requestPurchase gets no sku details.
     */
    interface PurchaseListener {
        fun onPurchaseResult(purchased: Boolean, purchase: Purchase)
        fun onError(@StringRes messageRes: Int)
    }

    init {
        startBillingConnection(context)
    }

    fun requestPurchase(activity: Activity, sku: String) {
        // The response code is not inspected: a null or empty details list reports
        // unable_to_load_details, otherwise the first entry is launched.
        billingClient.querySkuDetailsAsync(
            SkuDetailsParams.newBuilder()
                .setSkusList(listOf(sku))
                .setType(BillingClient.SkuType.INAPP)
                .build()
        ) { result, skuDetails ->
            if (skuDetails.isNullOrEmpty()) {
                listener?.onError(R.string.unable_to_load_details)
            } else {
                launchPurchaseFlow(activity, skuDetails[0])
            }
        }
    }

    private fun startBillingConnection(context: Context) {
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // Any other code leaves the stored flag unchanged until a later query.
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryPurchases()
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * The BillingResult returned by launchBillingFlow is dropped; the purchase outcome comes back
     * through onPurchasesUpdated, since this object is the client's listener.
     */
    fun launchPurchaseFlow(activity: Activity, details: SkuDetails) {
        BillingFlowParams.newBuilder()
            .setSkuDetails(details)
            .build()
            .also { flowParams ->
                billingClient.launchBillingFlow(activity, flowParams)
            }
    }

    override fun onPurchasesUpdated(
        result: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // The passed result and list are ignored; re-querying reports every owned alllevels
        // purchase, including older ones, with notification on.
        queryPurchases(notifyListener = true)
    }

    private fun queryPurchases(notifyListener: Boolean = false) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, purchases ->
            handlePurchases(result, purchases, notifyListener)
        }
    }

    private fun handlePurchases(
        result: BillingResult,
        purchases: List<Purchase>,
        notifyListener: Boolean
    ) {
        // Cleared first when no purchase's first sku is alllevels; a later branch may set it
        // again, so a list holding only a purchased donate5 ends with the flag true.
        if (!purchases.containsPurchase("com.zenvalor.reaction.alllevels")) {
            prefs.setFlagSet(false)
        }
        purchases.forEach { purchase ->
            val skuList = purchase.skus
            // Only each purchase's first sku is matched; any other sku changes no flag but is
            // still acknowledged.
            when (val sku = skuList.first()) {
                "com.zenvalor.reaction.alllevels" -> {
                    // Both conditions are needed: state PURCHASED and an orderId containing GPA,
                    // case ignored; a PURCHASED item failing the orderId check sets the flag
                    // false.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                        purchase.orderId.contains("GPA", ignoreCase = true)
                    ) {
                        prefs.setFlagSet(true)
                        if (notifyListener) {
                            listener?.onPurchaseResult(true, purchase)
                        }
                    } else {
                        prefs.setFlagSet(false)
                        if (notifyListener) {
                            listener?.onPurchaseResult(false, purchase)
                        }
                        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                            queryPurchaseHistory(purchase.skus.first())
                        }
                    }
                }

                "com.zenvalor.reaction.donate1",
                "com.zenvalor.reaction.donate2",
                "com.zenvalor.reaction.donate5",
                "com.zenvalor.reaction.donate10",
                "com.zenvalor.reaction.donate100" -> {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                        purchase.orderId.contains("GPA", ignoreCase = true)
                    ) {
                        prefs.setFlagSet(true)
                    } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                        queryPurchaseHistory(purchase.skus.first())
                    }
                }
            }
            // Runs for every purchase, whatever branch matched.
            acknowledgeIfNeeded(purchase)
        }
    }

    private fun acknowledgeIfNeeded(purchase: Purchase) {
        // Pending and already acknowledged purchases are skipped, so a repeated query sends no
        // second acknowledgement.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient.acknowledgePurchase(params) { billingResult ->
                onAcknowledged(
                    billingResult
                )
            }
        }
    }

    private fun onAcknowledged(result: BillingResult) {
    }

    private fun queryPurchaseHistory(sku: String) {
        billingClient.queryPurchaseHistoryAsync(sku) { result, purchases ->
            onHistoryReceived(
                result,
                purchases
            )
        }
    }

    private fun onHistoryReceived(result: BillingResult, purchases: List<*>?) {
    }

    /**
     * A null list gives false, and only the first sku of each purchase is compared.
     */
    private fun List<Purchase>?.containsPurchase(sku: String): Boolean =
        this?.any { it.skus.first() == sku } ?: false

    companion object BillingManagerCompanion
}
