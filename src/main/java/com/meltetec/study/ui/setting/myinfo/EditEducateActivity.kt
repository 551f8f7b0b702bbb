/*
 * Edits the user's education record: it loads the stored record and the choice lists from the
 * server, then fills the school and profession inputs and the degree, graduation-year and
 * certificate rows. Text watchers and wheel dialogs both write into the activity's fields and then
 * call updateSaveState, which compares them with savedEducate (or, when no record exists, looks
 * for any filled field) and sets modified. modified decides whether saving sends anything and
 * whether leaving asks for confirmation. A save that returns flagged words keeps the screen open
 * and re-marks the inputs; otherwise the activity finishes.
 */
package com.meltetec.study.ui.setting.myinfo

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.FormBinding2
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.user.EditEducateBean
import com.meltetec.study.entity.user.Educate
import com.meltetec.study.entity.user.SaveInfoResultBean
import com.meltetec.study.entity.user.SingleWheelBean
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.widget.dialog.HrNumberWheelDialog
import com.meltetec.study.widget.dialog.HrSingleWheelDialog
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Calendar

/**
 * 编辑教育经历
 */
class EditEducateActivity : BaseBindingActivity<FormBinding2>(FormBinding2::inflate) {

    /**
     * Baseline copied from the loaded record; it stays null both before loading ends and when the
     * server has no record, so recordLoaded tells those two apart.
     */
    private var savedEducate: Educate? = null
    /**
     * Item the degree wheel opens on; it is not what gets saved, which is degreeCode.
     */
    private var degreeBean: SingleWheelBean? = null
    /**
     * Item the certificate wheel opens on; it stays null until a non-empty certificate name
     * arrives.
     */
    private var certificateBean: SingleWheelBean? = null
    /**
     * Choices from the load response; while null or empty the certificate row does nothing when
     * tapped.
     */
    private var certificateOptions: List<SingleWheelBean>? = null
    private var eduOptions: List<SingleWheelBean>? = null
    private var profession = ""
    private var school = ""
    private var degreeCode = 0
    private var certificateCode = 0
    private var graduateYear = 0
    /**
     * True only while the form differs from the baseline; saveEducate returns at once and
     * confirmExit finishes directly when it is false.
     */
    private var modified = false
    /**
     * Set only by a successful load, so after a failed load updateSaveState changes nothing and
     * modified stays false.
     */
    private var recordLoaded = false

    companion object {
        fun launchActivity(context: Context?) {
            val intent = Intent(context, EditEducateActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * Both the system back key and the title bar arrow land here, so unsaved edits are guarded on
     * either path.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    override fun initData() {
        super.initData()
        createHrLoading()
        showHrLoading()
        // The loading indicator is dismissed in both the success and failure callbacks of this
        // request.
        loadEditEducate()
    }

    override fun initView() {
        super.initView()
        binding.titleBar.setLeftButton(R.drawable.icon_arrow_left) { onBackPressed() }
        binding.titleBar.setTitle("添加教育经历")
        binding.titleBar.setRightButton("保存") { saveEducate() }
        bindListeners()
    }

    private val schoolWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            if ((application as MApplication).sensitiveWords.isNotEmpty()) {
                // The marks are set on the text in place, so the cursor and the input method's
                // composing text stay, and no text change re-enters afterTextChanged.
                TextFormatter.markSensitiveWords(editable, (application as MApplication).sensitiveWords)
            }
            // The value is read from the field, not from editable, and trimmed, so trailing spaces
            // alone never count as a change.
            school = binding.phoneInput.text.trim().toString()
            updateSaveState()
        }
    }
    private val professionWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            if ((application as MApplication).sensitiveWords.isNotEmpty()) {
                // Marked in place, as the school name is.
                TextFormatter.markSensitiveWords(editable, (application as MApplication).sensitiveWords)
            }
            profession = binding.nameInput.text.trim().toString()
            updateSaveState()
        }
    }

    private fun bindListeners() {
        binding.phoneInput.addTextChangedListener(schoolWatcher)
        binding.nameInput.addTextChangedListener(professionWatcher)
        binding.rowOne.setOnClickListener { showEducateDialog() }
        binding.rowTwo.setOnClickListener { showYearDialog() }
        binding.rowThree.setOnClickListener { showCertificateDialog() }
    }

    private fun loadEditEducate() {
        ApiClient2.getEditEducate(object :
            RequestListener<ResultBean<EditEducateBean>?>() {
            override fun onDisposable(d: Disposable) {
                // Kept in mDisposable together with the save request's subscription.
                mDisposable.add(d)
            }

            override fun onFailure(msg: String?) {
                ToastHelper.showText(msg)
                dismissHrLoading()
            }

            override fun onSuccess(result: ResultBean<EditEducateBean>?) {
                dismissHrLoading()
                // isResult is read with !!, so a null result throws here instead of being skipped.
                if (result?.isResult!!) {
                    val educateBean: EditEducateBean? = result?.data
                    if (educateBean != null) {
                        populate(educateBean)
                    }
                }
            }
        })
    }

    private fun populate(bean: EditEducateBean) {
        // Set before the record is checked, so a response without data switches updateSaveState to
        // the no-record rule.
        recordLoaded = true
        bean.data?.let {
            // Assigned before the update calls below, so each of them already compares against
            // this record.
            savedEducate = bean.data
            updateSchool(it.college ?: "")
            updateProfession(it.major ?: "")
            updateCertificate(it.certificate, it.certificateStr ?: "")
            updateDegree(it.degree, it.degreeStr ?: "")
            updateGraduateYear(it.graduateyear)
        }
        bean.certificate?.let { certificateOptions = it }
        bean.strEdu?.let { eduOptions = it }
    }

    private fun updateGraduateYear(year: Int) {
        // Zero or negative years are ignored, so the year label and graduateYear keep their
        // earlier values.
        if (year > 0) {
            graduateYear = year
            binding.hintText.setText(year.toString())
            updateSaveState()
        }
    }

    private fun updateSchool(schoolStr: String) {
        school = schoolStr
        // Once the watcher is attached, setText runs schoolWatcher too, which reassigns school
        // from the trimmed field and calls updateSaveState again.
        binding.phoneInput.setText(schoolStr)
        updateSaveState()
    }

    private fun updateProfession(professionStr: String) {
        profession = professionStr
        binding.nameInput.setText(professionStr)
        updateSaveState()
    }

    private fun updateDegree(code: Int, degreeStr: String) {
        degreeCode = code
        binding.submitText.text = degreeStr
        // An empty name makes the wheel open on the item built from 3 and "本科", while degreeCode
        // still keeps the passed code.
        if (!TextFormatter.isEmpty(degreeStr)) degreeBean = SingleWheelBean(degreeCode, degreeStr)
        else degreeBean = SingleWheelBean(3, "本科")
        updateSaveState()
    }

    private fun updateCertificate(code: Int, certificateStr: String) {
        certificateCode = code
        binding.footerText.text = certificateStr
        // An empty name leaves certificateBean as it was, so the wheel keeps its last
        // preselection.
        if (!TextFormatter.isEmpty(certificateStr)) certificateBean =
            SingleWheelBean(certificateCode, certificateStr)
        updateSaveState()
    }

    private fun showEducateDialog() {
        if (eduOptions == null || eduOptions?.isEmpty()!!) return
        val dialog = HrSingleWheelDialog("教育学历", degreeBean, eduOptions!!)
        dialog.setOnOptionPickedListener { position, item ->
            LogUtils.d("EditIndustry position:$position item:$item")
            (item as? SingleWheelBean)?.let { updateDegree(it.code, it.name.toString()) }
        }
        dialog.show(supportFragmentManager, "edit_industry")
    }

    private fun showYearDialog() {
        val dialog = HrNumberWheelDialog("选择年份")
        val year = Calendar.getInstance()[Calendar.YEAR]
        // Years run from 1950 up to the current year in steps of 1.
        dialog.setRange(1950, year, 1)
        // A graduateYear of 0 means none is set yet, so the wheel opens on the current year.
        dialog.setDefaultValue(if (graduateYear != 0) graduateYear else year)
        dialog.setOnNumberPickedListener { position, number ->
            LogUtils.d("EditIndustry position:$position, item:$number")
            updateGraduateYear(number.toInt())
        }
        dialog.show(supportFragmentManager, "edit_industry")
    }

    private fun showCertificateDialog() {
        if (certificateOptions == null || certificateOptions?.isEmpty()!!) return
        val dialog = HrSingleWheelDialog("职业认证", certificateBean, certificateOptions!!)
        dialog.setOnOptionPickedListener { position, item ->
            LogUtils.d("EditIndustry position:$position item:$item")
            (item as? SingleWheelBean)?.let { updateCertificate(it.code, it.name.toString()) }
        }
        dialog.show(supportFragmentManager, "edit_industry")
    }

    private fun saveEducate() {
        if (!modified) return
        // Read again from the inputs so the values sent match the visible, trimmed text.
        school = binding.phoneInput.text.trim().toString()
        profession = binding.nameInput.text.trim().toString()
        ApiClient2.saveEditEducate(
            certificateCode,
            school,
            profession,
            degreeCode,
            graduateYear,
            object : RequestListener<ResultBean<SaveInfoResultBean?>?>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onFailure(msg: String?) {
                    // A failed request only shows the message; modified stays true, so leaving
                    // still asks for confirmation.
                    ToastHelper.showText(msg)
                }

                override fun onSuccess(result: ResultBean<SaveInfoResultBean?>?) {
                    if (result?.isResult!!) {
                        val saveInfoResultBean = result.data
                        if (saveInfoResultBean != null) {
                            handleSaveResult(saveInfoResultBean)
                        }
                    } else {
                        ToastHelper.showText(result.msg)
                    }
                }
            })
    }

    private fun handleSaveResult(result: SaveInfoResultBean) {
        ToastHelper.showText(result.msg)
        // Flagged words mean the server did not accept the text as entered, so the screen stays
        // open for editing.
        if (!result.badwords.isNullOrEmpty()) {
            if (!TextFormatter.isEmpty(result.msg)) {
                ToastHelper.showRemindSmall(result.msg)
            }
            if (result.badwords!!.isNotEmpty()) {
                (application as MApplication).saveSensitiveWords(result.badwords)
            }
            // Setting each field to its own text runs its watcher again, which marks the newly
            // stored words in the current input.
            binding.phoneInput.setText(binding.phoneInput.text)
            binding.nameInput.setText(binding.nameInput.text)
        } else {
            finish()
        }
    }

    private fun confirmExit() {
        if (!modified) {
            finish()
            return
        }
        val dialog = TipsAlertDialog()
        dialog.setTitle("确认返回吗?")
        dialog.setMessage("当前修改资料尚未保存，返回后所有修改将不会生效")
        dialog.setNegativeButtonColor(ContextCompat.getColor(this, R.color.color_eb7700))
        dialog.setNegativeButton("取消") { dialog.dismiss() }
        dialog.setPositiveButton("确认返回") { finish() }
        dialog.show(supportFragmentManager, "edit_info")
    }

    private fun updateSaveState() {
        // Example: with no record, choosing graduation year 2015 makes graduateYear non-zero, so
        // the button turns active; resetting every field to empty or zero turns it back.
        if (savedEducate == null && recordLoaded) {
            // No record exists yet, so any filled-in field counts as a change.
            updateRightButton(
                certificateCode != 0 || school.isNotEmpty() || profession.isNotEmpty()
                        || degreeCode != 0 || graduateYear != 0
            )
        }
        // Example: with saved college "A", major "B" and year 2018, picking 2019 makes changed
        // true; picking 2018 again makes it false, since every field is compared with the
        // baseline.
        savedEducate?.let {
            val changed = savedEducate!!.certificate != certificateCode
                    || !(savedEducate!!.college?: "" == school
                    )
                    || !(savedEducate!!.major?:"" == profession
                    )
                    || savedEducate!!.degree != degreeCode
                    || savedEducate!!.graduateyear != graduateYear
            updateRightButton(changed)
        }
    }

    private fun updateRightButton(modify: Boolean) {
        modified = modify
        // The save button's color is the only visible sign of modified.
        binding.titleBar.setRightButton(if (modified) R.color.color_0076ff else R.color.color_ccffffff)
    }

}
