/*
 * Binds a mutable list of Recommend entries to rows built from HeaderBinding, showing an avatar,
 * nickname, optional certification text, subject and description. onBindViewHolder hands the
 * shared list and position to the holder's initData. Click listeners are attached once per holder
 * and look up the entry when the click happens, so they report the id or uid of the row the holder
 * shows at that moment to the one listener set through setOnItemClickListener.
 */
package com.meltetec.study.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.meltetec.study.binding.HeaderBinding
import com.meltetec.study.entity.summary.Recommend
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

class RecommendAdapter(var context: Context, var list: MutableList<Recommend>) :
  RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder>() {

  private var listener: OnItemClickListener? = null

  /**
   * The id is simply the position, so a row's id changes when rows are inserted or removed ahead
   * of it.
   */
  override fun getItemId(position: Int): Long {
    return position.toLong()
  }

  override fun getItemCount(): Int {
    return list.size
  }

  override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
    holder.initData(list, position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
    val inflate =
      HeaderBinding.inflate(LayoutInflater.from(context), parent, false)
    return RecommendViewHolder(inflate)
  }

  fun setOnItemClickListener(listener: OnItemClickListener) {
    this.listener = listener
  }

  interface OnItemClickListener {
    fun onItemClick(id: Int)
    fun onUserClick(uid: Int)
  }

  inner class RecommendViewHolder(bindingItem: HeaderBinding) :
    RecyclerView.ViewHolder(bindingItem.root) {

    var bindingItem: HeaderBinding = bindingItem

    init {
      bindingItem.root.setOnClickListener {
        // layoutPosition can be -1 or past the end while a row is being removed. getOrNull turns
        // both into null, and the click is then dropped instead of throwing.
        listener?.onItemClick(list.getOrNull(layoutPosition)?.id ?: return@setOnClickListener)
      }
      // Taps on the avatar and on the nickname both report the entry's uid, while a tap elsewhere
      // on the row reports its id.
      this.bindingItem.layoutHeader.iconIv.setOnClickListener {
        listener?.onUserClick(list.getOrNull(layoutPosition)?.uid ?: return@setOnClickListener)
      }
      this.bindingItem.layoutHeader.subtitleText.setOnClickListener {
        listener?.onUserClick(list.getOrNull(layoutPosition)?.uid ?: return@setOnClickListener)
      }
    }

    fun initData(list: MutableList<Recommend>, position: Int) {
      list[position].apply {
        GlideImageLoader.getInstance()
          .loadCircleImage(context, avatarUrl ?: "", bindingItem.layoutHeader.iconIv)
        bindingItem.layoutHeader.subtitleText.text = nickname ?: ""
        bindingItem.layoutHeader.fansTv.text = smCert ?: ""
        bindingItem.subjectTv.text = subject ?: ""
        bindingItem.descTv.text = desc ?: ""
        // Holders are recycled, so the visible branch is needed to undo a gone state left by an
        // earlier row. fansTv is hidden when smCert is null or empty.
        if (TextUtils.isEmpty(smCert ?: "")) {
          bindingItem.layoutHeader.fansTv.gone()
        } else {
          bindingItem.layoutHeader.fansTv.visible()
        }
      }
    }
  }
}
