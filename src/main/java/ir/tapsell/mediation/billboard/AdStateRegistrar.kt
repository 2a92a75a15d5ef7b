/*
 * Wires one adapter listener to an ad id on the shared AdStateNotifier: an impression task waits
 * on the id's LifecycleState, and click and failure tasks join per-id lists.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.utils.common.LifecycleState

class AdStateRegistrar(val adStateNotifier: AdStateNotifier) {
    fun registerListener(id: String, listener: AdapterAdStateListener) {
        val impressionTask = ImpressionListenerTask(listener)
        val existingLifecycle = adStateNotifier.impressionStates[id]
        // The first registration for an id creates its LifecycleState; later ones reuse it, so
        // tasks already waiting stay attached.
        if (existingLifecycle == null) {
            adStateNotifier.impressionStates[id] = LifecycleState().also { st ->
                st.wait(impressionTask)
            }
        } else existingLifecycle.wait(impressionTask)

        adStateNotifier.clickCallbacks.addToListMap(
            id, ListenerClickTask(listener)
        )

        adStateNotifier.failCallbacks.addToListMap(
            id, ListenerFailureTask(listener)
        )
    }

}
