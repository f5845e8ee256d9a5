/*
 * Koin module that builds a fresh AudioRepository on every injection, from the application and one
 * resolved dependency.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.repository.audio.AudioRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

internal val audioModule = module {
    factory { AudioRepository(androidApplication(), get()) }
}
