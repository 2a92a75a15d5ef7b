/*
 * Bundles what billboard networking needs: user info, the ad mapper and device info, plus two
 * service clients built at construction. One client uses the serve API base url and loads ads. The
 * other uses the event API base url.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import ir.tapsell.internal.TapsellConfig
import ir.tapsell.moshi.TapsellMoshi
import ir.tapsell.network.ServiceGenerator
import ir.tapsell.network.model.DeviceInfoModelProvider
import ir.tapsell.user.UserInfoHolder

class NetworkServices(
    val userInfoHolder: UserInfoHolder,
    val adMapper: BillboardAdMapper,
    val deviceInfoModelProvider: DeviceInfoModelProvider,
    tapsellConfig: TapsellConfig, moshi: TapsellMoshi, context: Context
) {
    val adLoadService: AdLoadService = ServiceGenerator.createService(
        tapsellConfig.getServeApiBaseUrl(), AdLoadService::class.java, moshi, context
    )

    val billboardApi: BillboardApi = ServiceGenerator.createService(
        tapsellConfig.getEventApiBaseUrl(), BillboardApi::class.java, moshi, context
    )
}
