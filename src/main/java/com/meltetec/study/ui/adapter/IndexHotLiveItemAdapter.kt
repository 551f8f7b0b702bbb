/*
 * Shows a list of live-course entries in a RecyclerView, one row per LiveItemEntity. The
 * constructor copies the given list into a private list that every lookup reads, so later changes
 * to the caller's list do not reach the adapter. Each bind fills the title, image, teacher fields
 * and viewer count. It then resets the reminder and gift views and sets them, with the time text,
 * from the item's status and noticeStatus codes. Tapping a row opens LiveDetailsActivity with that
 * item's id.
 */
package com.meltetec.study.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.DateUtils
import com.meltetec.study.R
import com.meltetec.study.entity.index.LiveItemEntity
import com.meltetec.study.ui.live.LiveDetailsActivity
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 热门直播适配器
 */
class IndexHotLiveItemAdapter(private val context: Context, list: MutableList<LiveItemEntity>?) : RecyclerView.Adapter<IndexHotLiveItemAdapter.ItemHolder>() {
	/**
	 * Adapter-owned copy: getItemCount, binding and row clicks all index into this list.
	 */
	private val items: MutableList<LiveItemEntity> = mutableListOf()
	
	init {
		items.clear()
		// A null list leaves the adapter empty rather than failing.
		list?.let { items.addAll(it) }
	}
	
	private val remindDrawable: Drawable? by lazy {
		ContextCompat.getDrawable(context, R.mipmap.live_icon_push_select)
	}
	private val noRemindDrawable: Drawable? by lazy {
		ContextCompat.getDrawable(context, R.mipmap.live_icon_push)
	}
	
	/**
	 * Reading the lazy drawables here loads them up front. Bounds are set because
	 * setCompoundDrawables draws nothing for a drawable without bounds.
	 */
	init {
		noRemindDrawable?.let { it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
		remindDrawable?.let { it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
	}
	
	inner class ItemHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
		val roundIv = itemView.findViewById<RoundedImageView>(R.id.iv_course_item_img)
		val titleTv = itemView.findViewById<TextView>(R.id.tv_course_item_title)
		val lecturerTv = itemView.findViewById<TextView>(R.id.tv_course_item_desc)
		val desTv = itemView.findViewById<TextView>(R.id.tv_course_item_teacher)
		val timeTv = itemView.findViewById<TextView>(R.id.tv_course_item_time)
		val remindTv = itemView.findViewById<TextView>(R.id.tv_course_remind_icon)
		
		//直播中人数
		val hotNumTv = itemView.findViewById<TextView>(R.id.tv_course_hot_num)
		val liveGift = itemView.findViewById<ImageView>(R.id.iv_course_live_gift)
		
		init {
			itemView.setOnClickListener {
				// The holder may be unbound or being removed, in which case there is no item to
				// open.
				if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
				LiveDetailsActivity.startLiveDetailsActivity(context, "${items[adapterPosition].id}")
			}
		}
		
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
		val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_layout_live_item, parent, false)
		return ItemHolder(inflate)
	}
	
	override fun getItemCount(): Int = items.size
	
	@SuppressLint("SetTextI18n")
	override fun onBindViewHolder(holder: ItemHolder, position: Int) {
		val item = items[position]
		holder.apply {
			//标题
			if (TextUtils.isEmpty(item.name)) {
				titleTv.text = ""
			} else {
				titleTv.text = item.name
			}
			
			//图片
			GlideImageLoader.getInstance().loadImage(context, item.img, roundIv)
			//讲师
			if (!TextUtils.isEmpty(item.teacherName)) {
				lecturerTv.text = item.teacherName
			} else {
				lecturerTv.text = ""
			}
			//描述
			if (!TextUtils.isEmpty(item.teacherTitle)) {
				desTv.text = item.teacherTitle
			} else {
				desTv.text = ""
			}
			//热度数字
			hotNumTv.text = TextFormatter.formatOnlineNum(item.view)
			
			// Holders are reused, so the drawables and visibility left by a previously bound item
			// are cleared before the status branches set them again.
			remindTv.setCompoundDrawables(null, null, null, null)
			
			//礼物特效
			liveGift.gone()
			remindTv.gone()
			
			when (item.status) {
				1 -> {
					timeTv.setTextColor(ContextCompat.getColor(context, R.color.colorTextLight))
					// startTime is treated as seconds and scaled to milliseconds, so 90 becomes
					// 90000, and the Long factor keeps the product from overflowing Int.
					val remindTime = DateUtils.getLiveRemindTime(item.startTime * 1000L)
					timeTv.text = remindTime
					
					// Any noticeStatus other than 1 or 2 leaves the reminder label hidden.
					when (item.noticeStatus) {
						1 -> {
							//未提醒
							remindTv.visible()
							remindTv.text = "开播提醒"
							remindTv.setTextColor(ContextCompat.getColor(context, R.color.colorOverseasEduColor))
							remindTv.setCompoundDrawables(noRemindDrawable, null, null, null)
						}
						2 -> {
							//已提醒
							remindTv.visible()
							remindTv.text = "已开提醒"
							remindTv.setTextColor(ContextCompat.getColor(context, R.color.colorTextGray))
							remindTv.setCompoundDrawables(remindDrawable, null, null, null)
						}
					}
				}
				// Statuses 2 and 3 are both shown as live, with the animated gift effect made
				// visible.
				2, 3 -> {
					//直播中
					timeTv.text = "直播中"
					timeTv.setTextColor(ContextCompat.getColor(context, R.color.colorOverseasEduColor))
					liveGift.visible()
					GlideImageLoader.getInstance().loadGif(context, R.drawable.live_bg_red_special_effects, liveGift)
				}
				4 -> {
					//结束直播
					timeTv.setTextColor(ContextCompat.getColor(context, R.color.colorTextReds))
					timeTv.text = "已结束"
				}
				// Status 5 shows as ended with a replay label, and the label's icon stays empty
				// from the reset above.
				5 -> {
					timeTv.text = "已结束"
					remindTv.visible()
					remindTv.text = "可回放"
					timeTv.setTextColor(ContextCompat.getColor(context, R.color.colorTextReds))
					remindTv.setTextColor(ContextCompat.getColor(context, R.color.colorOverseasEduColor))
				}
			}
		}
	}
}
