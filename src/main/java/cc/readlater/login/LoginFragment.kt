/*
 * Shows the login screen and connects its LoginViewModel to the rest of the app. On the first view
 * creation it builds the view model and gives it the hosting MainActivity. It then observes three
 * things: a logged-in user is copied into the activity-scoped UserViewModel, a navigate flag moves
 * to home and pops the back stack, and a keyboard flag hides the soft keyboard. Each flag is reset
 * after it is handled. Every view creation also wires the privacy and password-reset links and
 * binds the view model to the layout.
 */
package cc.readlater.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import cc.readlater.MainActivity
import cc.readlater.R
import cc.readlater.UserViewModel
import cc.readlater.databinding.FragmentLoginBinding

class LoginFragment : Fragment() {

    private var viewModel: LoginViewModel? = null
    /**
     * Scoped to the activity, so other screens share the same user. It is created on first use,
     * which needs the fragment to be attached.
     */
    private val userViewModel by lazy {
        ViewModelProviders.of(activity!!).get(UserViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mainActivity = (activity as MainActivity)
        val dataBinding = DataBindingUtil.inflate<FragmentLoginBinding>(
            inflater, R.layout.fragment_login, container, false
        )

        // Setup runs only while the field is null. Observers are owned by the fragment, so
        // recreating the view on the same instance does not register them twice.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
            viewModel!!.activity = mainActivity

            val loginUser = viewModel!!.loginUser
            loginUser.observe(this, Observer { it ->
                userViewModel.setUser(it.token, it.email, it.phone)
            })
            viewModel!!.navigateToHome.observe(this, Observer {
                if (it == true) {
                findNavController().navigate(R.id.action_loginFragment_to_homeFragment)
                findNavController().popBackStack()
                // Clears the flag so the observer does not navigate again on a later redelivery.
                viewModel!!.doneNavigateToHome()
                }
            })
            viewModel!!.hideKeyboard.observe(this, Observer {
                if(it == true) {
                    // Hide the soft keyboard from the focused view, if any
                    val view = mainActivity.currentFocus
                    if (view != null) {
                        val imm: InputMethodManager? = mainActivity.getSystemService(
                            Context.INPUT_METHOD_SERVICE
                        ) as? InputMethodManager
                        imm?.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                    // Reset even when nothing has focus, so each request is used only once.
                    viewModel!!.doneHideKeyboard()
                }
            })
        }

        dataBinding.gotoPrivacy.setOnClickListener() {
            findNavController().navigate(R.id.action_loginFragment_to_privacyFragment)
        }
        dataBinding.gotoResetPsw.setOnClickListener {
            findNavController().navigate(R.id.action_loginFragment_to_pswResetFragment)
        }
        dataBinding.viewModel = viewModel
        // Lets LiveData bound in the layout update and stop with the view's lifecycle.
        dataBinding.lifecycleOwner = viewLifecycleOwner
        return dataBinding.root
    }
}
