/*
 * Sets app in onCreate; reading it before the Application is created throws, because it is
 * lateinit.
 */
package base

import android.app.Application

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        /** Lets code without a Context read resources. */
        lateinit var app: Application
            private set
    }
}
