/*
 * Serialises billboard native-ad events to JSON with the base communicator's toJson and forwards
 * them to Unity under fixed message names. Show events carry a BillboardNativeAdShowInfo built by
 * the caller. Destroy events build a BillboardNativeAdDestroyInfo from the two ids.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.BillboardNativeAdShowInfo
import ir.tapsell.mediation.billboard.unity.BillboardNativeAdDestroyInfo
import ir.tapsell.mediation.unity.AbstractUnityCommunicator
import ir.tapsell.mediation.unity.UnityGateway
import ir.tapsell.moshi.TapsellMoshi

class BillboardUnityCommunicator(
    unityGateway: UnityGateway,
    moshi: TapsellMoshi
) : AbstractUnityCommunicator(unityGateway, moshi) {

    fun sendShowEvent(billboardNativeAdShowInfo: BillboardNativeAdShowInfo) {
        sendMessageToUnity(
            "OnBillboardNativeAdShow",
            toJson(
                BillboardNativeAdShowInfo::class.java,
                billboardNativeAdShowInfo
            )
        )
    }

    /**
     * The ids are passed to the BillboardNativeAdDestroyInfo constructor by position, so swapping
     * the arguments swaps them in the JSON sent to Unity.
     */
    fun sendDestroyEvent(mediationAdId: String, billboardAdId: String) {
        val data = toJson(
            BillboardNativeAdDestroyInfo::class.java,
            BillboardNativeAdDestroyInfo(
                mediationAdId,
                billboardAdId
            )
        )
        sendMessageToUnity("OnBillboardNativeAdDestroy", data)
    }
}
