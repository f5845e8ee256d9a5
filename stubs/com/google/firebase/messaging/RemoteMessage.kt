package com.google.firebase.messaging

/**
 * Stand-in for Firebase Messaging's incoming message (no push service on this host): carries nothing.
 */
class RemoteMessage
