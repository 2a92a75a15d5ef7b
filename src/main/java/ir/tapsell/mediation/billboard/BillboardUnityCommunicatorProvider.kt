/*
 * Holds one settable BillboardUnityCommunicator, which stays null until something assigns it.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal object BillboardUnityCommunicatorProvider : Provider<BillboardUnityCommunicator> {
    override var instance: BillboardUnityCommunicator? = null
}
