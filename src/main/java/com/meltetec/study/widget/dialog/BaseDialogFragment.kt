/*
 * Shows the dialog by adding it in its own transaction, committed with state loss allowed, so
 * showing after the host saved its state does not throw.
 */
package com.meltetec.study.widget.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

open class BaseDialogFragment : DialogFragment() {

    override fun show(manager: FragmentManager, tag: String?) {

        val transaction: FragmentTransaction = manager.beginTransaction()

        transaction.add(this, tag)

        transaction.commitAllowingStateLoss()
    }
}
