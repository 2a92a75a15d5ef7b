/*
 * When invoked, reports failure to the multi-step holder with its fixed code.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.MultiStepActionStateHolder

class FailAction(
        private val holder: MultiStepActionStateHolder,
        private val code: Int
) : () -> Unit {

    override fun invoke() { holder.onFailure(code) }

}
