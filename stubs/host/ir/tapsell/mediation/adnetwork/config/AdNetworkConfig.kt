// Stand-in for the host mediation SDK: the configuration the host gives an ad network at start.
package ir.tapsell.mediation.adnetwork.config

class AdNetworkConfig(val key: String)
