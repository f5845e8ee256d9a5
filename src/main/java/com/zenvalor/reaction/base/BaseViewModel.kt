/*
 * Base view model that injects the settings and flag stores through Koin and acts as a coroutine
 * scope for subclasses. Coroutines launched on it run on Dispatchers.Default under a
 * SupervisorJob, so one failing child does not cancel its siblings. Uncaught errors are passed to
 * logError. onCleared cancels the job, which stops any remaining work.
 */
package com.zenvalor.reaction.base

import androidx.lifecycle.ViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.zenvalor.reaction.utils.logError
import settings.FlagStore
import settings.SettingsStore

/**
 * Abstract ViewModel class that sets up cancellable CoroutineScope functionality and manages common
 * field.
 */
abstract class BaseViewModel : ViewModel(), CoroutineScope, KoinComponent {

    val settings: SettingsStore by inject()
    val store: FlagStore by inject()

    /**
     * These are kept as provider functions; the lazy contexts below call them only on first use.
     */
    private var mainDispatcherProvider: () -> CoroutineContext = MainDispatcherProvider
    private var backgroundDispatcherProvider: () -> CoroutineContext = BackgroundDispatcherProvider

    private val mainContext: CoroutineContext by lazy { mainDispatcherProvider() }
    val backgroundContext: CoroutineContext by lazy { backgroundDispatcherProvider() }

    private object MainDispatcherProvider : () -> CoroutineContext {
        override fun invoke(): CoroutineContext = Dispatchers.Main
    }

    private object BackgroundDispatcherProvider : () -> CoroutineContext {
        override fun invoke(): CoroutineContext = Dispatchers.Default
    }

    // required implementation of CoroutineContext
    private val job: Job = SupervisorJob()

    /**
     * Because this is a getter, it is built on each read, after construction has set
     * exceptionHandler, which is declared below.
     */
    override val coroutineContext: CoroutineContext
        get() = backgroundContext + job + exceptionHandler

    private val exceptionHandler = ErrorHandler(CoroutineExceptionHandler)

    /**
     * Reads and writes the stored theme id directly; BaseActivity reads it through its own
     * themeMode to pick the theme.
     */
    var themeMode: Int
        get() = settings.themeId
        set(value) {
            settings.themeId = value
        }

    override fun onCleared() {
        super.onCleared()
        // Cancel the coroutine scope
        job.cancel()
    }

    /**
     * It is registered under CoroutineExceptionHandler's key, so coroutines look it up as their
     * exception handler.
     */
    private class ErrorHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.logError()
        }
    }
}
