/*
 * Picks a timestamped file in an app-named folder under the public Pictures directory.
 */
package storage

import android.os.Environment
import base.BaseApplication
import de.cysatix.fiftytwogg.R
import java.io.File

object ImageStorage {

    /** A new .jpg file in Pictures/<app name>, the folder ProjectsFragment lists; else null. */
    fun createOutputFile(): File? {
        val directory = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            BaseApplication.app.getString(R.string.app_name)
        )
        if (!directory.isDirectory && !directory.mkdirs()) return null
        // The name comes from the clock, e.g. IMG_123.jpg at 123 ms; the file itself is not
        // created yet.
        return File(directory, "IMG_${System.currentTimeMillis()}.jpg")
    }
}
