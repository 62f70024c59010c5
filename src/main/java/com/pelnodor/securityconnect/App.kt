/*
 * Sets up process-wide state when the application starts. It keeps a static reference to the
 * application instance and gives WorkManager a configuration whose worker factory comes from Hilt
 * injection. In onCreate it initialises MMKV storage, WorkManager, the settings handler, night
 * mode and the toast position.
 */
package com.pelnodor.securityconnect

import android.app.Application
import android.content.Context
import android.view.Gravity
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import androidx.work.WorkManager
import com.tencent.mmkv.MMKV
import com.belvetec.ang.handler.SettingsManager
import dagger.hilt.android.HiltAndroidApp
import es.dmoral.toasty.Toasty
import javax.inject.Inject

@HiltAndroidApp
class App : Hilt_App(), Configuration.Provider {


    companion object {
        lateinit var application: App
    }

    /**
     * The static reference is set here, before onCreate runs, so any code that reads
     * App.application during startup finds it assigned.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        application = this
    }

    // Worker
    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .setMinimumLoggingLevel(android.util.Log.INFO)
            .build()


    override fun onCreate() {
        // This call must come first, because Hilt injects workerFactory during it and
        // workManagerConfiguration reads that field when WorkManager is initialised below.
        super.onCreate()


        // Init MMKV
        MMKV.initialize(this)

        // Worker
        WorkManager.initialize(this, workManagerConfiguration)

        SettingsManager.initApp(this)
        SettingsManager.setNightMode()


        // Toast
        Toasty.Config.getInstance()
            .setGravity(Gravity.BOTTOM, 0, 300)
            .apply()


    }
}
