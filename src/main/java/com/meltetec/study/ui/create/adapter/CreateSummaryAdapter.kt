/*
 * Renders a mutable list of CreateBean items as cards, each with an author header, a title and
 * description, an optional three-column image grid, an optional reply preview and a counters
 * footer. onCreateViewHolder inflates a ProfileCardBinding and builds a ViewHolder, whose init
 * sets up the grid and all click listeners once per holder. onBindViewHolder then calls initData
 * to fill that holder's views for one position. Every click listener reads mData at
 * bindingAdapterPosition when the click happens, so it acts on whichever item the recycled holder
 * shows at that moment.
 */
package com.meltetec.study.ui.create.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.binding.CircleAvatarCardBinding
import com.meltetec.study.binding.ProfileCardBinding
import com.meltetec.study.binding.ThreeSectionItemBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.IndexInfoEntity
import com.meltetec.study.entity.index.IndexItemStatus
import com.meltetec.study.entity.user.CreateBean
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.SummaryActivity
import com.meltetec.study.ui.adapter.ImageStripAdapter
import com.meltetec.study.util.UrlInterceptRuleUtils
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.invisible
import com.meltetec.study.util.visible
import com.meltetec.study.widget.GridSpacingDecoration
import com.lorsavan.support.util.DensityUtils

/**
 * 创建个人的总结
 */
class CreateSummaryAdapter(
    var mContext: Context,
    var mData: MutableList<CreateBean>
) : RecyclerView.Adapter<CreateSummaryAdapter.ViewHolder>() {
    inner class ViewHolder(binding: ProfileCardBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Declared without an initializer and assigned in init from the constructor parameter.
         */
        var binding: ProfileCardBinding

        /**
         * Each binding wraps its included layout, the header and the footer, not the card's root.
         */
        private val headBinding: CircleAvatarCardBinding =
            CircleAvatarCardBinding.bind(binding.root.findViewById(R.id.header_layout))
        /**
         * The footer holds the view, reply and like counters and the like icons that initData
         * toggles.
         */
        private val bottomBinding: ThreeSectionItemBinding =
            ThreeSectionItemBinding.bind(binding.root.findViewById(R.id.bottom_layout))

        /**
         * Each holder gets its own three-column manager, because one LayoutManager cannot be
         * attached to more than one RecyclerView.
         */
        val layoutManager: GridLayoutManager = GridLayoutManager(mContext, 3)

        init {
            this.binding = binding
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            binding.imgRv.layoutManager = layoutManager
            // The decoration is added once per holder here; adding it in initData would stack
            // another spacing decoration on every rebind. Its first argument, 3, matches the
            // manager's span count.
            binding.imgRv.addItemDecoration(
                GridSpacingDecoration(
                    3,
                    DensityUtils.dip2px(mContext, 5f),
                    false
                )
            );

            /**
             * 分发图片的触摸事件
             */
            binding.imgRv.setOnTouchListener { v, event ->
                itemView.onTouchEvent(event)
            }

            /**
             * Item的点击事件监听
             */
            itemView.setOnClickListener {
                // The position is read at click time rather than captured at bind time, so it
                // follows recycling.
                val bean = mData.get(bindingAdapterPosition)
                // Login is checked before both branches, so in this listener even the QA browser
                // link needs a logged-in user.
                if (bean != null && UserInfo.isLogin(mContext)) {
                    if (bean.type == IndexItemStatus.TYPE_SM.value) {
                        if (UserInfo.isLogin(mContext)) {
                            SummaryActivity.startSummaryActivity(mContext, bean.id)
                        }
                    } else if (bean.type == IndexItemStatus.TYPE_QA.value) {
                        // The raw openurl is opened here, whereas the footer's center panel passes
                        // QA links through getQaUrl first.
                        BrowserActivity.startBrowser(bean.openurl, mContext)
                    }
                }
            }

            // For the center panel, a summary needs login, QA links are rewritten by getQaUrl, and
            // any other type opens openurl with no login check.
            this.bottomBinding.centerPanel.setOnClickListener {
                val bean = mData.get(bindingAdapterPosition)
                if (bean.type == IndexItemStatus.TYPE_SM.value) {
                    if (UserInfo.isLogin(mContext)) {
                        SummaryActivity.startSummaryActivity(mContext, bean.id)
                    }
                } else if (bean.type == IndexItemStatus.TYPE_QA.value) {
                    BrowserActivity.startBrowser(
                        UrlInterceptRuleUtils.instance.getQaUrl(bean.openurl),
                        mContext
                    )
                } else {
                    BrowserActivity.startBrowser(bean.openurl, mContext)
                }

            }

            /**
             * 历史评论
             */
            binding.discussLayout.setOnClickListener {
                // This opens the summary for any item type, as long as the user is logged in.
                val bean = mData.get(bindingAdapterPosition)
                if (UserInfo.isLogin(mContext)) {
                    SummaryActivity.startSummaryActivity(mContext, bean.id)
                }
            }

            //扩展点击区域
            DisplayUtils.expendTouchArea(binding.discussLayout, 10)
            // The like area gets a larger margin, 20, than the discussion block, 10.
            DisplayUtils.expendTouchArea(bottomBinding.zanFrameLayout, 20)
            /**
             * 点赞
             */
            bottomBinding.zanFrameLayout.clickWithTrigger {
            }

            // These two visibilities are set once at creation, and initData does not change them
            // later.
            bottomBinding.zanFrameLayout.visible()
            bottomBinding.collectIv.gone()
        }


        @SuppressLint("SetTextI18n")
        fun initData(bean: CreateBean?) {
            // A null bean returns before any view is touched, so a recycled holder keeps showing
            // its previous item.
            if (bean == null) {
                return
            }
            binding.bottomLineView.visible()
            //图片整理
            if (bean.pics.isNullOrEmpty()) {
                binding.imgRv.gone()
            } else {
                binding.imgRv.visible()
                // A new ImageStripAdapter is built on every bind, replacing any adapter the
                // recycled holder had.
                val imageAdapter = ImageStripAdapter(mContext, bean.pics)
                binding.imgRv.adapter = imageAdapter
            }
            // The badge is reset to gone first, so a recycled holder only shows it when isVip is
            // exactly 1.
            headBinding.vipIv.gone()
            //是否加V
            if (bean.isVip == 1) {
                headBinding.vipIv.visible()
            }
            GlideImageLoader.instance.loadImage(
                mContext,
                bean.avatarUrl,
                headBinding.iconIv
            )
            // Empty text is written explicitly in each else branch so that stale text from a
            // recycled row never remains.
            if (!TextUtils.isEmpty(bean.nickname)) {
                headBinding.subtitleText.text = bean.nickname
            } else {
                headBinding.subtitleText.setText("")
            }
            // Unlike the nickname, the cert line is also hidden when it is empty, so it takes no
            // space.
            if (!TextUtils.isEmpty(bean.smCert)) {
                headBinding.fansTv.text = bean.smCert
                headBinding.fansTv.visible()
            } else {
                headBinding.fansTv.setText("")
                headBinding.fansTv.gone()
            }

            if (!TextUtils.isEmpty(bean.subject)) {
                binding.titleTv.text = bean.subject
                binding.titleTv.visible()
            } else {
                binding.titleTv.setText("")
                binding.titleTv.gone()
            }

            if (!TextUtils.isEmpty(bean.desc)) {
                binding.contentTv.text = bean.desc
                binding.contentTv.visible()
            } else {
                binding.contentTv.setText("")
                binding.contentTv.gone()
            }

            // All three counters go through getNumOrHide. Views map to the left label, replies to
            // the center label and agrees to the footer label.
            bottomBinding.leftLabel.text = TextFormatter.getNumOrHide(bean.viewnum)
            bottomBinding.centerLabel.text = TextFormatter.getNumOrHide(bean.repliesnum)
            bottomBinding.footerLabel.text = TextFormatter.getNumOrHide(bean.agreenum)

            // Without a reply entity the whole discussion block is hidden, and none of its child
            // views are updated.
            val replyEntity = bean.replyEntity
            if (replyEntity == null) {
                binding.discussLayout.gone()
            } else {
                binding.discussLayout.visible()
                // For example, a zan value of 12 shows as "12赞".
                binding.countText.text = "${replyEntity.zan}赞"
                if (!TextUtils.isEmpty(replyEntity.nickname)) {
                    binding.nameText.text = replyEntity.nickname
                } else {
                    binding.nameText.setText("")
                }
                if (!TextUtils.isEmpty(replyEntity.text)) {
                    // The reply's text is shown in the view bound as timeText.
                    binding.timeText.text = replyEntity.text
                } else {
                    binding.timeText.setText("")
                }
                if (!TextUtils.isEmpty(replyEntity.img)) {
                    binding.qaReplayImage.visible()
                    // The corner radius is 3dp converted to pixels, and the image is
                    // center-cropped.
                    GlideImageLoader.instance.loadRoundCenterCropImage(
                        mContext,
                        replyEntity.img,
                        DisplayUtils.dp2px(mContext, 3f),
                        binding.qaReplayImage
                    )
                } else {
                    binding.qaReplayImage.gone()
                }
            }

            //问答类型隐藏点赞区域
            if (bean.type == IndexItemStatus.TYPE_QA.value) {
                // Invisible rather than gone keeps the footer's space, so QA cards keep the same
                // layout as other cards.
                bottomBinding.zanLayout.invisible()
            } else {
                bottomBinding.zanLayout.visible()
            }

            // The color resource is chosen inside the getColor argument, and each branch also
            // swaps the icons as a side effect. When isUserZan is 1, the animated icon shows and
            // the count turns red. Any other value shows the static new_app_like icon with gray
            // text.
            bottomBinding.footerLabel.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    if (bean.isUserZan == 1) {
                        bottomBinding.zanIv.gone()
                        bottomBinding.zanLottieIv.visible()
                        R.color.color_FF1919
                    } else {
                        bottomBinding.zanIv.visible()
                        bottomBinding.zanLottieIv.gone()
                        bottomBinding.zanIv.setImageResource(R.drawable.new_app_like)
                        R.color.color_999999
                    }
                )
            )
        }

        /**
         * 点赞更新
         */
        fun updateZan(entity: IndexInfoEntity?) {
        }

    }

    override fun getItemCount(): Int {
        // The count comes straight from mData, so changes to the list must be reported to the
        // adapter before the RecyclerView sees them.
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // All per-item rendering is left to initData, and listeners are never reattached here.
        holder.initData(mData[position])
    }

    /**
     * Inflating with the parent but without attaching it lets the card use the RecyclerView's
     * layout params, while the RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ProfileCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding);
    }


}
