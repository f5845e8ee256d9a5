/*
 * Starts Koin once the application is created, giving it the application context and the shared
 * module list so injected dependencies resolve.
 */
package com.zenvalor.reaction.app

import android.app.Application
import com.zenvalor.reaction.di.modules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class MApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@MApplication)
            modules(modules)
        }
    }
}
