package stove.push.firebase.internal

import com.fenvozo.push.PushGateway

internal object MembershipRequestRunnable {
    /** The click report of a tapped notification, with this device's token: PushGateway.sendClick. */
    fun reportToken(gatewayUrl: String, pid: String, token: String?) {
        PushGateway.sendClick(gatewayUrl, pid, token)
    }
}
