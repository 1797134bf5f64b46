/*
 * Shows the password reset form and handles the events its view model raises. PswResetViewModel is
 * scoped to this fragment and given the MainActivity. UserViewModel is scoped to the activity, so
 * the user it receives is shared with other screens. Each one-shot event runs only when true and
 * is then reset through its done call, so observing the same LiveData again does not repeat it.
 */
package cc.readlater.pswReset

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import android.view.inputmethod.InputMethodManager

import cc.readlater.MainActivity
import cc.readlater.R
import cc.readlater.UserViewModel
import cc.readlater.databinding.FragmentPswResetBinding

class PswResetFragment : Fragment() {

    private val userViewModel by lazy {
        ViewModelProviders.of(activity!!).get(UserViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // This cast throws a ClassCastException unless the host activity is MainActivity.
        val activity = activity as MainActivity

        val binding = DataBindingUtil.inflate<FragmentPswResetBinding>(inflater, R.layout.fragment_psw_reset, container, false)
        val viewModel = ViewModelProviders.of(this).get(PswResetViewModel::class.java).apply {
            this.activity = activity
        }

        // Copies each emitted user's token, email and phone into the activity-wide UserViewModel.
        viewModel.loginUser.observe(viewLifecycleOwner, Observer {
            userViewModel.setUser(it.token, it.email, it.phone)
        })

        viewModel.navigateToHome.observe(viewLifecycleOwner, Observer {
            if (it == true) {

            findNavController().navigate(R.id.action_pswResetFragment_to_homeFragment)
            findNavController().popBackStack()

            // Resetting the flag keeps the navigation from running again when the LiveData is
            // observed again.
            viewModel.doneNavigateToHome()

            Toast.makeText(activity, resources.getString(R.string.psw_reset_success), Toast.LENGTH_SHORT).show()
            }
        })

        viewModel.hideKeyboard.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                // Nothing is hidden if no view has focus, but the flag is still reset.
                activity.currentFocus?.let { view ->
                    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
                }
                viewModel.doneHideKeyboard()
            }
        })

        binding.viewModel = viewModel
        // Gives the binding a lifecycle owner, so layout expressions bound to LiveData update as
        // the values change.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

}
