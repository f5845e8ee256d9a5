/*
 * Collects the app's Koin modules into one list and declares a ViewModel module that maps each
 * screen's ViewModel type to a small factory object. JvmName lets Java callers reach this file's
 * top-level members under the class name AppModules.
 */
@file:JvmName("AppModules")

package com.zenvalor.reaction.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * In each viewModel block, this is the resolving Koin Scope and it holds the DefinitionParameters
 * passed at injection; both are handed straight to the factory object's invoke.
 */
private val viewModelModule = module {
    viewModel { SplashViewModelDefinition(this, it) }
    viewModel { MenuViewModelDefinition(this, it) }

    viewModel { MathViewModelDefinition(this, it) }
    viewModel { ColorTextTestViewModelDefinition(this, it) }
    viewModel { ChangeColorTestViewModelDefinition(this, it) }
    viewModel { CatchColorViewModelDefinition(this, it) }
    viewModel { FindColorViewModelDefinition(this, it) }
    viewModel { MemoryViewModelDefinition(this, it) }
    viewModel { NumbersOrderViewModelDefinition(this, it) }
    viewModel { SchulteViewModelDefinition(this, it) }
    viewModel { MovingFigureViewModelDefinition(this, it) }
    viewModel { FastClickViewModelDefinition(this, it) }
    viewModel { SensationViewModelDefinition(this, it) }
    viewModel { FigureViewModelDefinition(this, it) }
    viewModel { ColorCirclesCountViewModelDefinition(this, it) }
    viewModel { LotBallsViewModelDefinition(this, it) }
    viewModel { EyeMemoryViewModelDefinition(this, it) }
    viewModel { LogicCirclesViewModelDefinition(this, it) }

    viewModel { ShakeViewModelDefinition(this, it) }
    viewModel { SoundViewModelDefinition(this, it) }
    viewModel { SettingsViewModelDefinition(this, it) }
    viewModel { PrivacyPolicyViewModelDefinition(this, it) }
    viewModel { BoardingViewModelDefinition(this, it) }
    viewModel { ResultViewModelDefinition(this, it) }

}

/**
 * module(moduleDeclaration = ...) builds a Koin Module by running the given declaration on it; the
 * other four entries are already Module values.
 */
val modules: List<Module> = listOf(
    module(moduleDeclaration = ViewModelDefinitions),
    databaseModule,
    settingsModule,
    secureStoreModule,
    audioModule
)
