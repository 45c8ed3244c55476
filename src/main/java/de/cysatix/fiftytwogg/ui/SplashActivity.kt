/*
 * Splash screen that supplies activity_splash as its layout and MainActivity as the activity
 * BaseSplashActivity opens next.
 */
package de.cysatix.fiftytwogg.ui

import base.BaseSplashActivity
import de.cysatix.fiftytwogg.R

class SplashActivity : BaseSplashActivity() {

    override fun getNextActivity(): Class<*> = MainActivity::class.java
    override fun getLayoutResId(): Int {
        return R.layout.activity_splash
    }
}
