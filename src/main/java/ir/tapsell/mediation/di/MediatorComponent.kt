/*
 * Extends the common mediator accessors with the Unity gateway and communicator.
 */
package ir.tapsell.mediation.di

import ir.tapsell.mediation.UnityCommunicator
import ir.tapsell.mediation.unity.UnityGateway

interface MediatorComponent : CommonMediatorComponent {
    fun unityGateway(): UnityGateway
    fun unityCommunicator(): UnityCommunicator
}
