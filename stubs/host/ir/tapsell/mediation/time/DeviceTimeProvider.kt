// Stand-in for the host mediation SDK: the device time provider and its shared instance.
package ir.tapsell.mediation.time

class DeviceTimeProvider

object DeviceTimeProvider_Provider {
    private val instance = DeviceTimeProvider()

    fun get(): DeviceTimeProvider = instance
}
