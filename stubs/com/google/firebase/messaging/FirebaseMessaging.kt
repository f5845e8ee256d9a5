package com.google.firebase.messaging

/**
 * Stand-in for Firebase Messaging's topic API (no push service on this host): it keeps the set of
 * topics this app is subscribed to.
 */
class FirebaseMessaging private constructor() {

    val topics = LinkedHashSet<String>()

    fun subscribeToTopic(topic: String) {
        topics.add(topic)
    }

    fun unsubscribeFromTopic(topic: String) {
        topics.remove(topic)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
