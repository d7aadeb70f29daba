/*
 * Hosts a navigation-drawer screen that swaps one of three fragments (accounts, transfer funds,
 * pay bills) into a single container and keeps a heading and a row of shortcut buttons in step
 * with the fragment shown. onCreate sets up the toolbar and drawer, wires the shortcut buttons and
 * opens the accounts fragment. A shortcut click and the matching drawer item take the same path: a
 * showButtonsFor* method hides the shortcut for the screen being opened, then replaceFragment
 * resets the scroll, sets the heading and swaps the fragment. The activity has no fields of its
 * own; which screen is current is kept only in the views' visibility.
 */
package com.obsalia.inmomentdemo.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.obsalia.inmomentdemo.R
import com.obsalia.inmomentdemo.fragments.AccountsFragment
import com.obsalia.inmomentdemo.fragments.PayBillsFragment
import com.obsalia.inmomentdemo.fragments.TransferFundsFragment

class BaseActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The toolbar shows no title text; the heading comes from labelTV, which replaceFragment
        // sets.
        supportActionBar?.title = null

        setUpDrawerLayout()

        // Accounts is the first screen, so its own shortcut is hidden here as
        // showButtonsForAccounts would do; the other buttons keep the visibility their layout
        // gives them.
        findViewById<LinearLayout>(R.id.accounts).visibility = View.GONE

        replaceFragmentOnClickOfButtons(R.id.transferFunds)
        replaceFragmentOnClickOfButtons(R.id.billPay)
        replaceFragmentOnClickOfButtons(R.id.accounts)
        replaceFragment(R.string.accounts, AccountsFragment())
     }

    /**
     * The listener captures id, and the when picks the screen for it; an id other than the three
     * listed matches no branch, so that click does nothing.
     */
    private fun replaceFragmentOnClickOfButtons(id: Int) {
        findViewById<LinearLayout>(id).setOnClickListener {
            when (id) {
                R.id.transferFunds -> {
                    showButtonsForTransfer()
                    replaceFragment(R.string.transfer_funds, TransferFundsFragment())
                }
                R.id.billPay -> {
                    showButtonsForPayBills()
                    replaceFragment(R.string.pay_bills, PayBillsFragment())
                }
                R.id.accounts -> {
                    showButtonsForAccounts()
                    replaceFragment(R.string.accounts, AccountsFragment())
                }
            }
        }
    }

    /**
     * No addToBackStack call, so each replace drops the previous fragment and Back leaves the
     * activity instead of returning to the earlier screen.
     */
    private fun replaceFragment(stringRes: Int, fragment: Fragment) {
        findViewById<ScrollView>(R.id.scrollView).scrollTo(0, 0)
        findViewById<TextView>(R.id.labelTV).text = getString(stringRes)
        supportFragmentManager.beginTransaction().replace(R.id.fragment, fragment).commit()
    }

    /**
     * Each showButtonsFor* method hides only the shortcut for the screen being opened and shows
     * the other two and provideFeedback, so the row never links to the current screen; for
     * example, opening transfers hides transferFunds and shows billPay, accounts and
     * provideFeedback.
     */
    private fun showButtonsForAccounts() {
        findViewById<LinearLayout>(R.id.transferFunds).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.billPay).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.provideFeedback).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.accounts).visibility = View.GONE
    }

    private fun showButtonsForTransfer() {
        findViewById<LinearLayout>(R.id.transferFunds).visibility = View.GONE
        findViewById<LinearLayout>(R.id.billPay).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.provideFeedback).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.accounts).visibility = View.VISIBLE
    }

    private fun showButtonsForPayBills() {
        findViewById<LinearLayout>(R.id.transferFunds).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.billPay).visibility = View.GONE
        findViewById<LinearLayout>(R.id.provideFeedback).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.accounts).visibility = View.VISIBLE
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean{
        when (item.itemId) {
            R.id.action_accounts -> {
                showButtonsForAccounts()
                replaceFragment(R.string.accounts, AccountsFragment())
            }
            R.id.action_transfers -> {
                showButtonsForTransfer()
                replaceFragment(R.string.transfer_funds, TransferFundsFragment())
            }
            R.id.action_bill_pay -> {
                showButtonsForPayBills()
                replaceFragment(R.string.bill_pay, PayBillsFragment())
            }
            // These four items return false before the drawer is closed, so the drawer stays open
            // and NavigationView does not mark the item as selected.
            R.id.action_history -> return false
            R.id.action_locations -> return false
            R.id.action_contact_us -> return false
            R.id.action_provide_feedback -> return false
            // NEW_TASK with CLEAR_TASK empties the task before LoginActivity starts, so Back from
            // the login screen cannot return here.
            R.id.action_log_out -> {
                val intent = Intent(this, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
            }
        // Reached only by the three screen items and log out.
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
        return true
    }

    private fun setUpDrawerLayout() {
        // The toggle ties the drawer to the toolbar's navigation icon; adding it as a drawer
        // listener animates the icon as the drawer moves, and syncState must follow so the icon
        // matches the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(this,
            findViewById<DrawerLayout>(R.id.drawerLayout),
            findViewById<Toolbar>(R.id.toolbar),
            R.string.drawer_open,
            R.string.drawer_close)
        toggle.isDrawerIndicatorEnabled = true
        toggle.drawerArrowDrawable.apply {
            color = ContextCompat.getColor(this@BaseActivity, R.color.white)
        }
        findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(toggle)
        toggle.syncState()

        findViewById<NavigationView>(R.id.navigationView).setNavigationItemSelectedListener(this)

        // The close icon lives in the navigation view's first header view, not in the activity
        // layout, so it is looked up there.
        val navigationViewHeader = findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
        navigationViewHeader.findViewById<ImageView>(R.id.closeDrawerIV).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
        }
    }


}
