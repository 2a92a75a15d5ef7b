// Stand-in for the host mediation SDK: the gateway to a Unity front end, which records what it is sent.
package ir.tapsell.mediation.unity

import ir.tapsell.internal.log.Tlog
import ir.tapsell.moshi.TapsellMoshi
import java.util.Collections

/** Records every message (event name, JSON) in [messages], in order, and logs it. */
class UnityGateway {
    val messages: MutableList<Pair<String, String>> = Collections.synchronizedList(mutableListOf())

    fun sendMessage(event: String, json: String) {
        messages.add(event to json)
        Tlog.debug("Unity", "Message to Unity", "Event" to event, "Data" to json)
    }
}

object UnityGateway_Provider {
    private val instance = UnityGateway()

    fun get(): UnityGateway = instance
}

abstract class AbstractUnityCommunicator(
    private val unityGateway: UnityGateway,
    private val moshi: TapsellMoshi
) {
    fun sendMessageToUnity(event: String, json: String) {
        unityGateway.sendMessage(event, json)
    }

    fun <T> toJson(type: Class<T>, value: T): String = moshi.adapter(type).toJson(value)
}
