// Stand-in for the host mediation SDK: mediator types the in-tree di/ and report/ files name.
// Only the enum constants they use are declared; the rest are named as types only.
package ir.tapsell.mediation

enum class ReportType { FILL, REFILL, IMPRESSION, REVENUE }

enum class ImpressionState { INITIAL, FAILED, CLOSED, VERIFIED, REWARDED, CLICKED }

class ConnectionType

class FillResult

class AdNetworkConfigProvider

class AdStateHolder

class AdapterProvider

class AppManifest

class MediatorLifecycle

class ProxyManager

class RemoveEntryAction

class RequestCourier

class SentryDataProvider

class ShowCourier

class UnityCommunicator

class UserConsentCourier

class WaterfallProvider
