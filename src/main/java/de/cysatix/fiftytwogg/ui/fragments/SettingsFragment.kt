/*
 * Settings screen whose only behaviour is a back button that pops the navigation back stack
 * through onBackClick. The view binding exists only between onCreateView and onDestroyView, and
 * binding throws outside that window.
 */
package de.cysatix.fiftytwogg.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import databinding.FragmentSettingsBinding

class SettingsFragment : Fragment() {

    private var _binding: FragmentSettingsBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(layoutInflater, container, false)
        binding.backButton.setOnClickListener { onBackClick(this, it) }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * Takes the fragment as a parameter because companion functions have no instance; the
         * clicked view is not used.
         */
        fun onBackClick(fragment: SettingsFragment, view: View) {
            fragment.findNavController()
                .navigateUp()
        }
    }
}
