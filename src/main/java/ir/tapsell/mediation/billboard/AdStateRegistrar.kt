package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.utils.common.LifecycleState

class AdStateRegistrar(val adStateNotifier: AdStateNotifier) {
    fun registerListener(id: String, listener: AdapterAdStateListener) {
        val loadedTask = ImpressionListenerTask(listener)
        // The first registration for an id creates its lifecycle state, and later listeners wait
        // on that same state.
        val existingLifecycle = adStateNotifier.pendingCallbacks[id]
        if (existingLifecycle == null) {
            adStateNotifier.pendingCallbacks[id] = LifecycleState().also { st ->
                st.wait(loadedTask)
            }
        } else existingLifecycle.wait(loadedTask)

        // Click and failure tasks accumulate per id, so every registered listener is notified.
        adStateNotifier.clickCallbacks.addToListMap(
            id, ListenerRewardedTask(listener)
        )

        adStateNotifier.failCallbacks.addToListMap(
            id, ListenerResultTask(listener)
        )
    }

}
