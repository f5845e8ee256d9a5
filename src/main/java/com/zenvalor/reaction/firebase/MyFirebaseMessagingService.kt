/*
 * Receives Firebase Cloud Messaging callbacks, but both handlers only call the base service and
 * add no handling of their own.
 */
package com.zenvalor.reaction.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

    }

    companion object {
    }
}
