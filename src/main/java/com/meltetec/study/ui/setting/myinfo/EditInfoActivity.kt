/*
 * Lets the user edit a profile form. It fetches the current profile and the list of selectable
 * fields from the server, copies them into the form and keeps each edit in activity fields. Every
 * setter and text watcher ends in updateSaveState, which compares those working values with the
 * fetched InfoData and sets editing and the save button's color when anything differs. Pickers,
 * and a child activity for the description, send their values back through the same setters.
 * Saving sends the working values; if the server returns bad words, they are stored on the
 * application and both inputs are marked again instead of the screen closing.
 */
package com.meltetec.study.ui.setting.myinfo

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.FormPageBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.user.EditMyInfoBean
import com.meltetec.study.entity.user.InfoData
import com.meltetec.study.entity.user.SaveInfoResultBean
import com.meltetec.study.entity.user.SingleWheelBean
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.widget.dialog.HrAddressWheelDialog
import com.meltetec.study.widget.dialog.HrDateWheelDialog
import com.meltetec.study.widget.dialog.HrSelectSheetDialog
import com.meltetec.study.widget.dialog.HrSingleWheelDialog
import io.reactivex.rxjava3.disposables.Disposable

class EditInfoActivity : BaseBindingActivity<FormPageBinding>(FormPageBinding::inflate) {
    private val nicknameWatcher = NicknameWatcher()
    private val introductionWatcher = IntroductionWatcher()
    /**
     * Profile as fetched, used as the baseline for change detection; it stays null until loadInfo
     * succeeds.
     */
    private var info: InfoData? = null
    /**
     * Options for the field picker, taken from the same response as info.
     */
    private var goodFieldList: List<SingleWheelBean>? = null
    /**
     * 0 means no gender chosen; 1 and 2 are the two codes offered by showGenderPicker.
     */
    private var gender = 0
    private lateinit var registerForActivity: ActivityResultLauncher<Intent>
    /**
     * Mirrors whether the save button is tinted as enabled; saveInfo and confirmExit both read it.
     */
    private var editing = false
    /**
     * Working copies of the form values that updateSaveState compares against info; nickname and
     * introduction hold trimmed input text.
     */
    private var nickname = ""
    private var introduction = ""
    private var birthday = ""
    private var hometownId = ""
    private var fieldId = ""
    private var description = ""
    /**
     * These names are only used to preselect the hometown wheel; hometownId is the value that is
     * compared and sent.
     */
    private var provinceName = ""
    private var cityName = ""

    override fun initView() {
        super.initView()
        binding.titleBar.setTitle("编辑基本资料")
        initListeners()
        // registerForActivityResult must be called before the activity reaches STARTED, so the
        // launcher is created here and not in the click listener.
        registerResultLauncher()
    }

    override fun initData() {
        super.initData()
        createHrLoading()
        showHrLoading()
        // The loading indicator is dismissed in both callbacks of loadInfo.
        loadInfo()
    }

    override fun onBackPressed() {
        confirmExit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The launcher is lateinit, so this relies on registerResultLauncher having run in
        // initView.
        registerForActivity.unregister()
    }

    private fun updateSaveButton(enable: Boolean) {
        editing = enable
        // Only the color changes; the button still takes clicks, and saveInfo returns early while
        // editing is false.
        val color = if (enable) R.color.orange else R.color.gray999
        binding.titleBar.setRightButton(color)
    }


    /**
     * 动态检查关键词
     */
    private inner class NicknameWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            filterNickname(s.toString())
            // filterNickname has already refreshed nickname from nameInput, so this comparison
            // sees the new text.
            updateSaveState()
        }
    }

    private inner class IntroductionWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            if ((application as MApplication).sensitiveWords.isNotEmpty()) {
                // The marks are set on the text in place, so the cursor and the input method's
                // composing text stay, and no text change re-enters afterTextChanged.
                TextFormatter.markSensitiveWords(s, (application as MApplication).sensitiveWords)
            }
            // The text is trimmed, so typing only a trailing space does not count as an edit: "hi
            // " compares equal to a stored "hi".
            introduction = binding.phoneInput.text.toString().trim()
            updateSaveState()
            updateIntroCount()
        }
    }


    private fun filterNickname(s: String) {
        if ((application as MApplication).sensitiveWords.isNotEmpty()) {
            // Marked in place, as the introduction is.
            TextFormatter.markSensitiveWords(binding.nameInput.text, (application as MApplication).sensitiveWords)
        }
        nickname = binding.nameInput.text.toString().trim()
    }

    private fun bindInfo(bean: EditMyInfoBean) {
        // info is assigned before the setters run, so each setter's updateSaveState compares
        // against the new baseline, and fields filled earlier already match it.
        bean.data?.let {
            info = bean.data
            setNickname(info?.nickname ?: "")
            // The introduction input holds the profile's position value.
            setIntroduction(info?.position ?: "")
            setGender(info?.gender ?: 0)
            setBirthday(info?.birthday ?: "")
            setHometown(
                info?.hProvinceStr ?: "", info?.hCityStr ?: "", info?.hometownId ?: ""
            )
            setField(info?.field ?: "", info?.fieldStr ?: "")
            setDescription(info?.description ?: "")
        }
        // goodField is kept even when data is null.
        bean.goodField?.let {
            goodFieldList = bean.goodField
        }
    }


    private fun initListeners() {
        binding.titleBar.setLeftButton(R.mipmap.icon_back_gray) {
            onBackPressed()
        }
        binding.titleBar.setRightButton("保存") {
            saveInfo()
        }
        binding.nameInput.addTextChangedListener(nicknameWatcher)
        binding.phoneInput.addTextChangedListener(introductionWatcher)
        binding.rowTwo.setOnClickListener {
            val intent = Intent(this, MyEditActivity::class.java)
            // The current description goes to MyEditActivity; the edited text comes back through
            // the launcher from registerResultLauncher.
            intent.putExtra("INFO_INTRODUCTION", description)
            registerForActivity.launch(intent)
        }
        binding.rowFour.setOnClickListener {
            showGenderPicker()
        }
        binding.rowSix.setOnClickListener {
            showHometownPicker()
        }
        binding.rowOne.setOnClickListener {
            showBirthdayPicker()
        }
        binding.rowFive.setOnClickListener {
            showFieldPicker()
        }
    }

    private fun registerResultLauncher() {
        registerForActivity =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) {
                    val intent = result.data
                    intent?.getStringExtra("RESULT_DESCRIPTION_KEY")?.let {
                        setDescription(it)
                    }
                }
            }
    }

    private fun onSaveResult(bean: SaveInfoResultBean?) {
        if (null == bean) {
            return
        }
        ToastHelper.showText(bean.msg)
        // A null or empty badwords list means the save was accepted and the screen closes;
        // otherwise it stays open so the user can change the marked words.
        if (bean.badwords.isNullOrEmpty()) {
            finish()
        } else {
            if (!TextFormatter.isEmpty(bean.msg)) {
                ToastHelper.showRemindSmall(bean.msg)
            }
            if (bean.badwords?.isNotEmpty()!!) {
                (application as MApplication).saveSensitiveWords(bean.badwords)
            }
            // Marks the nickname again against the word list just stored.
            filterNickname(binding.nameInput.text.toString())
            // Setting the same text fires IntroductionWatcher, which marks the introduction with
            // the updated words and refreshes introduction and the counter.
            binding.phoneInput.setText(binding.phoneInput.text)
        }
    }

    private fun setSelectListener(value: String, text: String) {
        // Callback for HrSelectSheetDialog; value is the field id that is sent, text the label
        // shown.
        setField(value, text)
    }

    private fun updateIntroCount() {
        // Counts the stored, trimmed introduction: "hello world" gives 11, which goes into the
        // format string along with the limit 20.
        val count = if (!DisplayUtils.isEmpty(introduction)) {
            introduction.length
        } else {
            0
        }
        binding.valueTwo.text = getString(R.string.format_info_intro, count, 20)
    }

    private fun setNickname(value: String) {
        nickname = value
        // setText fires NicknameWatcher, which marks and re-reads the input, so nickname ends up
        // as the trimmed text.
        binding.nameInput.setText(nickname)
        updateSaveState()
    }

    private fun setIntroduction(value: String) {
        introduction = value
        // setText fires IntroductionWatcher in the same way, which also refreshes the counter.
        binding.phoneInput.setText(introduction)
        updateSaveState()
        updateIntroCount()
    }

    private fun setGender(value: Int) {
        gender = value
        when (gender) {
            1 -> {
                binding.valueThree.text = "男"
            }
            2 -> {
                binding.valueThree.text = "女"
            }
            else -> {
                // Any other code, 0 included, shows the hint.
                binding.valueThree.setHint("请选择性别")
            }
        }
        updateSaveState()
    }

    private fun setBirthday(value: String) {
        birthday = value
        binding.valueOne.text = value
        updateSaveState()
    }

    private fun setHometown(province: String, city: String, value: String) {
        provinceName = province
        cityName = city
        hometownId = value
        // The names are shown joined with no separator, while hometownId holds the city code.
        binding.valueFive.text = (province + city)
        updateSaveState()
    }

    private fun setField(value: String, text: String) {
        fieldId = value
        binding.valueFour.text = text
        updateSaveState()
    }

    private fun setDescription(value: String) {
        description = value
        binding.valueSix.text = value
        updateSaveState()
    }

    private fun showBirthdayPicker() {
        // The wheel starts at 1 January 1990, not at the current birthday.
        val picker = HrDateWheelDialog("设置生日", DateEntity.target(1990, 1, 1))
        // Stored without zero padding: picking 1990, 3, 7 gives "1990-3-7", and it counts as
        // unchanged only if info.birthday uses the same form.
        picker.setOnDatePickedListener { year, month, day ->
            setBirthday("${year}-${month}-${day}")
        }
        picker.show(supportFragmentManager, "edit_info")
    }

    private fun showGenderPicker() {
        val wheelBeanList = arrayListOf(
            SingleWheelBean(1, "男"),
            SingleWheelBean(2, "女")
        )
        // Preselects the current gender, or passes null when gender is neither 1 nor 2.
        val dialog = HrSingleWheelDialog(
            "选择性别", when (gender) {
                1 -> {
                    SingleWheelBean(1, "男")
                }
                2 -> {
                    SingleWheelBean(2, "女")
                }
                else -> {
                    null
                }
            }, wheelBeanList
        )
        dialog.setOnOptionPickedListener { _, item ->
            if (item is SingleWheelBean) {
                // Picked items that are not SingleWheelBean are ignored.
                setGender(item.code)
            }
        }
        dialog.show(supportFragmentManager, "edit_info")
    }

    private fun showFieldPicker() {
        // The dialog opens only once the server has sent a non-empty option list, preselecting the
        // current fieldId.
        goodFieldList?.let {
            if (it.isNotEmpty()) {
                val dialog = HrSelectSheetDialog("擅长领域", fieldId, it, ::setSelectListener)
                dialog.show(supportFragmentManager, "edit_info")
            }
        }
    }

    private fun showHometownPicker() {
        val picker = HrAddressWheelDialog()
        // The wheel is preselected by the current province and city names.
        picker.setDefaultValue(provinceName, cityName)
        picker.setOnLinkagePickedListener { province, city, _ ->
            val provinceStr = if (province is ProvinceEntity) {
                province.name ?: ""
            } else {
                ""
            }
            // A province that is not a ProvinceEntity gives an empty name, and a city that is not
            // a CityEntity gives an empty name and id, so hometownId can become empty.
            val cityBean = city as? CityEntity
            val cityStr = cityBean?.name ?: ""
            val cityId = cityBean?.code ?: ""
            setHometown(provinceStr, cityStr, cityId)
        }
        picker.show(supportFragmentManager, "edit_info")
    }

    private fun confirmExit() {
        // Asks for confirmation only when the form differs from the fetched profile.
        if (editing) {
            val dialog = TipsAlertDialog()
            dialog.setTitle("确认返回吗?")
            dialog.setMessage("当前修改资料尚未保存，返回后所有修改将不会生效")
            dialog.setNegativeButtonColor(ContextCompat.getColor(this, R.color.gray3))
            dialog.setNegativeButton("取消") {
                dialog.dismiss()
            }
            dialog.setPositiveButton("确认返回") {
                // Confirming closes the screen without saving.
                finish()
            }
            dialog.show(supportFragmentManager, "edit_info")
        } else {
            finish()
        }
    }

    private fun updateSaveState() {
        // Before the profile arrives, every setter's call returns here, so editing stays false.
        if (null == info) {
            return
        }
        var enabled = false
        // Any single difference enables saving: a stored nickname "a" against input "ab" turns it
        // on, and when every value matches again it turns off.
        if ((info?.nickname ?: "") != nickname) {
            enabled = true
        } else if ((info?.position ?: "") != introduction) {
            enabled = true
        } else if (info?.gender != gender) {
            enabled = true
        } else if ((info?.birthday ?: "") != birthday) {
            enabled = true
        } else if ((info?.field ?: "") != fieldId) {
            enabled = true
        } else if ((info?.hometownId ?: "") != hometownId) {
            enabled = true
        } else if ((info?.description ?: "") != description) {
            enabled = true
        }
        updateSaveButton(enabled)
    }

    private fun loadInfo() {
        ApiClient2.instance.getEditMyInfo(object :
            RequestListener<ResultBean<EditMyInfoBean>>() {
            override fun onDisposable(d: Disposable) {
                // The subscription is handed to mDisposable.
                mDisposable.add(d)
            }

            override fun onSuccess(bean: ResultBean<EditMyInfoBean>?) {
                dismissHrLoading()
                // bean is asserted non-null; a response with isResult false hides the loader and
                // fills nothing.
                if (bean!!.isResult) {
                    bean.data?.let {
                        bindInfo(it)
                    }
                }
            }

            override fun onFailure(msg: String?) {
                ToastHelper.showText(msg)
                dismissHrLoading()
            }
        })
    }

    /**
     * 保存基本资料
     */
    private fun saveInfo() {
        if (!editing) {
            return
        }
        // Read again from the inputs right before the request is built.
        nickname = binding.nameInput.text.toString().trim()
        introduction = binding.phoneInput.text.toString().trim()
        // hometownId carries the city code chosen in showHometownPicker, and fieldId the id from
        // the field sheet.
        ApiClient2.instance.saveEditMyInfo(
            nickname,
            introduction,
            gender,
            birthday,
            fieldId,
            hometownId,
            object : RequestListener<ResultBean<SaveInfoResultBean>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onSuccess(bean: ResultBean<SaveInfoResultBean>?) {
                    // bean is asserted non-null; when isResult is false only the message is shown
                    // and the form stays open.
                    if (bean?.isResult!!) {
                        onSaveResult(bean.data)
                    } else {
                        ToastHelper.showText(bean.msg)
                    }
                }

                override fun onFailure(msg: String?) {
                    ToastHelper.showText(msg)
                }
            })
    }

    companion object {
        /**
         * With a null context the intent is built but nothing is started.
         */
        fun launchActivity(context: Context?) {
            val intent = Intent(context, EditInfoActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
