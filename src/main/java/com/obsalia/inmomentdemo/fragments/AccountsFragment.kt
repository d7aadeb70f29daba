/*
 * Inflates the accounts layout and fills three labels, each showing a grey account name above a
 * darker "Balance" line styled with HTML font tags.
 */
package com.obsalia.inmomentdemo.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.obsalia.inmomentdemo.R

class AccountsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_accounts, container, false)

        setBalanceLabels(view,"Checking *1234",R.id.checking)
        setBalanceLabels(view,"Savings *1234",R.id.savings)
        setBalanceLabels(view,"VISA Classic *1234",R.id.visaClassic)

        return view

    }

    /**
     * The id must name a TextView inside the given view; otherwise findViewById yields null and
     * setting its text throws.
     */
    private fun setBalanceLabels(view: View, firstText: String, id: Int) {
        val firstLine = "<font color=#707070>$firstText</font>"

        val textView = view.findViewById<TextView>(id)
        textView.text = Html.fromHtml(firstLine, Html.FROM_HTML_MODE_LEGACY)
        // Appending keeps the first styled span and puts "Balance" on its own line.
        textView.append("\n")
        textView.append(Html.fromHtml("<font color=#3E3E3E>Balance</font>", Html.FROM_HTML_MODE_LEGACY))

    }

}
