/*
 * Backs a GridView of image paths. setItems replaces the whole list. getView decodes each file at
 * reduced size into a cropped tile. A tap launches an editor intent for that file through the
 * launcher passed in, so the launcher's owner gets the result.
 */
package adapter

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import de.cysatix.fiftytwogg.R
import de.cysatix.fiftytwogg.ui.EditorActivity
import java.io.File

/** Shows each image as a thumbnail; a tap opens it in the editor, saving back to that file. */
class ProjectsAdapter(
    context: Context,
    private val launcher: ActivityResultLauncher<Intent>?
) : ArrayAdapter<String>(context, 0) {

    fun setItems(list: List<String>) {
        clear()
        addAll(list)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Only an ImageView is recycled; new tiles are full width and 300 px tall.
        val view = convertView as? ImageView ?: ImageView(context).apply {
            layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 300)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val path = getItem(position)!!
        // inSampleSize 4 keeps every fourth pixel in each direction, so a 4000×3000 photo decodes
        // as 1000×750.
        view.setImageBitmap(BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = 4 }))
        view.setOnClickListener { open(path) }
        return view
    }

    private fun open(path: String) {
        val intent = w5.a_2(context, Uri.fromFile(File(path)).toString(), path)
            .i(context.getString(R.string.photo_editor_title))
            .b()
        // With a null launcher, a tap does nothing.
        launcher?.let { EditorActivity.start(it, intent, context) }
    }
}
