/*
 * Bottom sheet for picking a province and city from a linkage wheel. prepareView starts loading
 * the bundled address JSON with this dialog as the callback and shows the wheel in a loading
 * state. onAddressReceived then fills the wheel and applies the stored defaults. Confirm reads the
 * current item of each of the three wheels and hands them to the registered listener, and both
 * buttons dismiss the sheet.
 */
package com.meltetec.study.widget.dialog

import android.view.View
import com.lorsavan.support.util.TextFormatter
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressLoadListener
import com.github.gzuliyujiang.wheelpicker.contract.OnLinkagePickedListener
import com.github.gzuliyujiang.wheelpicker.impl.AssetAddressLoader
import com.github.gzuliyujiang.wheelpicker.utility.AddressJsonParser
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.github.gzuliyujiang.wheelpicker.widget.LinkageWheelLayout
import com.meltetec.study.R
import com.meltetec.study.binding.FramedTitleBinding

class HrAddressWheelDialog(
  var title: String = "城市选择"
) : BaseBottomSheetDialog<FramedTitleBinding>(FramedTitleBinding::inflate), OnAddressLoadListener {

  private var defaultProvince: String = "江苏省"
  private var defaultCity: String = "南京市"

  private var wheelLayout: LinkageWheelLayout? = null

  private var listener: OnLinkagePickedListener? = null

  fun setOnLinkagePickedListener(listener: OnLinkagePickedListener?) {
    this.listener = listener
  }

  /**
   * Defaults are read only in onAddressReceived, so values set after the data has arrived do not
   * move the wheels.
   */
  fun setDefaultValue(
    province: String,
    city: String
  ) {
    defaultProvince = province
    defaultCity = city
  }

  override fun prepareView() {
    super.prepareView()
    // Loads the province/city data from the bundled asset
    val addressLoader = context?.let { AssetAddressLoader(it, "address.json") }
    // Maps the JSON's field names onto the parser: provinces and cities both use "id" and "name",
    // and a province's cities sit under "city_list".
    val builder = AddressJsonParser.Builder()
      .provinceCodeField("id")
      .provinceNameField("name")
      .provinceChildField("city_list")
      .cityCodeField("id")
      .cityNameField("name")
    addressLoader?.loadJson(this, builder.build())

    wheelLayout = LinkageWheelLayout(activity)
    wheelLayout?.showLoading()
    wheelLayout?.setStyle(R.style.Gray2Line)
    binding.actionText.text = title
    binding.frame.addView(wheelLayout)
    binding.titleText.setOnClickListener { onCancelClick(it) }
    binding.subtitleText.setOnClickListener { onConfirmClick(it) }
  }

  private fun onCancelClick(view: View) {
    dismiss()
  }

  private fun onConfirmClick(view: View) {
    val firstWheelView = wheelLayout?.firstWheelView
    // Nullable casts let an empty wheel pass null through, so any of the three entities may reach
    // the listener as null.
    val provinceEntity = firstWheelView?.currentItem as ProvinceEntity?
    val middleWheelView = wheelLayout?.secondWheelView
    val cityEntity = middleWheelView?.currentItem as CityEntity?
    val lastWheelView = wheelLayout?.thirdWheelView
    val countyEntity = lastWheelView?.currentItem as CountyEntity?
    listener?.onLinkagePicked(provinceEntity, cityEntity, countyEntity)
    dismiss()
  }

  override fun onAddressReceived(data: MutableList<ProvinceEntity>) {
    wheelLayout?.hideLoading()
    wheelLayout?.setData(com.github.gzuliyujiang.wheelpicker.impl.AddressProvider(data, 1))
    // Defaults are applied only when both province and city are non-empty; the county is passed as
    // an empty string.
    if (!(TextFormatter.isEmpty(defaultProvince) || TextFormatter.isEmpty(defaultCity))) {
      wheelLayout?.setDefaultValue(defaultProvince, defaultCity, "")
    }
  }
}
