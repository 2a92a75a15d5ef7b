// Stand-in for the host mediation SDK: how the host starts an ad network adapter.
package ir.tapsell.mediation.adnetwork.adapter.init

import android.content.Context
import ir.tapsell.di.CoreComponent
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.di.MediatorComponent

/** Marker for an adapter's dependency component. */
interface AdapterComponent

interface AdNetworkInitializationListener {
    fun onSuccess(registry: AdapterRegistry)
}

/**
 * The host calls buildComponent, sets [component] to what it returned (and registers it under
 * [componentType]), then calls customPreInitialize and initialize.
 */
abstract class AdapterInitializer<T : AdapterComponent> {
    abstract val adNetwork: AdNetwork.Name
    abstract val componentType: Class<T>

    lateinit var component: T

    abstract fun buildComponent(core: CoreComponent, mediator: MediatorComponent): T?

    open fun customPreInitialize() {}

    abstract fun initialize(context: Context, config: AdNetworkConfig, listener: AdNetworkInitializationListener)
}
