package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.utils.common.di.FieldsInjector

/**
 * Assigns a new provider instance to each activity field on every inject call.
 */
object FullScreenAdFieldsInjector : FieldsInjector<FullScreenAdActivity> {
    override fun inject(instance: FullScreenAdActivity) {
        instance.adManager = AdManagerProvider()
        instance.stateHolder = AdStateNotifierProvider()
        instance.backButtonClickNotifier = AdStateStoreProvider()
        instance.orientationChangeNotifier = BillboardControllerProvider()
    }
}
