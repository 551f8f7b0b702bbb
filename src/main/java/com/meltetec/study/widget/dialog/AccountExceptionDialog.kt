/*
 * Shows a centered dialog that the user can't dismiss by tapping outside, with a message and two
 * tappable areas. The left icon only closes it. The title closes it and then opens the optional
 * url in the in-app browser.
 */
package com.meltetec.study.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.binding.IconTextBarBinding
import com.meltetec.study.ui.BrowserActivity

class AccountExceptionDialog(
    private var context: Context,
    private val url: String?,
    private val message: String?
) : Dialog(context, R.style.CommonDialog) {
    private lateinit var binding: IconTextBarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IconTextBarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The user has to use one of the two tappable areas instead of tapping outside.
        setCanceledOnTouchOutside(false)
        window?.setGravity(Gravity.CENTER)
        // Width is measured with the dialog's own context, not the one passed in
        window?.setLayout((DisplayUtils.getScreenWidth(getContext()) * 0.8).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // A null or empty message leaves the layout's own text in the action view.
        if (!TextFormatter.isEmpty(message)) {
            binding.action.text = message
        }
        binding.leftIcon.setOnClickListener {
            onCloseClicked(it)
        }
        binding.title.setOnClickListener {
            onDetailClicked(it)
        }
    }

    private fun onCloseClicked(view: View) {
        this.dismiss()
    }

    private fun onDetailClicked(view: View) {
        // Dismissal comes before the url check, so the title always closes the dialog, even when
        // there is no url to open.
        this.dismiss()
        if (url.isNullOrEmpty()) {
            return
        }
        // The browser is started with the context given to the constructor, not the dialog's own
        // context.
        BrowserActivity.Launcher.startBrowser(url, context)
    }
}
