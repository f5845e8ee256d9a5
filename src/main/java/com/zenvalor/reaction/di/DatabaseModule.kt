/*
 * Koin module providing one Room database, its time DAO and a DbBridge, each created once and
 * shared.
 */
package com.zenvalor.reaction.di

import androidx.room.Room
import com.zenvalor.reaction.repository.db.AppDatabase
import com.zenvalor.reaction.repository.db.DbBridge
import com.zenvalor.reaction.repository.db.DbBridgeImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

internal val databaseModule = module {
    // Destructive fallback means that a schema version change with no matching migration wipes the
    // stored data.
    single {
        Room.databaseBuilder(
            androidApplication(),
            AppDatabase::class.java,
            "times-db"
        ).fallbackToDestructiveMigration().build()
    }
    single { get<AppDatabase>().timeDao() }
    // Callers must ask for DbBridge, because DbBridgeImpl is not registered under its own type.
    single<DbBridge> { DbBridgeImpl(get()) }

}
