// Stand-in for the host mediation SDK: the one core (and mediator) component the host builds.
package ir.tapsell.di

import android.content.Context
import ir.tapsell.clock.TapsellClock
import ir.tapsell.internal.CoreLifecycle
import ir.tapsell.internal.TapsellConfig
import ir.tapsell.internal.TapsellStorage
import ir.tapsell.internal.task.TaskScheduler
import ir.tapsell.mediation.AdNetworkConfigProvider
import ir.tapsell.mediation.AdStateHolder
import ir.tapsell.mediation.AdapterProvider
import ir.tapsell.mediation.AppManifest
import ir.tapsell.mediation.MediatorLifecycle
import ir.tapsell.mediation.ProxyManager
import ir.tapsell.mediation.RemoveEntryAction
import ir.tapsell.mediation.RequestCourier
import ir.tapsell.mediation.SentryDataProvider
import ir.tapsell.mediation.ShowCourier
import ir.tapsell.mediation.UnityCommunicator
import ir.tapsell.mediation.UserConsentCourier
import ir.tapsell.mediation.WaterfallProvider
import ir.tapsell.mediation.adnetwork.adapter.MediationInfoAdapter
import ir.tapsell.mediation.di.MediatorComponent
import ir.tapsell.mediation.report.ReportManager
import ir.tapsell.mediation.unity.UnityGateway
import ir.tapsell.mediation.unity.UnityGateway_Provider
import ir.tapsell.moshi.TapsellMoshi
import ir.tapsell.network.model.DeviceInfoModelProvider
import ir.tapsell.sentry.Sentry
import ir.tapsell.user.UserInfoHolder
import ir.tapsell.utils.ApplicationInfoHelper
import ir.tapsell.utils.DeviceIdHelper
import ir.tapsell.utils.DeviceInfoHelper
import java.util.UUID

/**
 * Built by the host from a Context and its settings (see TapsellConfig for the value forms; the
 * optional "userId" setting fixes the user id, otherwise one is made and kept). Serves both as the
 * core component and as the mediator component given to adapter initializers; each piece is made
 * once.
 */
class HostComponent(context: Context, settings: Map<String, String>) : CoreComponent, MediatorComponent {
    private val context: Context = context.applicationContext ?: context
    private val config = TapsellConfig(settings)
    private val moshi = TapsellMoshi()
    private val storage = TapsellStorage(this.context, moshi)
    private val scheduler = TaskScheduler(this.context)
    private val userInfo = UserInfoHolder(settings["userId"] ?: storedUserId(this.context))
    private val deviceInfo = DeviceInfoModelProvider()

    private val deviceInfoHelper = DeviceInfoHelper()
    private val applicationInfoHelper = ApplicationInfoHelper()
    private val deviceIdHelper = DeviceIdHelper()
    private val coreLifecycle = CoreLifecycle()
    private val mediatorLifecycle = MediatorLifecycle()
    private val requestCourier = RequestCourier()
    private val showCourier = ShowCourier()
    private val userConsentCourier = UserConsentCourier()
    private val adStateHolder = AdStateHolder()
    private val adNetworkConfigProvider = AdNetworkConfigProvider()
    private val reportManager = ReportManager()
    private val appManifest = AppManifest()
    private val adapterProvider = AdapterProvider()
    private val mediationInfoAdapter = MediationInfoAdapter()
    private val removeEntryAction = RemoveEntryAction()
    private val proxyManager = ProxyManager()
    private val clock = TapsellClock()
    private val sentry = Sentry()
    private val sentryDataProvider = SentryDataProvider()
    private val waterfallProvider = WaterfallProvider()
    private val unityCommunicator = UnityCommunicator()

    override fun context(): Context = context
    override fun tapsellConfig(): TapsellConfig = config
    override fun tapsellMoshi(): TapsellMoshi = moshi
    override fun tapsellStorage(): TapsellStorage = storage
    override fun taskScheduler(): TaskScheduler = scheduler
    override fun userInfoHolder(): UserInfoHolder = userInfo
    override fun deviceInfoModelProvider(): DeviceInfoModelProvider = deviceInfo

    override fun deviceInfoHelper() = deviceInfoHelper
    override fun applicationInfoHelper() = applicationInfoHelper
    override fun deviceIdHelper() = deviceIdHelper
    override fun coreLifecycle() = coreLifecycle
    override fun mediatorLifecycle() = mediatorLifecycle
    override fun requestCourier() = requestCourier
    override fun showCourier() = showCourier
    override fun userConsentCourier() = userConsentCourier
    override fun adStateHolder() = adStateHolder
    override fun adNetworkConfigProvider() = adNetworkConfigProvider
    override fun reportManager() = reportManager
    override fun appManifest() = appManifest
    override fun adapterProvider() = adapterProvider
    override fun mediationInfoAdapter() = mediationInfoAdapter
    override fun initializationNotifier() = removeEntryAction
    override fun proxyManager() = proxyManager
    override fun clock() = clock
    override fun sentry() = sentry
    override fun sentryDataProvider() = sentryDataProvider
    override fun waterfallProvider() = waterfallProvider
    override fun unityGateway(): UnityGateway = UnityGateway_Provider.get()
    override fun unityCommunicator() = unityCommunicator

    private companion object {
        fun storedUserId(context: Context): String {
            val preferences = context.getSharedPreferences("host_sdk_user", Context.MODE_PRIVATE)
            return preferences.getString("user-id", null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString("user-id", it).apply() }
        }
    }
}
