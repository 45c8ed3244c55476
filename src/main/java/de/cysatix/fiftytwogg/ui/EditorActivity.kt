/*
 * Reads source, output and title from the launching intent's extras, shows the bitmap and writes
 * it to output on Save. Callers open it through start, which points a ready-made intent at this
 * class and launches it with their result launcher; that launcher sees RESULT_OK after a save.
 */
package de.cysatix.fiftytwogg.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import de.cysatix.fiftytwogg.R
import w5.a_2
import java.io.FileOutputStream

/** Shows the source image, or a blank white canvas, and saves it as a JPEG to the output path. */
class EditorActivity : AppCompatActivity() {

    private lateinit var bitmap: Bitmap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editor)
        title = intent.getStringExtra(a_2.EXTRA_TITLE)
        val source = intent.getStringExtra(a_2.EXTRA_SOURCE)
        // A null source, or a stream that decodes to null, gives a white 1080×1080 canvas.
        bitmap = source?.let { contentResolver.openInputStream(Uri.parse(it))?.use(BitmapFactory::decodeStream) }
            ?: Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        findViewById<ImageView>(R.id.image)!!.setImageBitmap(bitmap)
        findViewById<View>(R.id.saveButton)!!.setOnClickListener { save() }
    }

    private fun save() {
        // Without an output path it closes without writing, leaving the default canceled result.
        val output = intent.getStringExtra(a_2.EXTRA_OUTPUT) ?: return finish()
        FileOutputStream(output).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        fun start(launcher: ActivityResultLauncher<Intent>, intent: Intent, context: Context) {
            launcher.launch(intent.setClass(context, EditorActivity::class.java))
        }
    }
}
