/*
 * Shows a dialog with no frame that the user cannot cancel. It renders a fixed HTML notice into a
 * TextView with RichText. Link styling goes through fix, and link taps go through urlClicked,
 * which opens the agreement page from AppLinkUtil and closes the dialog. RichText is bound to this
 * fragment and cleared in onDestroy.
 */
package com.meltetec.study.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.lorsavan.support.util.DisplayUtils
import com.meltetec.study.R
import com.meltetec.study.api.ApiUrls
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.util.clickWithTrigger
import com.zzhoujay.richtext.LinkHolder
import com.zzhoujay.richtext.RichText
import com.zzhoujay.richtext.RichType
import com.zzhoujay.richtext.callback.LinkFixCallback
import com.zzhoujay.richtext.callback.OnUrlClickListener

class MassNoticeDialog : BaseDialogFragment(), OnUrlClickListener, LinkFixCallback {
    /**
     * Set in onCreateView and used in onViewCreated to find the close icon and the content text.
     */
    lateinit var mView: View
    var openListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AuthDialogTheme)
        // Back presses and outside touches do not dismiss it, so only the close icon or a link tap
        // can.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_mass_notice, container, false)
        return mView
    }


    override fun onDestroy() {
        super.onDestroy()
        RichText.clear(this)
    }


    /**
     * Ignores the clicked url and always opens the same agreement page. Returning true marks the
     * click as handled.
     */
    override fun urlClicked(url: String?): Boolean {
        BrowserActivity.Launcher.startBrowser(AppLinkUtil.getMassAgreement(), getContext())
        dismiss()
        return true
    }

    /**
     * Gives every link the same color and no underline.
     */
    override fun fix(linkHolder: LinkHolder?) {
        if (linkHolder != null) {
            linkHolder.setColor(
                resources.getColor(R.color.pre_tag_red_bg)
            )
            linkHolder.setUnderLine(false)
        }

    }

    override fun onStart() {

        val dialog = dialog!!
        val window = dialog.window
        val wl = window!!.attributes
        // Sets the width to 80% of the screen, for example 1080 becomes 864, with height wrapping
        // the content. This is done before super.onStart shows the dialog.
        wl.width = (DisplayUtils.getScreenWidth(context) * 0.8).toInt()
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT

        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val close = mView.findViewById<ImageView>(R.id.ic_close)
        val content = mView.findViewById<TextView>(R.id.tv_content)

        var str =
            "<span style=\"font-size:14px;color:#666666;\">4、为维护绿色、健康的网络环境，请勿发送骚扰、广告等不良信息，创建申请即代表您同意</span>\n" +
                    "<a style=\"font-size:14px;\" href=\"" + ApiUrls.staticBaseUrl + "portal56/html/msg_agreement.html" + "\">《发布协议》</a>\n"
        // Binding to this fragment ties RichText's resources to the fragment so that the clear
        // call in onDestroy releases them.
        RichText.from(str).type(RichType.html).autoFix(true).clickable(true).urlClick(this)
            .linkFix(this).bind(this).into(content)

        close.clickWithTrigger {
            dismiss()
        }

    }

}
