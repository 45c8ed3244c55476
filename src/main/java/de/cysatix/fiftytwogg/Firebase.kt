package de.cysatix.fiftytwogg

import base.BaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Both overrides only delegate, so all message and token handling comes from BaseMessagingService.
 */
class Firebase: BaseMessagingService() {
    override fun onMessageReceived(p0: RemoteMessage) {
        super.onMessageReceived(p0)
    }

    override fun onNewToken(p0: String) {
        super.onNewToken(p0)
    }
}
