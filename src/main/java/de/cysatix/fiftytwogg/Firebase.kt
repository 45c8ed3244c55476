/*
 * Messaging service whose message and new-token callbacks only forward to BaseMessagingService and
 * add no handling of their own.
 */
package de.cysatix.fiftytwogg

import base.BaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class Firebase: BaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
