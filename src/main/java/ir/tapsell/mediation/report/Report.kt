/*
 * Models the records the SDK builds for fill, refill, impression and revenue events as one sealed
 * hierarchy whose fields Moshi maps to JSON keys through the @Json names. Each concrete subclass
 * takes the shared request fields, adds its own payload and passes a fixed ReportType to the base
 * constructor. Every Impression subclass also fixes an ImpressionState. No subclass constructor
 * passes time or id, so each new report gets the current time from now() and a fresh id from
 * IdGenerator.generateId(); both are var and can be reassigned afterwards. Subclasses that are not
 * handed privacy settings use a new PrivacySettings.createDefault().
 */
package ir.tapsell.mediation.report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.FillResult
import ir.tapsell.mediation.ImpressionState
import ir.tapsell.mediation.ReportType
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.network.model.PrivacySettings
import ir.tapsell.utils.common.IdGenerator
import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.now

/**
 * [Report] represents important data from an event in the SDK.
 *
 * [Report]
 *     |
 *     |-- Fill
 *     |-- Refill
 *     |-- Impression
 *     |      |
 *     |      |-- Initial
 *     |      |-- Failed
 *     |      |-- Closed
 *     |      |-- Verified
 *     |      |-- Rewarded
 *     |      |-- Clicked
 *     |
 *     |-- Revenue
 *
 * Reports are compared by their [id] only.
 */
sealed class Report(
    @Json(name = "type") val type: ReportType,
    @Json(name = "requestId") val requestId: String,
    @Json(name = "zoneId") val zoneId: String,
    @Json(name = "configId") val configId: String,
    @Json(name = "connection") val connectionType: ConnectionType,
    @Json(name = "privacySettings") val privacySettings: PrivacySettings,
    @Json(name = "adNetwork") val adNetwork: AdNetwork.Name?,
    @Json(name = "subNetwork") val subNetwork: String?,
    @Json(name = "requestResponseLatency") val requestResponseLatency: Time,
    @Json(name = "time") var time: Time = now(),
    @Json(name = "id") var id: String = IdGenerator.generateId(),
) {

    /**
     * Equality ignores every field but id. Two reports of different kinds holding the same id, say
     * a Fill and an Impression.Clicked, are therefore equal. Two otherwise identical reports built
     * separately differ, because each got its own generated id.
     */
    override fun equals(other: Any?): Boolean = other is Report && (this.id == other.id)

    /**
     * Hashes only id so that it stays consistent with equals. Because id is a var, a report whose
     * id is reassigned while it is stored in a hash-based set or map can no longer be found under
     * its new hash.
     */
    override fun hashCode() = id.hashCode()

    /**
     * Records the outcome of a fill request with its type fixed to FILL. It adds the waterfall id,
     * the per-network responses under the "response" key and the overall result under "result".
     */
    @JsonClass(generateAdapter = true)
    class Fill(
        requestId: String,
        zoneId: String,
        configId: String,
        connectionType: ConnectionType,
        adNetwork: AdNetwork.Name?,
        subNetwork: String?,
        requestResponseLatency: Time,
        @Json(name = "waterfallId") val waterfallId: String,
        @Json(name = "response") val fillResponse: List<AdNetworkFillResponse>,
        @Json(name = "result") val result: FillResult,
        privacySettings: PrivacySettings = PrivacySettings.createDefault()
    ) : Report(
        ReportType.FILL, requestId, zoneId, configId, connectionType, privacySettings,
        adNetwork, subNetwork, requestResponseLatency
    )

    /**
     * Carries the same payload as Fill except for waterfallId, with its type fixed to REFILL, so
     * serialized refill reports have no waterfallId key.
     */
    @JsonClass(generateAdapter = true)
    class Refill(
        requestId: String,
        zoneId: String,
        configId: String,
        connectionType: ConnectionType,
        adNetwork: AdNetwork.Name?,
        subNetwork: String?,
        requestResponseLatency: Time,
        @Json(name = "response") val fillResponse: List<AdNetworkFillResponse>,
        @Json(name = "result") val result: FillResult,
        privacySettings: PrivacySettings = PrivacySettings.createDefault()
    ) : Report(
        ReportType.REFILL, requestId, zoneId, configId, connectionType, privacySettings,
        adNetwork, subNetwork, requestResponseLatency
    )

    /**
     * Common base for impression events: every subclass is serialized with type IMPRESSION and
     * tells which step it records through the state field. Subclass constructors take waterfallId
     * right after requestId but forward it here after requestResponseLatency. A new subclass has
     * to follow that mapping so the arguments do not end up in the wrong parameters.
     */
    sealed class Impression(
        requestId: String,
        zoneId: String,
        configId: String,
        connectionType: ConnectionType,
        privacySettings: PrivacySettings,
        adNetwork: AdNetwork.Name?,
        subNetwork: String?,
        requestResponseLatency: Time,
        @Json(name = "waterfallId") val waterfallId: String,
        @Json(name = "state") val state: ImpressionState
    ) : Report(
        ReportType.IMPRESSION, requestId, zoneId, configId, connectionType,
        privacySettings, adNetwork, subNetwork, requestResponseLatency
    ) {
        // Has no payload of its own and fixes state to INITIAL.
        @JsonClass(generateAdapter = true)
        class Initial(
            requestId: String,
            waterfallId: String,
            zoneId: String,
            configId: String,
            connectionType: ConnectionType,
            adNetwork: AdNetwork.Name?,
            subNetwork: String?,
            requestResponseLatency: Time,
            privacySettings: PrivacySettings = PrivacySettings.createDefault()
        ) : Impression(
            requestId, zoneId, configId,
            connectionType, privacySettings, adNetwork, subNetwork, requestResponseLatency, waterfallId, ImpressionState.INITIAL
        )

        // Fixes state to FAILED and adds a message written under the "message" key.
        @JsonClass(generateAdapter = true)
        class Failed(
            requestId: String,
            waterfallId: String,
            zoneId: String,
            configId: String,
            connectionType: ConnectionType,
            adNetwork: AdNetwork.Name?,
            subNetwork: String?,
            requestResponseLatency: Time,
            @Json(name = "message") val message: String,
            privacySettings: PrivacySettings = PrivacySettings.createDefault()
        ) : Impression(
            requestId, zoneId, configId,
            connectionType, privacySettings, adNetwork, subNetwork, requestResponseLatency, waterfallId, ImpressionState.FAILED
        )

        // Fixes state to CLOSED and records how the show ended through an AdShowCompletionState
        // under "completionState".
        @JsonClass(generateAdapter = true)
        class Closed(
            requestId: String,
            waterfallId: String,
            zoneId: String,
            configId: String,
            connectionType: ConnectionType,
            adNetwork: AdNetwork.Name?,
            subNetwork: String?,
            requestResponseLatency: Time,
            @Json(name = "completionState") val completionState: AdShowCompletionState,
            privacySettings: PrivacySettings = PrivacySettings.createDefault()
        ) : Impression(
            requestId, zoneId, configId,
            connectionType, privacySettings, adNetwork, subNetwork, requestResponseLatency, waterfallId, ImpressionState.CLOSED
        )

        // Fixes state to VERIFIED and adds no fields beyond those shared by every impression.
        @JsonClass(generateAdapter = true)
        class Verified(
            requestId: String,
            waterfallId: String,
            zoneId: String,
            configId: String,
            connectionType: ConnectionType,
            adNetwork: AdNetwork.Name?,
            subNetwork: String?,
            requestResponseLatency: Time,
            privacySettings: PrivacySettings = PrivacySettings.createDefault()
        ) : Impression(
            requestId, zoneId, configId,
            connectionType, privacySettings, adNetwork, subNetwork, requestResponseLatency, waterfallId, ImpressionState.VERIFIED
        )

        // Fixes state to REWARDED and, like Verified, carries only the shared impression fields.
        @JsonClass(generateAdapter = true)
        class Rewarded(
            requestId: String,
            waterfallId: String,
            zoneId: String,
            configId: String,
            connectionType: ConnectionType,
            adNetwork: AdNetwork.Name?,
            subNetwork: String?,
            requestResponseLatency: Time,
            privacySettings: PrivacySettings = PrivacySettings.createDefault()
        ) : Impression(
            requestId, zoneId, configId,
            connectionType, privacySettings, adNetwork, subNetwork, requestResponseLatency, waterfallId, ImpressionState.REWARDED
        )

        // Fixes state to CLICKED with no extra payload.
        @JsonClass(generateAdapter = true)
        class Clicked(
            requestId: String,
            waterfallId: String,
            zoneId: String,
            configId: String,
            connectionType: ConnectionType,
            adNetwork: AdNetwork.Name?,
            subNetwork: String?,
            requestResponseLatency: Time,
            privacySettings: PrivacySettings = PrivacySettings.createDefault()
        ) : Impression(
            requestId, zoneId, configId,
            connectionType, privacySettings, adNetwork, subNetwork, requestResponseLatency, waterfallId, ImpressionState.CLICKED
        )
    }

    /**
     * Fixes the type to REVENUE and adds the waterfall id and an AdRevenue value written under the
     * "revenue" key. Unlike the impression reports, it extends Report directly, so it has no state
     * field.
     */
    @JsonClass(generateAdapter = true)
    class Revenue(
        requestId: String,
        zoneId: String,
        configId: String,
        connectionType: ConnectionType,
        adNetwork: AdNetwork.Name?,
        subNetwork: String?,
        requestResponseLatency: Time,
        @Json(name = "waterfallId") val waterfallId: String,
        @Json(name = "revenue") val revenue: AdRevenue,
        privacySettings: PrivacySettings = PrivacySettings.createDefault()
    ) : Report(
        ReportType.REVENUE, requestId, zoneId, configId, connectionType,
        privacySettings, adNetwork, subNetwork, requestResponseLatency
    )

}
