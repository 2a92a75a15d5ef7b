// Stand-in for the host mediation SDK: privacy settings carried by reports.
package ir.tapsell.mediation.network.model

class PrivacySettings {
    companion object {
        fun createDefault(): PrivacySettings = PrivacySettings()
    }
}
