/*
 * Its view is just this layout, which Fragment inflates from the id.
 */
package com.obsalia.inmomentdemo.fragments

import androidx.fragment.app.Fragment

import com.obsalia.inmomentdemo.R

class TransferFundsFragment : Fragment(R.layout.fragment_transfer_funds)
