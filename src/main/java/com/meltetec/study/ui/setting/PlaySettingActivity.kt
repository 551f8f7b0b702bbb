/*
 * Mirrors two boolean preferences, live floating window and background playback, into switches and
 * saves each toggle at once through PrefsStore.
 */
package com.meltetec.study.ui.setting

import android.content.Context
import android.content.Intent
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.meltetec.study.R
import com.meltetec.study.base.BaseNoInitDataActivity
import com.meltetec.study.util.PrefsStore

class PlaySettingActivity : BaseNoInitDataActivity(), CompoundButton.OnCheckedChangeListener {
    private val floatSwitch: SwitchCompat by lazy { findViewById(R.id.floatSwitch) }
    private val playBackgroundSwitch: SwitchCompat by lazy { findViewById(R.id.playBackgroundSwitch) }
    companion object {
        fun launchActivity(context: Context) {
            // Starts the activity with the given context as it is, adding no intent flags.
            context.startActivity(Intent(context, PlaySettingActivity::class.java))
        }
    }

    override fun getViewRes(): Int {
        return R.layout.activity_play_setting
    }

    override fun initView() {
        titleBar.setTitle(resources.getString(R.string.play_setting))
        // Listeners are attached before the saved values are applied. Restoring a value that
        // differs from the layout default fires onCheckedChanged, which writes the same value
        // back.
        floatSwitch.setOnCheckedChangeListener(this)
        playBackgroundSwitch.setOnCheckedChangeListener(this)
        val liveFloatConfig = PrefsStore.liveFloatConfig
        floatSwitch.isChecked = liveFloatConfig
        val backgroudPlayConfig = PrefsStore.backgroudPlayConfig
        playBackgroundSwitch.isChecked = backgroudPlayConfig
    }

    /**
     * Each switch id maps to its own save call, and a change from any other view is ignored.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when(buttonView?.id) {
            R.id.floatSwitch -> {
                PrefsStore.saveLiveFloatConfig(isChecked)
            }
            R.id.playBackgroundSwitch -> {
                PrefsStore.saveBackgroudPlayConfig(isChecked)
            }
        }
    }
}
