package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Stand-in for Firebase Messaging's push service (no push service on this host): a plain service
 * whose message and token callbacks do nothing; nothing ever delivers a message.
 */
open class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}
}
