/*
 * Fills a CallbackCallerTask's fields with the network services and a callback reporter. The
 * reporter is a shared CallbackReportQueue that is created on first use from the core component's
 * scheduler, config, Moshi and storage.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.tasks.CallbackCallerTask
import ir.tapsell.utils.common.di.FieldsInjector

internal object CallbackCallerTaskInjector :
    FieldsInjector<CallbackCallerTask> {
    override fun inject(instance: CallbackCallerTask) {
        instance.networkServices = NetworkServicesProvider.provideNetworkServices()
        // The queue is built only on the first injection, so every later task gets the same queue.
        if (CallbackReportQueueProvider.instance == null) {
            CallbackReportQueueProvider.instance = CallbackReportQueue(
                CoreComponentHolder.coreComponent.taskScheduler(),
                NetworkServicesProvider.provideNetworkServices(),
                CoreComponentHolder.coreComponent.tapsellConfig(),
                CoreComponentHolder.coreComponent.tapsellMoshi(),
                CoreComponentHolder.coreComponent.tapsellStorage()
            )
        }
        // Reads the shared field back, so the task receives whatever instance is stored at this
        // moment.
        instance.callbackReporter = CallbackReportQueueProvider.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
    }
}
