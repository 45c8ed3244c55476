/*
 * Each binding looks up its views by id when it is constructed, and !! throws at once if the
 * layout lacks one. Its companion object is an Inflater for that layout, so
 * FragmentStartBinding.inflate(inflater, container, false) both inflates and binds.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import de.cysatix.fiftytwogg.R

// View binding written by hand: the layout's root and the views that the fragments use.
open class Inflater<T>(private val layout: Int, private val bind: (View) -> T) {
    /**
     * Inflating with the parent but without attaching gives the root the parent's layout params.
     * When attachToParent is true, the root is then added by hand; with a null parent the flag
     * does nothing.
     */
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
        bind(inflater.inflate(layout, parent, false).also { if (attachToParent) parent?.addView(it) })
}

class FragmentStartBinding(val root: View) {
    val blankButton: Button = root.findViewById(R.id.blankButton)!!
    val galleryButton: Button = root.findViewById(R.id.galleryButton)!!
    val cameraButton: Button = root.findViewById(R.id.cameraButton)!!
    val templateButton: Button = root.findViewById(R.id.templateButton)!!
    val readStorageButton: Button = root.findViewById(R.id.readStorageButton)!!

    /**
     * Passing the constructor reference lets the shared Inflater return this exact type.
     */
    companion object : Inflater<FragmentStartBinding>(R.layout.fragment_start, ::FragmentStartBinding)
}

class FragmentProjectsBinding(val root: View) {
    val backButton: Button = root.findViewById(R.id.backButton)!!
    val imageList: GridView = root.findViewById(R.id.imageList)!!
    val emptyIcon: ImageView = root.findViewById(R.id.emptyIcon)!!
    val emptyLabel: TextView = root.findViewById(R.id.emptyLabel)!!

    companion object : Inflater<FragmentProjectsBinding>(R.layout.fragment_projects, ::FragmentProjectsBinding)
}

class FragmentSettingsBinding(val root: View) {
    val backButton: Button = root.findViewById(R.id.backButton)!!

    companion object : Inflater<FragmentSettingsBinding>(R.layout.fragment_settings, ::FragmentSettingsBinding)
}
