/*
 * Callable task that reports failure of the given step to the multi-step state holder.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.MultiStepActionStateHolder

class StepFailureAction(
    private val stateHolder: MultiStepActionStateHolder,
    private val failedStep: Int
) : () -> Unit {
    override fun invoke() {
        stateHolder.onFailure(failedStep)
    }
}
