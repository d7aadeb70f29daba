/*
 * Its view is just this layout, which Fragment inflates from the id.
 */
package com.obsalia.inmomentdemo.fragments

import androidx.fragment.app.Fragment

import com.obsalia.inmomentdemo.R

class PayBillsFragment : Fragment(R.layout.fragment_pay_bills)
