/*
 * Start screen that opens the photo editor from a blank canvas, a gallery pick or a camera shot,
 * and that also offers a template screen and a read-permission step that leads to another screen.
 * The gallery and camera sources first request permissions; the permission callback launches the
 * picker or the camera, and that result reaches openEditorSafely together with a flag naming the
 * source. The camera's MediaStore URI is kept in photoUri and saved in the instance state, so it
 * survives the activity being recreated while the camera app is open. Companion functions take the
 * fragment explicitly so they can reach its private members.
 */
package de.cysatix.fiftytwogg.ui.fragments

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import databinding.FragmentStartBinding
import de.cysatix.fiftytwogg.R
import de.cysatix.fiftytwogg.ui.EditorActivity
import nav.StartDirections
import storage.ImageStorage
import java.io.File

class StartFragment : Fragment() {

    private var _binding: FragmentStartBinding? = null
    private val binding get() = _binding!!
    private var editorLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Camera output target; createImageUri sets it just before the camera launches, and
     * onCameraResult reads it back.
     */
    private var photoUri: Uri? = null

    /**
     * Registered as property initializers, so registration happens while the fragment is being
     * constructed, before it is created.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            onCameraPermissionResult(this, map)
        }

    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            onStoragePermissionResult(this, map)
        }

    private val readPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onReadPermissionResult(this, isGranted)
        }

    private val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            onGalleryResult(this, uri)
        }

    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            onCameraResult(this, success)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStartBinding.inflate(layoutInflater, container, false)
        // Restores the URI saved in onSaveInstanceState; on a first start there is no bundle, so
        // the current value is kept.
        photoUri = savedInstanceState?.getParcelable(KEY_PHOTO_URI) ?: photoUri
        registerEditorLauncher()
        setupClickListeners()
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_PHOTO_URI, photoUri)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Inserts an empty row into the external images collection and keeps its content URI; insert
     * may return null, and photoUri is then null.
     */
    private fun createImageUri() {
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.TITLE, "New Image")
            put(MediaStore.Images.Media.DESCRIPTION, "From Camera")
        }
        photoUri = requireActivity().contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
    }

    private fun setupClickListeners() {
        binding.blankButton.setOnClickListener {
            openEditorSafely(null, FLAG_IMAGE_EMPTY_BLANK)
        }

        binding.galleryButton.setOnClickListener { onStoragePermissionClick(this, it) }
        binding.cameraButton.setOnClickListener { onCameraPermissionClick(this, it) }
        binding.templateButton.setOnClickListener { onTemplateClick(this, it) }
        binding.readStorageButton.setOnClickListener { onReadPermissionClick(this, it) }
    }

    private fun registerEditorLauncher() {
        editorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onEditorResult(result)
        }
    }

    /**
     * The output file is created outside the try block; any exception thrown while building the
     * intent or starting the editor becomes a short toast.
     */
    private fun openEditorSafely(path: String?, flag: String) {
        val output = ImageStorage.createOutputFile()
        try {
            launchEditor(output, path, flag)
        } catch (_: Exception) {
            Toast.makeText(
                requireContext(),
                requireContext().resources.getString(R.string.error_open_app_editor),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun launchEditor(output: File?, path: String?, flag: String) {
        // Receives the context, the source path (null for a blank canvas) and the output path
        // (null when there is no output file); the chain ends in the Intent handed to
        // EditorActivity.start, with the title, two booleans and the source flag passed along the
        // way.
        val intent =
            w5.a_2(
                requireContext(),
                path,
                output?.absolutePath
            )
                .e()
                .k()
                .j()
                .l()
                .h()
                .g()
                .m()
                .f()
                .n()
                .i(getString(R.string.photo_editor_title))
                .c(true)
                .d(false)
                .a(flag)
                .b()

        // editorLauncher is force-unwrapped here, so registerEditorLauncher must already have run.
        EditorActivity.start(
            editorLauncher!!,
            intent,
            requireContext()
        )
    }

    companion object {
        private const val FLAG_IMAGE_EMPTY_BLANK = "image_empty_blank_flag"
        private const val FLAG_IMAGE_CAMERA = "image_camera_flag"
        private const val FLAG_IMAGE_GALLERY = "image_gallery_flag"
        private const val KEY_PHOTO_URI = "photo_uri"

        fun onEditorResult(result: ActivityResult) {

        }

        fun onCameraResult(fragment: StartFragment, success: Boolean?) {
            // Only an explicit true opens the editor, so a cancelled or failed capture does
            // nothing; the editor receives the MediaStore URI as a string, not as a file path.
            if (success == true) {
                fragment.openEditorSafely(fragment.photoUri.toString(), FLAG_IMAGE_CAMERA)
            }
        }

        fun onGalleryResult(fragment: StartFragment, uri: Uri?) {
            // GetContent delivers null when the user leaves the picker without choosing, and
            // nothing happens in that case.
            uri?.let {
                fragment.openEditorSafely(uri.toString(), FLAG_IMAGE_GALLERY)
            }
        }

        fun onReadPermissionResult(fragment: StartFragment, isGranted: Boolean?) {
            if (isGranted == true) {
                val action = StartDirections.readPermissionAction()
                fragment.findNavController().navigate(action)
            }
        }


        fun onStoragePermissionResult(fragment: StartFragment, map: Map<String, Boolean>) {
            // A permission missing from the map compares as not true and counts as denied; for
            // example, write granted with read denied opens nothing.
            val storageGranted = map[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true
            val readGranted = map[Manifest.permission.READ_EXTERNAL_STORAGE] == true
            if (storageGranted && readGranted) {
                fragment.galleryLauncher.launch("image/*")
            }
        }

        fun onCameraPermissionResult(fragment: StartFragment, map: Map<String, Boolean>) {
            val cameraGranted = map[Manifest.permission.CAMERA] == true
            val writeGranted = map[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true
            val readGranted = map[Manifest.permission.READ_EXTERNAL_STORAGE] == true

            // The MediaStore row is inserted only after all three permissions are granted, so a
            // refusal leaves no empty entry.
            if (cameraGranted && writeGranted && readGranted) {
                // Must run before launch so the camera writes to the newly inserted URI.
                fragment.createImageUri()
                fragment.cameraLauncher.launch(fragment.photoUri)
            }
        }


        fun onReadPermissionClick(fragment: StartFragment, view: View) {
            fragment.readPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }


        fun onTemplateClick(fragment: StartFragment, view: View) {
            // Navigates immediately without requesting any permission, unlike the other buttons.
            val action = StartDirections.templateAction()
            fragment
                .findNavController()
                .navigate(action)
        }

        fun onCameraPermissionClick(fragment: StartFragment, view: View) {
            fragment.cameraPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            )
        }


        fun onStoragePermissionClick(fragment: StartFragment, view: View) {
            fragment.storagePermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
        }
    }
}
