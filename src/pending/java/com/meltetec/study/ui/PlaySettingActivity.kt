/*
 * Settings screen with two switches, floating live window and background playback, each kept in
 * local config through AppConfigUtils. initView attaches the listener before loading the saved
 * values, so setting a saved value that differs from the switch's current state fires
 * onCheckedChanged and writes the same value back. After that, each toggle saves only the changed
 * switch.
 */
package com.meltetec.study.ui

import android.content.Context
import android.content.Intent
import android.widget.CompoundButton
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.SwitchCompat
import com.meltetec.study.R
import com.meltetec.study.base.BaseNoInitDataActivity
import com.meltetec.study.util.AppConfigUtils

class PlaySettingActivity : BaseNoInitDataActivity(), CompoundButton.OnCheckedChangeListener {
    companion object {
        fun launchActivity(context: Context) {
            val intent = Intent(context, PlaySettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    @LayoutRes
    override fun getViewRes(): Int {
        return 2131427396
    }

    /**
     * Lazy, so findViewById runs on first use in initView rather than when the activity is
     * constructed.
     */
    private val _floatSwitch by lazy {
        findViewById<SwitchCompat>(R.id.float_switch)
    }
    private val _playBackgroundSwitch by lazy {
        findViewById<SwitchCompat>(R.id.play_background_switch)
    }

    override fun initView() {
        titleBar.setTitle(resources.getString(2131755354))
        _floatSwitch.setOnCheckedChangeListener(this)
        _playBackgroundSwitch.setOnCheckedChangeListener(this)

        _floatSwitch.isChecked = AppConfigUtils.getLiveFloatConfig(this)
        _playBackgroundSwitch.isChecked = AppConfigUtils.getBackgroudPlayConfig(this)
    }

    /**
     * Each switch id maps to its own save call, and any other id is ignored.
     */
    override fun onCheckedChanged(button: CompoundButton?, isOn: Boolean) {
        val id = button?.id
        if (id == R.id.float_switch) {
            AppConfigUtils.saveLiveFloatConfig(this, isOn)
        } else if (id == R.id.play_background_switch) {
            AppConfigUtils.saveBackgroudPlayConfig(this, isOn)
        }
    }
}
