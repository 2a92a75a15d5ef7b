// Stand-in for the host mediation SDK: the core pieces every module reaches through the core component.
package ir.tapsell.di

import android.content.Context
import ir.tapsell.internal.TapsellConfig
import ir.tapsell.internal.TapsellStorage
import ir.tapsell.internal.task.TaskScheduler
import ir.tapsell.moshi.TapsellMoshi
import ir.tapsell.network.model.DeviceInfoModelProvider
import ir.tapsell.user.UserInfoHolder

interface CoreComponent {
    fun context(): Context
    fun tapsellConfig(): TapsellConfig
    fun tapsellMoshi(): TapsellMoshi
    fun tapsellStorage(): TapsellStorage
    fun taskScheduler(): TaskScheduler
    fun userInfoHolder(): UserInfoHolder
    fun deviceInfoModelProvider(): DeviceInfoModelProvider
}
