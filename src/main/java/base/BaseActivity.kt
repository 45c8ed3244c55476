/*
 * Fixes the onCreate order for subclasses: the layout from getLayoutResId is set first, so
 * setupExtras and then setupNavigation can find its views.
 */
package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutResId(): Int
    abstract fun setupExtras()
    abstract fun setupNavigation()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        setupExtras()
        setupNavigation()
    }
}
