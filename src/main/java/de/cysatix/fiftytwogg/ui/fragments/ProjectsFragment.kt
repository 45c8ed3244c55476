/*
 * Lists the JPEG images in a folder named after the app under the public Pictures directory.
 * onCreateView inflates the binding, registers the picker launcher, builds the adapter and wires
 * the back button. onStart rescans the folder and switches between the list and the empty-state
 * icon and label. The binding is cleared in onDestroyView, so binding may only be read between
 * that call and onCreateView.
 */
package de.cysatix.fiftytwogg.ui.fragments

import adapter.ProjectsAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import databinding.FragmentProjectsBinding
import de.cysatix.fiftytwogg.R
import java.io.File

class ProjectsFragment : Fragment() {

    private var _binding: FragmentProjectsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!
    private var adapter: ProjectsAdapter? = null
    private var pickerLauncher: ActivityResultLauncher<Intent>? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProjectsBinding.inflate(layoutInflater, container, false)

        // Must come before setupViews, which passes pickerLauncher to the adapter; in the other
        // order the adapter would receive null.
        registerPicker()
        setupViews()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so images saved while the fragment was stopped appear when it
        // returns.
        refreshList()
    }

    private fun setupViews() {
        binding.backButton.setOnClickListener { navigateOnClick(this, it) }
        adapter = ProjectsAdapter(
            context = requireContext(),
            launcher = pickerLauncher
        )
        binding.imageList.adapter = adapter
    }

    private fun loadImages(): List<String> {
        val images = mutableListOf<String>()
        val directory = File(
            Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .toString(),
            getString(R.string.app_name)
        )

        if (directory.exists()) {
            // listFiles returns null when the path cannot be listed; the safe call then leaves the
            // list empty.
            directory.listFiles()?.forEach {
                // The suffix match is case-sensitive: a.jpg and a.jpeg are kept, but a.JPG and
                // a.png are skipped.
                if (it.path.endsWith(".jpeg") || it.path.endsWith(".jpg")) {
                    images.add(it.path)
                }
            }
        }

        return images.toList()
    }

    private fun registerPicker() {
        pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onPickResult(it)
        }
    }

    private fun submitList(list: List<String>) {
        adapter?.setItems(list)
    }

    private fun refreshList() {
        val list = loadImages()
        if (list.isNotEmpty()) {
            binding.emptyIcon.visibility = View.GONE
            binding.emptyLabel.visibility = View.GONE
            binding.imageList.visibility = View.VISIBLE
        } else {
            binding.emptyIcon.visibility = View.VISIBLE
            binding.emptyLabel.visibility = View.VISIBLE
            binding.imageList.visibility = View.GONE
        }
        submitList(list)
    }

    companion object {
        fun onPickResult(result: ActivityResult) {

        }

        fun navigateOnClick(fragment: ProjectsFragment, view: View) {
            fragment.findNavController()
                .navigateUp()
        }
    }
}
