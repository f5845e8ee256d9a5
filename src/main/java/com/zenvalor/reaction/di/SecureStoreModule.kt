/*
 * Koin module binding one FlagStore singleton backed by Armadillo-encrypted shared preferences
 * named Other.
 */
package com.zenvalor.reaction.di

import at.favre.lib.armadillo.Armadillo
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import settings.FlagStore
import settings.FlagStorePrefs

internal val secureStoreModule = module {
    // Callers must ask for FlagStore, because FlagStorePrefs is not registered under its own type.
    single<FlagStore> {
        FlagStorePrefs(
            Armadillo.create(androidApplication(), "Other")
                .encryptionFingerprint(androidApplication())
                .build()
        )
    }
}
