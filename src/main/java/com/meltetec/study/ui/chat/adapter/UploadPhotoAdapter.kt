/*
 * Shows the picked images as square cells. A trailing add cell is included while fewer than
 * selectMax images exist. getItemCount and getItemViewType together place the add cell at position
 * data.size. setData then either wires that cell to addPicClickListener, or loads the image and
 * toggles the delete button and loading overlay by status. Taps on a cell or its delete button
 * report the layout position to itemClickListener. remove() drops an image and brings the add cell
 * back once the count falls below selectMax.
 */
package com.meltetec.study.ui.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.binding.ItemImageBinding
import com.meltetec.study.entity.chat.UploadImageBean
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

class UploadPhotoAdapter(
    var context: Context,
    var selectMax: Int,
    data: MutableList<UploadImageBean>
) :
    RecyclerView.Adapter<UploadPhotoAdapter.ViewHolder?>() {
    /**
     * 点击添加图片的回调
     */
    private var addPicClickListener: AddPicClickListener? = null
    /**
     * Receives positions for whole-cell taps and delete taps. While it is null, those taps do
     * nothing.
     */
    private var itemClickListener: ItemClickListener? = null

    /**
     * The list that remove() mutates in place. Assigning through list replaces it and redraws
     * every cell.
     */
    var data: MutableList<UploadImageBean> = data
    private val viewTypeItem = 2
    private val viewTypeAdd = 1
    var list: MutableList<UploadImageBean>
        get() = data
        set(list) {
            data = list
            notifyDataSetChanged()
        }

    /**
     * Only the index equal to data.size counts as the add position, and getItemCount includes that
     * index only below selectMax.
     */
    private fun isAddPosition(index: Int): Boolean {
        return index == data.size
    }

    override fun getItemCount(): Int {
        // Example with selectMax 3: two images give 3 cells with the add cell last, while three
        // images give 3 cells and no add cell.
        return if (data.size < selectMax) data.size + 1 else data.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isAddPosition(position)) viewTypeAdd else viewTypeItem
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(data, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = ItemImageBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(itemBinding)
    }

    fun setAddPicClickListener(listener: AddPicClickListener) {
        addPicClickListener = listener
    }

    fun setItemClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    inner class ViewHolder(var itemBinding: ItemImageBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        init {
            itemBinding.root.clickWithTrigger {
                // A holder that is detached or pending removal has NO_POSITION, so its tap is
                // dropped rather than sent as -1.
                if (layoutPosition == RecyclerView.NO_POSITION) return@clickWithTrigger
                itemClickListener?.onItemClick(layoutPosition)
            }
            DisplayUtils.expendTouchArea(
                itemBinding.btnDelete,
                10
            )
            itemBinding.btnDelete.clickWithTrigger {
                if (layoutPosition == RecyclerView.NO_POSITION) return@clickWithTrigger
                itemClickListener?.deleteClick(layoutPosition)
            }
            // Cell size is fixed once per holder from selectMax, so changing selectMax later does
            // not resize existing holders.
            val widthHeight: Int
            if (selectMax > 2) { //可选数量大于2时按屏幕宽度三等分
                val screenWidth = DisplayUtils.getScreenWidth(context)
                // The 54dp is subtracted before splitting into three. If dp2px(54f) gives 162 on a
                // 1080-pixel-wide screen, each cell is (1080 - 162) / 3 = 306 pixels square.
                widthHeight = (screenWidth - DisplayUtils.dp2px(context, 48f + 6f)) / 3
            } else {
                widthHeight = context.resources.getDimensionPixelSize(R.dimen.item_pic_width)
            }
            itemBinding.contentFrame.layoutParams.width = widthHeight
            itemBinding.contentFrame.layoutParams.height = widthHeight
        }

        fun setData(data: List<UploadImageBean>, position: Int) {
            // The view type is derived from the position again, so a holder can switch between add
            // cell and image cell across binds.
            val viewType = getItemViewType(position)
            if (viewType == viewTypeAdd) {
                gone(itemBinding.btnDelete)
                itemBinding.btnAddImage.setImageResource(R.mipmap.icon_upload_image_receive)
                itemBinding.btnAddImage.setBackgroundResource(R.color.gray_F0F2F5_light)
                // The add-cell click listener is set on every bind that lands on the add position.
                itemBinding.btnAddImage.setOnClickListener {
                    this@UploadPhotoAdapter.addPicClickListener?.onAddPicClick()
                }
            } else {
                val uploadImageBean = data[position]
                // The image is loaded with 3dp rounded corners, and only when the image value is
                // non-empty.
                if (!TextFormatter.isEmpty(uploadImageBean.image)) {
                    GlideImageLoader.getInstance().loadRoundCenterCropImage(
                        MApplication.appContext, uploadImageBean.image,
                        DisplayUtils.dp2px(MApplication.appContext, 3f),
                        itemBinding.btnAddImage,
                        R.mipmap.btn_img_loading,
                        R.mipmap.icon_picture_broadcast,
                        R.mipmap.icon_picture_broadcast
                    )
                    itemBinding.btnAddImage.setBackgroundResource(R.mipmap.bg_upload_image)
                }
                // Status 1 shows the loading overlay and hides delete. Status 2 shows delete. Any
                // other status shows delete and replaces the picture with the placeholder icon.
                if (uploadImageBean.status == 1) {
                    gone(itemBinding.btnDelete)
                    visible(itemBinding.flLayoutLoading)
                } else if (uploadImageBean.status == 2) {
                    visible(itemBinding.btnDelete)
                    gone(itemBinding.flLayoutLoading)
                } else {
                    visible(itemBinding.btnDelete)
                    gone(itemBinding.flLayoutLoading)
                    itemBinding.btnAddImage.setImageResource(R.mipmap.icon_picture_broadcast)
                }
            }
        }
    }

    fun remove(position: Int) {
        // Positions at or past data.size, such as the add cell, are ignored. Going below selectMax
        // brings the add cell back after the last image.
        if (data.isNotEmpty() && position < data.size) {
            // notifyItemRemoved keeps the later cells' animation in step with the list shift.
            data.removeAt(position)
            notifyItemRemoved(position)
            // Example with selectMax 9: nine images have no add cell. Removing one leaves 8, which
            // equals 9 - 1, so a cell is inserted at index 8 for the add button.
            if (data.size == selectMax - 1) notifyItemInserted(data.size)
        }
    }

    /**
     * Both callbacks receive the adapter position of the tapped cell, which can be the add cell's
     * position for onItemClick.
     */
    interface ItemClickListener {
        fun onItemClick(position: Int)
        fun deleteClick(position: Int)
    }

    interface AddPicClickListener {
        fun onAddPicClick()
    }
}
