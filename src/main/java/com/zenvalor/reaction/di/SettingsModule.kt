/*
 * Koin module binding one SettingsStore singleton over the shared preferences file AppName.
 */
package com.zenvalor.reaction.di

import android.content.Context
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import settings.SettingsStore
import settings.SharedPrefsSettings

internal val settingsModule = module {
    // MODE_PRIVATE keeps the preferences file readable only by this app.
    single<SettingsStore> {
        SharedPrefsSettings(
            androidApplication().getSharedPreferences("AppName", Context.MODE_PRIVATE)
        )
    }
}
