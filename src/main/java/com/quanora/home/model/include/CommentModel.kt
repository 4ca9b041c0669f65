/*
 * Holds the per-row state of a feed item in a UniversalAdapter list: praise, comment and forward
 * counts, the praise face pile, the topic card and a bottom button. The adapter first calls
 * onBindModelContext, which sets the context, and then onBindViewHolder, which keeps the binding,
 * so the setters that use `binding` or `context` only work after both calls. Count fields keep
 * their display text in step, and `isPraise` moves the praise count and icon. Clicks are handed to
 * optional listener lambdas, and the face pile is redrawn each time the face list or its
 * FlexboxLayout changes.
 */
package com.quanora.home.model.include

import android.app.Activity
import android.content.Context
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.extend.dpToPx
import com.quanora.common.extend.loadImage
import com.quanora.common.extend.tint
import com.bumptech.glide.Glide
import com.quanora.common.model.ObservableModel
import com.quanora.home.R
import com.quanora.home.entity.TopicInfo
import com.quanora.home.model.function.TopicFunModel
import com.quanora.user.richtext.parser.RichTextHelper
import com.quanora.user.utils.AvatarTransforms
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.quanora.user.richtext.parser.CountFormatter

open class CommentModel : ObservableModel(), UniversalAdapter.ItemEventListener {

    /**
     * Set by addItemTags and run only when bindTagLinear is called, so tags set before the
     * container is bound still apply.
     */
    private var tagsListener: ((LinearLayout) -> Unit)? = null
    private var pileLayout: FlexboxLayout? = null
    /**
     * Avatar URLs for the pile, capped at 10 by addPraiseFaces and setSelfFace.
     */
    private var faces: ArrayList<String>? = null
    lateinit var binding: ViewDataBinding
    lateinit var activity: Activity
    lateinit var context: Context
    /**
     * Stays null for the lastwatch layout, and then isPraise changes only the count.
     */
    private var praiseIv: ImageView? = null
    lateinit var itemModel: UniversalAdapter.MultiItemModel<*>
    var position = 0
    lateinit var adapter: UniversalAdapter
    var holder: UniversalAdapter.ViewHolder? = null
    var clickPraiseListener: (() -> Unit)? = null
    var clickForwardListener: (() -> Unit)? = null
    var clickCommentListener: (() -> Unit)? = null
    var clickCloseListener: (() -> Unit)? = null
    var clickCommentDetailListener: (() -> Unit)? = null
    var clickItemInfoListener: (() -> Unit)? = null
    var clickUserInfoListener: ((String) -> Unit)? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }

    override fun onItemAttachedWindow(item: Boolean, holder: UniversalAdapter.ViewHolder, itemModel: UniversalAdapter.MultiItemModel<*>) {
        super.onItemAttachedWindow(item, holder, itemModel)
    }

    override fun onBindModelContext(recyclerView: RecyclerView, adapter: UniversalAdapter, itemModel: UniversalAdapter.MultiItemModel<*>) {
        this.adapter = adapter
        context = recyclerView.context
        // The cast throws if the RecyclerView was not created from an Activity context.
        activity = context as Activity
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, flag: Boolean) {
        super.onScrollStateChanged(recyclerView, newState, flag)
    }

    override fun onBindViewHolder(position: Int, binding: ViewDataBinding, itemModel: UniversalAdapter.MultiItemModel<*>): Boolean {
        this.binding = binding
        this.position = position
        this.itemModel = itemModel
        // The lastwatch layout gets neither the praise icon lookup nor the row click handler.
        if (itemModel.layoutRes != R.layout.item_home_lastwatch) {
            praiseIv = binding.root.findViewById<ImageView>(R.id.praise_iv)
            binding.root.setOnClickListener { onItemClick(position, binding, itemModel) }
        }
        return super.onBindViewHolder(position, binding, itemModel)
    }

    open fun onItemClick(position: Int, binding: ViewDataBinding, itemModel: UniversalAdapter.MultiItemModel<*>) {
        clickItemInfoListener?.invoke()
    }


    val onScrollListeners: ArrayList<(recyclerView: RecyclerView, dx: Boolean, dy: Int) -> Unit> by lazy { ArrayList<(recyclerView: RecyclerView, dx: Boolean, dy: Int) -> Unit>() }
    /**
     * Each set adjusts praiseSize: true adds 1, and false subtracts 1 unless the count is already
     * 0, so 0 stays 0. The icon is swapped to match.
     */
    val isPraise: ObservableBoolean = object : ObservableBoolean() {
        override fun set(value: Boolean) {
            super.set(value)
            if (value) {
                praiseSize.set(praiseSize.get() + 1)
                praiseIv?.setImageDrawable(context.resources.getDrawable(R.drawable.icon_home_praise_click))
            } else {
                if (praiseSize.get() > 0) {
                    praiseSize.set(praiseSize.get() - 1)
                }
                praiseIv?.setImageDrawable(context.resources.getDrawable(R.drawable.icon_home_praise))
            }
        }
    }
    val replyText = ObservableField<String>()
    /**
     * Every set also rewrites praiseText through CountFormatter, so bound views never need to
     * format the number themselves.
     */
    val praiseSize: ObservableInt = object : ObservableInt() {
        override fun set(value: Int) {
            super.set(value)
            praiseText.set(CountFormatter.formatCount(value))
        }
    }
    val forwardSize: ObservableInt = object : ObservableInt() {
        override fun set(value: Int) {
            super.set(value)
            forwardText.set(CountFormatter.formatCount(value))

        }
    }
    val commentSize: ObservableInt = object : ObservableInt() {
        override fun set(value: Int) {
            super.set(value)
            commentText.set(CountFormatter.formatCount(value))
        }
    }
    val praiseText = ObservableField<String>("0")
    val commentText = ObservableField<String>("0")
    val forwardText = ObservableField<String>("0")
    /**
     * Lazy, so it must first be read after onBindModelContext has set `context`.
     */
    val topicFunModel: TopicFunModel by lazy { TopicFunModel(context) }
    val isButton = ObservableBoolean(false)
    val text = ObservableField<String>()


    open fun onClick(v: View) {
        when (v.id) {
            R.id.praise_ll -> {
                // The local state is toggled before the listener runs, so the listener sees the
                // new value.
                isPraise.set(!isPraise.get())
                clickPraiseListener?.invoke()
            }
            R.id.forward_ll -> clickForwardListener?.invoke()
            R.id.comment_tv -> clickCommentListener?.invoke()
            R.id.comment_rl -> clickCommentDetailListener?.invoke()
        }
    }

    /**
     * On an ImageView the close icon is tinted for 100 ms and then put back as it was. The close
     * listener runs at once and does not wait for the delay.
     */
    fun onClickClose(v: View) {
        if (v is ImageView) {
            val drawable = context.resources.getDrawable(R.drawable.icon_closess)
            val black = context.resources.getColor(R.color.blue_user_027aff)
            val toBlackDrawable = drawable.tint(black, "item_close")
            v.setImageDrawable(toBlackDrawable)
            com.pawegio.kandroid.runDelayedOnUiThread(100L) {
                v.setImageDrawable(drawable)
            }
        }
        clickCloseListener?.invoke()
    }


    /**
     * This is the normal way to load counts from data, because each set also refreshes the
     * matching text field.
     */
    fun setComment(praise: Int, comment: Int, forward: Int) {
        praiseSize.set(praise)
        forwardSize.set(forward)
        commentSize.set(comment)
    }


    /**
     * Needs `binding`, so it must be called after onBindViewHolder. A null `click` leaves the
     * button clickable but doing nothing.
     */
    fun setButtomInfo(content: String, click: ((v: View) -> Unit)? = null) {
        isButton.set(true)
        text.set(content)
        binding.root.findViewById<View>(R.id.button_text).setOnClickListener { click?.invoke(it) }
    }

    /**
     * Reads views from `binding`, so it must run after onBindViewHolder.
     */
    fun addTopicFun(info: TopicInfo?, discuss: Int, read: Int, image: String, listener: (() -> Unit)? = null) {
        val topicFunCardView = binding.root.findViewById<View>(R.id.topic_fun_card)
        val imageView = binding.root.findViewById<ImageView>(R.id.topic_iv)
        topicFunModel.show.set(true)
        val titleView = binding.root.findViewById<TextView>(R.id.title)
        val titleRootView = titleView.rootView
        val measuredWidth: Float = titleRootView.measuredWidth.toFloat()

        // A width of 0 means the root has not been measured yet, so the title cannot be fitted to
        // a width and RichTextHelper.format builds the #-wrapped text. Otherwise the topic is cut
        // with an ellipsis to the root's width and wrapped in # by hand.
        val str = if (measuredWidth == 0.toFloat()) {
            RichTextHelper.format(info?.topic ?: "", 22, "#", "#").toString()
        } else {
            "#" + TextUtils.ellipsize(info?.topic, titleView.paint, measuredWidth, TextUtils.TruncateAt.END) + "#"
        }

        topicFunModel.title.set(str)
        topicFunModel.read.set(read)
        topicFunModel.discuss.set(discuss)
        // Only the left corners are rounded, with a 7.2 dp radius, and the topic placeholder is
        // shown while loading and on error.
        imageView.loadImage(image, R.drawable.img_card_type_topic, R.drawable.img_card_type_topic, transformation = RoundedCornersTransformation(dpToPx(this.context, 7.2f).toInt(), 0, RoundedCornersTransformation.CornerType.LEFT))
        topicFunCardView.setOnClickListener { listener?.invoke() }
    }

    fun addPraiseFaces(followInfoList: List<String>?) {
        // Replaces any earlier list. Only the first 10 entries are kept: with 15 followers,
        // indexes 0 to 9 are copied.
        faces = ArrayList()
        if (followInfoList!!.isEmpty().not()) {
            (0 until followInfoList.size).forEach {
                if (it < 10) {
                    faces!!.add(followInfoList[it])
                }
            }
        }
        setPraiseFaces()
    }

    fun addCommentInfo(face: String) {
        // Adds the face to the pile and raises the comment count by 1.
        setSelfFace(face)
        commentSize.set(commentSize.get() + 1)
    }

    fun setSelfFace(face: String) {
        if (faces == null) {
            faces = ArrayList()
        }
        // A face already present is moved to the end. A new face is appended while there are fewer
        // than 10, and otherwise it replaces the tenth entry. For example, with 10 faces a new one
        // overwrites index 9, so the count stays 10.
        faces?.apply {
            if (contains(face)) {
                remove(face)
                add(face)
            } else {
                if (size < 10) {
                    add(face)
                } else {
                    set(9, face)
                }
            }
            setPraiseFaces()
        }
    }


    /**
     * Does nothing until both the layout and the face list exist. This is why bindPileLayout and
     * the face setters each call it.
     */
    private fun setPraiseFaces() {
        if (pileLayout != null && faces != null) {
            // Glide requests are cleared before the views are removed, so stale loads cannot
            // finish into detached views.
            for (index in 0 until pileLayout!!.childCount) {
                val childAt = pileLayout!!.getChildAt(index)
                if (childAt is ImageView) {
                    Glide.with(childAt.context).clear(childAt)
                }
            }
            pileLayout!!.removeAllViews()
            faces!!.forEach {
                val itemIm = createPraiseFace(pileLayout!!, it)
                // The first face is added at normal spacing. Each later one gets a -18 dp right
                // margin, so the 50 dp avatars overlap into a pile.
                if (pileLayout!!.childCount > 0) {
                    (itemIm.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = dpToPx(itemIm.context, -18f).toInt()
                }
                pileLayout!!.addView(itemIm)
            }
            pileLayout!!.requestLayout()
        }
    }

    private fun createPraiseFace(flex: FlexboxLayout, face: String): ImageView {
        val imageView = ImageView(flex.context)
        // A fixed 50 × 50 dp square. MarginLayoutParams lets setPraiseFaces change the right
        // margin.
        imageView.layoutParams = ViewGroup.MarginLayoutParams(dpToPx(imageView.context, 50f).toInt(), dpToPx(imageView.context, 50f).toInt())
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.loadImage(face, R.drawable.icon_default_face, R.drawable.icon_default_face, transformation = AvatarTransforms.avatarTransformation(context))
        return imageView
    }


    /**
     * Runs the tag callback that addItemTags stored, and does nothing if it has not been set.
     */
    fun bindTagLinear(naItemTags: LinearLayout): String {
        tagsListener?.invoke(naItemTags)
        return ""
    }

    // The tags are not shown: the bound container is only hidden.
    fun addItemTags(itemTags: List<String>?, tagClick: ((tag: Int) -> Unit)? = null, naItemTags : LinearLayout? = null) {
        this.tagsListener = { (naItemTags ?: it).visibility = View.GONE }
    }

    /**
     * Keeps the layout and draws any faces collected before it was bound.
     */
    fun bindPileLayout(layout: FlexboxLayout): String {
        this.pileLayout = layout
        setPraiseFaces()
        return ""
    }
}
