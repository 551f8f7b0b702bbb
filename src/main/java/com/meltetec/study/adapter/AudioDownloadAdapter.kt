/*
 * Binds downloaded audio records into course cards in a RecyclerView, showing cover, names, length
 * with an optional play percent, and a download status area chosen from dowanState and isComplete.
 * Row taps either pass the position to click while selecting, or open the player for VIP users.
 * Delete and download taps pass positions to their callbacks. The adapter only reads the shared
 * set of selection keys and dataList, so the caller changes them and then notifies the adapter;
 * setting showSelect rebinds every row.
 */
package com.meltetec.study.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.db.audio.AudioDownloadMusic
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.binding.CourseCardBinding
import com.meltetec.study.ui.audio.AudioPlayActivity
import com.meltetec.study.util.AudioDownloadManager2
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.lorsavan.support.util.DensityUtils
import java.io.File

/**
 * Every callback receives bindingAdapterPosition, an index into dataList, so the caller resolves
 * the item itself.
 */
class AudioDownloadAdapter(
    val context: Context,
    val dataList: List<AudioDownloadMusic>,
    private val set: HashSet<String>,
    val click: (position: Int) -> Unit,
    val delete: (position: Int) -> Unit,
    val downloadClick: (position: Int) -> Unit
) :
    RecyclerView.Adapter<AudioDownloadAdapter.AudioDownloadViewHolder>() {
    /**
     * The selection icon and the delete button are chosen in onBindViewHolder, so changing the
     * mode must rebind all visible rows.
     */
    var showSelect = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Loaded once and bounded to its intrinsic size, because setCompoundDrawables draws with the
     * drawable's own bounds; if the resource resolves to null, no icon is drawn.
     */
    private val pauseDrawable by lazy {
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_recording_red)

        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

        drawable
    }

    private val downloadDrawable by lazy {
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_download_icon)

        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

        drawable
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    override fun onBindViewHolder(holder: AudioDownloadViewHolder, position: Int) {
        val download = dataList[position]

        // These params are changed in place, and holders are recycled, so each branch overwrites
        // topToBottom and bottomToBottom left by the previous item.
        val actionTextLayoutParams = holder.binding.actionText.layoutParams as ConstraintLayout.LayoutParams

        // Re-anchor the duration text and resize the card depending on the item type
        if (download.type == 1) {
            // Type 1 cards are 90dp tall with the duration text below the cover; other types are
            // 70dp with the text pinned to the parent bottom (0 is ConstraintLayout's parent id).
            holder.binding.cardView.layoutParams.height = DensityUtils.dip2px(context, 90f)
            actionTextLayoutParams.topToBottom = R.id.coverIv
            actionTextLayoutParams.startToStart = R.id.priceText
            actionTextLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            actionTextLayoutParams.topMargin = DensityUtils.dip2px(context, 15f)
        } else {
            holder.binding.cardView.layoutParams.height = DensityUtils.dip2px(context, 70f)
            actionTextLayoutParams.startToStart = R.id.priceText
            actionTextLayoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
            actionTextLayoutParams.bottomToBottom = 0
        }

        GlideImageLoader.getInstance().loadImage(context, download.img, holder.binding.coverIv)
        // The length and playPercent are joined by two spaces; a null or empty playPercent shows
        // the length alone.
        holder.binding.actionText.text = if (!TextUtils.isEmpty(download.playPercent)) {
            download.audioLength + "  " + download.playPercent
        } else {
            download.audioLength
        }

        holder.binding.priceText.text = download.audioName
        holder.binding.titleText.text = download.cName

        if (showSelect) {
            holder.binding.selectIv.visible()
            holder.binding.deleteBtn.gone()
            // The selected state is looked up by the key AudioDownloadManager2.getSelectKey builds
            // from audioId and type.
            holder.binding.selectIv.setImageResource(if (set.contains(AudioDownloadManager2.getSelectKey(download.audioId, download.type))) R.drawable.ic_item_selected else R.drawable.ic_item_unselected)
        } else {
            holder.binding.deleteBtn.visible()
            holder.binding.selectIv.gone()
        }

        val localUrl = download.downloadPath
        val dowanState = download.dowanState
        val progress = download.currentProgress
        val fileSize = download.fileSize

        // States are checked in order: 1 or complete hides the status area, 2 is paused, 3 to 5
        // are downloading, other non-zero values depend on the file, and 0 is failed.
        if (dowanState == 1 || download.isComplete()) {
            holder.binding.downloadLayout.gone()
        } else {
            if (dowanState == 2) {
                holder.binding.downloadLayout.visible()
                holder.binding.timeText.text = "已暂停"
                holder.binding.timeText.setCompoundDrawables(null, pauseDrawable, null, null)
            } else if (dowanState == 4 || dowanState == 3 || dowanState == 5) {
                holder.binding.downloadLayout.visible()
                holder.binding.timeText.text = "下载中"
                // The bar fill is progress over fileSize, so 512 of 2048 fills a quarter. If
                // either value is null, the bar keeps whatever a recycled holder last set.
                if (fileSize != null && progress != null) {
                    holder.binding.progressBar.max = fileSize.toInt()
                    holder.binding.progressBar.progress = progress.toInt()
                }
                holder.binding.timeText.setCompoundDrawables(null, downloadDrawable, null, null)
            } else if (dowanState != 0) {
                if (File(localUrl).exists()) {
                    holder.binding.downloadLayout.visible()
                    holder.binding.timeText.text = "等待下载"
                } else {
                    holder.binding.downloadLayout.visible()
                    holder.binding.timeText.text = "下载失败"
                }
                holder.binding.timeText.setCompoundDrawables(null, downloadDrawable, null, null)
            } else {
                holder.binding.downloadLayout.visible()
                holder.binding.timeText.text = "下载失败"
                if (fileSize != null && progress != null) {
                    holder.binding.progressBar.max = fileSize.toInt()
                    holder.binding.progressBar.progress = progress.toInt()
                }
                holder.binding.timeText.setCompoundDrawables(null, downloadDrawable, null, null)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioDownloadViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return AudioDownloadViewHolder(CourseCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }


    /**
     * Inner, so the listeners read the adapter's current showSelect, dataList and context. The
     * listeners are set once and resolve the position only at tap time.
     */
    inner class AudioDownloadViewHolder(val binding: CourseCardBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                if (showSelect) {
                    // NO_POSITION means the row is being removed or awaits layout, so the tap is
                    // dropped.
                    if (bindingAdapterPosition != RecyclerView.NO_POSITION) click(bindingAdapterPosition)
                } else {
                    // getOrNull covers NO_POSITION (-1) and indices past a shrunk list.
                    val download = dataList.getOrNull(bindingAdapterPosition) ?: return@setOnClickListener
                    // Only VIP users open the player, which gets audioId and type as strings plus
                    // bId; others see a toast instead.
                    if (PrefsStore.currentIsVip()) {
                        AudioPlayActivity.launchAudioNewPlayActivity(context, download.audioId.toString(), download.type.toString(), download.bId)
                    } else {
                        ToastHelper.showText("当前不是会员，加入会员后继续学习")
                    }
                }
            }


            binding.deleteBtn.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) delete(bindingAdapterPosition)
            }

            binding.downloadLayout.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) downloadClick(bindingAdapterPosition)
            }
        }
    }
}
