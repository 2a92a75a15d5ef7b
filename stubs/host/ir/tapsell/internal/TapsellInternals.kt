// Stand-in for the host mediation SDK: the component registry, the SDK exception and the platform.
package ir.tapsell.internal

import java.util.concurrent.ConcurrentHashMap

object TapsellInternals {
    private val components = ConcurrentHashMap<Class<*>, Any>()

    /** Makes [component] the one [getComponent] returns for [type]. */
    fun <T : Any> registerComponent(type: Class<T>, component: T) {
        components[type] = component
    }

    /** Takes the component of [type] away, as a host without that module would have it. */
    fun removeComponent(type: Class<*>) {
        components.remove(type)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getComponent(type: Class<T>): T? = components[type] as T?
}

open class TapsellException(message: String? = null, cause: Throwable? = null) : RuntimeException(message, cause)

enum class Platform { ANDROID }

fun platform(): Platform = Platform.ANDROID

class CoreLifecycle
