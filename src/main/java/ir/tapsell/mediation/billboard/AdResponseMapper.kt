/*
 * Converts ad responses into billboard ad contents for a callback.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.AdResponseModel

internal class AdResponseMapper(
    private val onResult: (adContents: List<BillboardAdContent>) -> Unit,
    private val networkServices: NetworkServices,
    private val request: AdRequest
) : (List<AdResponseModel>) -> Unit {
    override fun invoke(responses: List<AdResponseModel>) {
        // map keeps the response order and converts each response with the request's ad type; an
        // empty response list gives one call with an empty list.
        onResult.invoke(
            responses.map {
                networkServices
                    .adMapper
                    .toBillboardAd(it, request.adType)
            }
        )
    }

}
