package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.network.model.DeviceInfoModel

/**
 * Body of both load endpoints, written as {"request", "appId", "deviceInfo"}.
 */
@JsonClass(generateAdapter = true)
class AdRequestModel(
    val request: AdRequest,
    val appId: String,
    val deviceInfo: DeviceInfoModel
)
