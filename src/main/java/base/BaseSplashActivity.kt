/*
 * Shows the splash layout, then after 1000 ms on the main looper starts getNextActivity and
 * finishes, so Back cannot return to the splash.
 */
package base

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity

abstract class BaseSplashActivity : AppCompatActivity() {

    abstract fun getLayoutResId(): Int
    abstract fun getNextActivity(): Class<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, getNextActivity()))
            finish()
        }, 1000)
    }
}
