/*
 * Lists nearby users as profile rows, each with an avatar, a nickname narrowed to leave room for
 * status flags, and a button that either follows the user or opens a chat. Tapping a row records
 * the user's uid in selectItemIds, rebinds the row in the visited colours, and opens that user's
 * home page. Following is left to the caller through focusMethod with the row position. Paddings,
 * nickname width and flag spacing become pixels once, when the adapter is built, and all holders
 * share them.
 */
package com.meltetec.study.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.meltetec.study.R
import com.meltetec.study.binding.ProfileItemBinding
import com.meltetec.study.entity.samecity.SameCityEntity
import com.meltetec.study.ui.chat.ChatActivity
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.lorsavan.support.util.DensityUtils

class SameCityAdapter(
    var context: Context, var data: List<SameCityEntity>,
    var focusMethod: (position: Int) -> Unit
) :
    RecyclerView.Adapter<SameCityAdapter.SameCityViewHolder>() {
    /**
     * Uids of rows the user has tapped. A repeated tap adds the same uid again, and the
     * firstOrNull lookups still count it as one hit.
     */
    var selectItemIds = mutableListOf<Int>()
    private val horizontalPadding = DensityUtils.dip2px(context, 16f)
    private val firstTopPadding = DensityUtils.dip2px(context, 10f)
    private val innerVerticalPadding = DensityUtils.dip2px(context, 12f)
    private val lastBottomPadding = DensityUtils.dip2px(context, 25f)
    private val flagIconSpacing = DensityUtils.dip2px(context, 17f)
    /**
     * Screen width minus 160 dp. If 160 dp comes to 480 px, a 1080 px wide screen gives 600 px
     * before flags are taken off.
     */
    private var maxNicknameWidth = (DensityUtils.getWidthInPx(context) -
            DensityUtils.dip2px(context, 160f)).toFloat()
    /**
     * Shared by all holders and reset at the start of each initData, so it only holds the flags of
     * the row being bound.
     */
    private var flagsWidth = 0f//旗子占用宽度

    override fun getItemCount() = data.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SameCityViewHolder, position: Int) {
        holder.initData(data[position])
    }

    override fun onBindViewHolder(
        holder: SameCityViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNullOrEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Any payload, whatever its content, goes to updateItem, which only sets the
            // background from selectItemIds.
            holder.updateItem(data[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SameCityViewHolder {
        return SameCityViewHolder(
            ProfileItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    inner class SameCityViewHolder(private val binding: ProfileItemBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {
        init {
            binding.root.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                selectItemIds.add(data[bindingAdapterPosition].uid)
                // No payload is passed here, so the row goes through the full initData and picks
                // up the visited text colours.
                notifyItemChanged(bindingAdapterPosition)
                PersonHomePageActivity.startThis(context, data[bindingAdapterPosition].uid)
            }
            binding.nicknameText.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = data[bindingAdapterPosition]
                // An isSubscribe of 0 hands following to the caller through focusMethod; any other
                // value opens a chat with this user.
                if (item.isSubscribe == 0) {
                    focusMethod(bindingAdapterPosition)
                } else {
                    ChatActivity.launchActivity(context, 0, item.uid, item.nickname)
                }
            }
        }

        @SuppressLint("SetTextI18n")
        fun initData(item: SameCityEntity) {
            GlideImageLoader.getInstance()
                .loadImage(context, item.avatarUrl, binding.iconIv)
            binding.titleText.text = item.description
            if (item.totalWorksNum > 0) {
                binding.workFlagTv.visible()
                binding.workFlagTv.text = "${item.totalWorksNum} 个作品"
            } else {
                binding.workFlagTv.gone()
            }
            //计算旗子占用宽度
            flagsWidth = 0f
            if (item.vipMark) {
                flagsWidth += flagIconSpacing
                binding.vipFlagIv.visible()
            } else {
                binding.vipFlagIv.gone()
            }
            if (item.idMark) {
                flagsWidth += flagIconSpacing
                binding.idFlagIv.visible()
            } else {
                binding.idFlagIv.gone()
            }
            binding.tagOneText.text = item.nickname
            // The button names what its tap does: follow, or chat with someone already followed.
            binding.nicknameText.text = if (item.isSubscribe == 0) "关注" else "聊天"
            // Each shown flag takes 17 dp from the nickname's width. If 17 dp is 51 px, both flags
            // on the 600 px example leave 600 - 102 = 498 px.
            binding.tagOneText.maxWidth = (maxNicknameWidth - flagsWidth).toInt()
            if (item.isNewWorks) {
                binding.tvNews.visible()
            } else {
                binding.tvNews.gone()
            }
            if (item.recentLogin == 1) {
                binding.tvRecentLogin.visible()
            } else {
                binding.tvRecentLogin.gone()
            }
            //背景是否已经被点击
            val isSelect = selectItemIds.firstOrNull { it == item.uid }
            binding.tagOneText.setTextColor(
                if (isSelect != null)
                    ContextCompat.getColor(context, R.color.c_mine_sub_text_color)
                else
                    ContextCompat.getColor(context, R.color.c_mine_black_text_color)
            )
            binding.titleText.setTextColor(
                if (isSelect != null)
                    ContextCompat.getColor(context, R.color.c_sub_color)
                else
                    ContextCompat.getColor(context, R.color.c_mine_black_text_color)
            )
            binding.workFlagTv.setTextColor(
                if (isSelect != null)
                    ContextCompat.getColor(context, R.color.c_sub_color)
                else
                    ContextCompat.getColor(context, R.color.c_mine_title_text_color)
            )
            // The last-position branch is checked first, so a one-row list gets the larger bottom
            // padding and not the first-row top padding.
            when (bindingAdapterPosition) {
                data.size - 1 -> binding.itemContainer.setPadding(
                    horizontalPadding, innerVerticalPadding,
                    horizontalPadding, lastBottomPadding
                )
                0 -> binding.itemContainer.setPadding(
                    horizontalPadding, firstTopPadding,
                    horizontalPadding, innerVerticalPadding
                )
                else -> binding.itemContainer.setPadding(
                    horizontalPadding, innerVerticalPadding,
                    horizontalPadding, innerVerticalPadding
                )
            }
        }

        /**
         * Changes only the background; text colours stay as initData set them.
         */
        fun updateItem(item: SameCityEntity) {
            val isSelect = selectItemIds.firstOrNull { it == item.uid }
            binding.itemContainer.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    if (isSelect != null) R.color.c_item_select_color else android.R.color.white
                )
            )
        }
    }
}
