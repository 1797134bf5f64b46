/*
 * Shows the privacy page in a web view, loading BASE_URL plus a privacy path tagged with the
 * shared primary locale.
 */
package cc.readlater.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import cc.readlater.R
import cc.readlater.databinding.FragmentPrivacyBinding
import cc.readlater.network.BASE_URL
import cc.readlater.network.sharedPrimaryLocale

class PrivacyFragment : Fragment() {

    private val privacyViewModel by lazy {
        ViewModelProviders.of(activity!!).get(PrivacyViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val binding = DataBindingUtil.inflate<FragmentPrivacyBinding>(inflater, R.layout.fragment_privacy, container, false)
        // The lang value joins the locale's language and country with a hyphen, so an English US
        // locale gives privacy?lang=en-US.
        binding.webview.loadUrl(BASE_URL + "privacy?lang=" + sharedPrimaryLocale?.language + "-" + sharedPrimaryLocale?.country)

        return binding.root
    }
}
