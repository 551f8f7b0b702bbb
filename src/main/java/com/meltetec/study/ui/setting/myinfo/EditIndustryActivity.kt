/*
 * Shows an industry-experience form for the user. It loads the current record and the option lists
 * from the server, lets the user change each field through picker dialogs or the company text box,
 * and sends the changes back. Each setter writes a backing field and its label, then calls
 * updateEditState. That method compares every field with the loaded Industry record and sets the
 * editing flag, which gates both saving and the unsaved-changes prompt on back. A save that
 * returns flagged words stores them app-wide and re-marks the company text instead of closing the
 * screen.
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
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.FormBinding3
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.user.EditIndustryBean
import com.meltetec.study.entity.user.Industry
import com.meltetec.study.entity.user.SaveInfoResultBean
import com.meltetec.study.entity.user.SingleWheelBean
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.widget.dialog.HrAddressWheelDialog
import com.meltetec.study.widget.dialog.HrNumberWheelDialog
import com.meltetec.study.widget.dialog.HrSelectSheetDialog
import com.meltetec.study.widget.dialog.HrSingleWheelDialog
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Calendar

class EditIndustryActivity : BaseBindingActivity<FormBinding3>(FormBinding3::inflate) {
    companion object {
        /**
         * Starts the screen with no extras; with a null context the safe call means nothing is
         * started.
         */
        fun launchActivity(context: Context?) {
            val intent = Intent(context, EditIndustryActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * The record as loaded from the server. It stays null until loadEditIndustry succeeds, and
     * while it is null updateEditState does nothing, so editing stays false.
     */
    private var industry: Industry? = null
    /**
     * These option lists are filled by applyEditIndustry. While one is null or empty, the matching
     * show dialog method returns without opening anything.
     */
    private var moduleList: List<SingleWheelBean>? = null
    private var occupationList: List<SingleWheelBean>? = null
    private var scaleList: List<SingleWheelBean>? = null
    private var typeList: List<SingleWheelBean>? = null

    /**
     * 0 is what a missing server value becomes in applyEditIndustry.
     */
    private var companyScale = 0                            //公司规模
    private var companyType = 0                             //公司类型
    private var workYear = 0                                //工作起始年
    /**
     * The selected options are replaced only when a non-empty name is set, so a picker opens on
     * the last named choice.
     */
    private var selectedOccupation: SingleWheelBean? = null //在职职位
    private var selectedScale: SingleWheelBean? = null      //公司规模选项
    private var selectedType: SingleWheelBean? = null       //公司类型选项
    /**
     * True while any field differs from the loaded record. saveIndustry and confirmExit both check
     * it.
     */
    private var editing = false
    private var module = ""                                 //负责模块
    /**
     * Holds the occupation name, not its code. The code only lives in selectedOccupation, and the
     * name is what gets saved and compared.
     */
    private var occupation = ""                             //在职职位
    private var company = ""                                //公司名称
    private var districtId = ""                             //工作城市id
    private var province = ""                               //工作省份
    private var city = ""                                   //工作城市

    private val sensitiveWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val sensitiveWords = (application as MApplication).sensitiveWords
            if (sensitiveWords.isNotEmpty()) {
                // The marks are set on the text in place, so the cursor and the input method's
                // composing text stay, and no text change re-enters afterTextChanged.
                TextFormatter.markSensitiveWords(s, (application as MApplication).sensitiveWords)
            }
            // Keeps company in step with typing, trimmed, so leading or trailing spaces alone
            // count as no change in updateEditState.
            company = binding.inputTxt.text.trim().toString()
            updateEditState()
        }
    }

    private fun loadEditIndustry() {
        ApiClient2.getEditIndustry(object : RequestListener<ResultBean<EditIndustryBean>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(msg: String?) {
                ToastHelper.showText(msg)
            }

            override fun onSuccess(bean: ResultBean<EditIndustryBean>?) {
                // Only a true result with data is applied. A false result is dropped without a
                // message, unlike a failed save.
                if (bean!!.isResult) {
                    bean.data?.let {
                        applyEditIndustry(it)
                    }
                }
            }
        })
    }

    private fun saveIndustry() {
        // With nothing changed the save button does nothing, though it is still clickable.
        if (!editing) return
        // Re-reads the trimmed text so the value sent matches the box as it is now.
        company = binding.inputTxt.text.trim().toString()
        ApiClient2.saveEditIndustry(
            module,
            occupation,
            company,
            companyScale,
            companyType,
            workYear,
            districtId,
            object : RequestListener<ResultBean<SaveInfoResultBean>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onFailure(msg: String?) {
                    ToastHelper.showText(msg)
                }

                override fun onSuccess(bean: ResultBean<SaveInfoResultBean>?) {
                    // A false result shows the server message and leaves the form open for another
                    // try.
                    if (bean?.isResult!!) {
                        handleSaveResult(bean.data)
                    } else {
                        ToastHelper.showText(bean.msg)
                    }
                }
            })
    }

    private fun setEditing(isEditing: Boolean) {
        editing = isEditing
        // Only the button color changes here; saveIndustry itself checks editing.
        binding.mTitleBar.setRightButton(if (editing) R.color.blue_29a1f7 else R.color.text_8029A1F7)
    }

    private fun setCompanyScale(code: Int, name: String) {
        companyScale = code
        binding.moduleName0.text = name
        // A blank name keeps the previous selectedScale, so the picker's default does not reset.
        if (!TextFormatter.isEmpty(name)) {
            selectedScale = SingleWheelBean(code, name)
        }
        updateEditState()
    }

    private fun setCompanyType(code: Int, name: String) {
        companyType = code
        binding.moduleName1.text = name
        if (!TextFormatter.isEmpty(name)) {
            selectedType = SingleWheelBean(code, name)
        }
        updateEditState()
    }

    private fun setCompany(value: String) {
        company = value
        binding.inputTxt.setText(value)
        updateEditState()
    }

    private fun setModule(code: String, name: String) {
        module = code
        binding.moduleName2.text = name
        updateEditState()
    }

    private fun applyEditIndustry(bean: EditIndustryBean) {
        // industry is assigned before the setters, so each setter's updateEditState compares
        // against it. For example, right after setModule the occupation is still "", so editing
        // turns true; it is re-checked after each later setter, and setAddress makes the last
        // check.
        bean.data?.run {
            industry = bean.data
            setModule(module ?: "", moduleStr ?: "")
            // Inside run these names are the record's properties. The occupation name is passed,
            // with occupationId kept only for the selection.
            setOccupation(occupationId, occupation ?: "")
            // setText also fires sensitiveWatcher, which marks words and re-reads company.
            setCompany(company ?: "")
            setCompanyScale(companyScale ?: 0, companyScaleStr ?: "")
            setCompanyType(companyType ?: 0, companyTypeStr ?: "")
            setWorkYear(workyear ?: 0)
            val province = provinceStr ?: ""
            val city = cityStr ?: ""
            val districtId = districtid ?: ""
            setAddress(province, city, districtId)
        }
        bean.moduleList?.run {
            moduleList = bean.moduleList
        }
        bean.strOccu?.run {
            occupationList = bean.strOccu
        }
        bean.strScales?.run {
            scaleList = bean.strScales
        }
        bean.companyType?.run {
            typeList = bean.companyType
        }
    }

    private fun setOccupation(code: Int, name: String) {
        occupation = name
        binding.moduleName3.text = name
        if (!TextFormatter.isEmpty(name)) {
            selectedOccupation = SingleWheelBean(code, name)
        }
        updateEditState()
    }

    override fun initData() {
        super.initData()
        loadEditIndustry()
    }

    override fun initView() {
        super.initView()
        binding.mTitleBar.setLeftButton(2131689734) {
            onBackPressed()
        }
        binding.mTitleBar.setTitle("添加行业经历")
        // The button is always wired to saveIndustry, whatever the editing state.
        binding.mTitleBar.setRightButton("保存"){
            saveIndustry()
        }
        bindListeners()
    }

    private fun bindListeners() {
        binding.defIem3.setOnClickListener {
            showModuleDialog()
        }
        binding.inputTxt.addTextChangedListener(sensitiveWatcher)
        binding.defIem2.setOnClickListener {
            showOccupationDialog()
        }
        binding.defIem0.setOnClickListener {
            showScaleDialog()
        }
        binding.defIem1.setOnClickListener {
            showTypeDialog()
        }
        binding.defIem5.setOnClickListener {
            showYearDialog()
        }
        binding.defIem4.setOnClickListener {
            showAddressDialog()
        }
    }

    private fun handleSaveResult(bean: SaveInfoResultBean?) {
        bean?.run {
            ToastHelper.showText(msg)
            // Flagged words mean the server rejected the text, so the form stays open.
            if (!badwords.isNullOrEmpty()) {
                if (!TextFormatter.isEmpty(bean.msg)) {
                    ToastHelper.showRemindSmall(bean.msg)
                }
                // The words are stored in the application, where sensitiveWatcher reads them.
                if (bean.badwords?.isNotEmpty()!!) {
                    (application as MApplication).saveSensitiveWords(bean.badwords)
                }
                // Setting the text to itself re-runs the watcher, so the newly stored words are
                // marked in the current text.
                binding.inputTxt.setText(binding.inputTxt.text)
            } else {
                // With no flagged words the save is treated as done and the screen closes.
                finish()
            }
        }
    }

    /**
     * Back always goes through confirmExit, so unsaved changes prompt before leaving.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    /**
     * Passed to HrSelectSheetDialog as its callback; it receives the picked module code and label.
     */
    private fun setSelectListener(id: String, str: String) {
        LogUtils.d("EditIndustry id:$id   str:$str")
        setModule(id, str)
    }

    private fun setAddress(province: String, city: String, districtId: String) {
        this.province = province
        this.city = city
        this.districtId = districtId
        binding.moduleName4.text = province + city
        updateEditState()
    }

    private fun setWorkYear(year: Int) {
        // A year of 0 or less is ignored: the label keeps its old text and the state is not
        // re-checked.
        if (year <= 0) return
        workYear = year
        val cal = Calendar.getInstance()
        // The label shows years worked, not the year. A start 10 years before the current year
        // displays 10, and a start this year displays 0.
        val age = cal[Calendar.YEAR] - year
        binding.moduleName5.text = age.toString()
        updateEditState()
    }

    private fun showAddressDialog() {
        val dialog = HrAddressWheelDialog("工作城市")
        // Opens on the saved province and city, which are empty strings before a load.
        dialog.setDefaultValue(province, city)
        dialog.setOnLinkagePickedListener { first, second, third ->
            LogUtils.d("EditIndustry province:$first, city:$second, third:$third")
            var provinceName = ""
            var cityName = ""
            var districtId = ""
            // A value that is not the expected entity leaves its name empty. districtId comes from
            // the city's code.
            if (first is ProvinceEntity) {
                provinceName = first.name
            }
            if (second is CityEntity) {
                cityName = second.name
                districtId = second.code
            }
            setAddress(provinceName, cityName, districtId)
        }
        dialog.show(supportFragmentManager, "edit_industry")
    }

    private fun showScaleDialog() {
        // Each picker needs a loaded, non-empty list; without one the tap does nothing.
        if (scaleList.isNullOrEmpty()) return
        val dialog = HrSingleWheelDialog("公司规模", selectedScale, scaleList!!)
        dialog.setOnOptionPickedListener { position, item ->
            LogUtils.d("EditIndustry position:$position item:$item")
            if (item is SingleWheelBean) {
                setCompanyScale(item.code, item.name)
            }
        }
        dialog.show(supportFragmentManager, "edit_industry")
    }

    private fun showTypeDialog() {
        if (typeList.isNullOrEmpty()) return
        val dialog = HrSingleWheelDialog("公司类型", selectedType, typeList!!)
        dialog.setOnOptionPickedListener { position, item ->
            LogUtils.d("EditIndustry position:$position item:$item")
            if (item is SingleWheelBean) {
                setCompanyType(item.code, item.name)
            }
        }
        dialog.show(supportFragmentManager, "edit_industry")
    }

    private fun showOccupationDialog() {
        if (occupationList.isNullOrEmpty()) return
        val dialog = HrSingleWheelDialog("选择行业", selectedOccupation, occupationList!!)
        dialog.setOnOptionPickedListener { position, item ->
            LogUtils.d("EditIndustry position:$position item:$item")
            if (item is SingleWheelBean) {
                setOccupation(item.code, item.name)
            }
        }
        dialog.show(supportFragmentManager, "edit_industry")
    }

    private fun showModuleDialog() {
        if (moduleList.isNullOrEmpty()) return
        // The current module code is passed so the sheet can mark it. The pick comes back through
        // setSelectListener.
        val dialog = HrSelectSheetDialog("负责模块", module, moduleList!!, ::setSelectListener)
        dialog.show(supportFragmentManager, "edit_info")
    }

    private fun showYearDialog() {
        val dialog = HrNumberWheelDialog("选择年份")
        val cal = Calendar.getInstance()
        val curYear = cal[Calendar.YEAR]
        // Years run from 1950 to the current year in steps of 1.
        dialog.setRange(1950, curYear, 1)
        // An unset year (0) opens on the current year.
        dialog.setDefaultValue(if (workYear == 0) curYear else workYear)
        dialog.setOnNumberPickedListener { position, item ->
            LogUtils.d("EditIndustry position:$position, item:$item")
            setWorkYear(item.toInt())
        }
        dialog.show(supportFragmentManager, "edit_industry")
    }

    private fun confirmExit() {
        // With no unsaved change the screen closes at once.
        if (!editing) {
            finish()
            return
        }
        val dialog = TipsAlertDialog()
        dialog.setTitle("确认返回吗?")
        dialog.setMessage("当前修改资料尚未保存，返回后所有修改将不会生效")
        dialog.setNegativeButtonColor(ContextCompat.getColor(this, R.color.text_333333))
        dialog.setNegativeButton("取消") {
            dialog.dismiss()
        }
        // Closes without saving, discarding the changed fields.
        dialog.setPositiveButton("确认返回") {
            finish()
        }
        dialog.show(supportFragmentManager, "edit_info")
    }

    private fun updateEditState() {
        // Before a record loads this does nothing, so loading and the early taps cannot turn
        // editing on.
        industry?.run {
            // Null record values count as "" or 0, so a null field and an empty field compare
            // equal.
            if ((module ?: "") == this@EditIndustryActivity.module &&
                (occupation ?: "") == this@EditIndustryActivity.occupation &&
                (company ?: "") == this@EditIndustryActivity.company &&
                (companyScale ?: 0) == this@EditIndustryActivity.companyScale &&
                (companyType ?: 0) == this@EditIndustryActivity.companyType &&
                (workyear ?: 0) == workYear &&
                (districtid ?: "") == districtId
            ) {
                setEditing(false)
            } else {
                setEditing(true)
            }
        }
    }
}
