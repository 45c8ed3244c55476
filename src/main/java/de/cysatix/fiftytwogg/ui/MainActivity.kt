/*
 * Host activity that inflates activity_main, hides the action bar and links it to the navigation
 * controller of the navHostFragment container, so that Up presses pop the fragment back stack.
 */
package de.cysatix.fiftytwogg.ui

import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupActionBarWithNavController
import base.BaseActivity
import de.cysatix.fiftytwogg.R

class MainActivity : BaseActivity() {

    override fun getLayoutResId() = R.layout.activity_main
    override fun setupExtras() {}

    override fun setupNavigation() {
        supportActionBar?.hide()

        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = navHostFragment.navController

        setupActionBarWithNavController(navController)
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = Navigation.findNavController(this, R.id.navHostFragment)
        // Falls back to the base handling only when the navigation controller has nothing to pop.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }
}
