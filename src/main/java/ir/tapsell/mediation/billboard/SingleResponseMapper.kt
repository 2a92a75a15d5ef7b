package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.AdResponseModel

/**
 * The single-ad twin of AdResponseMapper: maps the one response with the request's ad type.
 */
internal class SingleResponseMapper(
    private val onResult: (adContent: BillboardAdContent) -> Unit,
    private val networkServices: NetworkServices,
    private val request: AdRequest
) : (AdResponseModel) -> Unit {
    override fun invoke(response: AdResponseModel) {
        onResult.invoke(networkServices.adMapper.toBillboardAd(response, request.adType))
    }
}
