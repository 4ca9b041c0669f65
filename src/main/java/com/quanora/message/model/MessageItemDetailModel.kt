/*
 * Bindable row model shared by the message and notify lists. It holds at most one source entity
 * plus the observable fields the layout reads. On each bind it loads the card image into
 * message_card_image with rounded left corners, then defers to the listener's default behaviour.
 */
package com.quanora.message.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ViewDataBinding
import android.widget.ImageView
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.app.AppContextHolder
import com.quanora.common.extend.dpToPx
import com.quanora.common.extend.loadImage
import com.quanora.message.R
import com.quanora.message.entity.Message
import com.quanora.message.entity.Notify
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * describe:分类消息详情列表的Item类型
 */
data class MessageItemDetailModel(
        val messageEntity: Message? = null,
        val notifyEntity: Notify? = null,
        val praise: ObservableBoolean = ObservableBoolean(),
        val nick: ObservableField<String> = ObservableField(),//好友昵称
        val time: ObservableField<String> = ObservableField(),//发布时间
        val summary: ObservableField<String> = ObservableField(),//摘要描述
        val cardImage: ObservableField<String> = ObservableField(),//卡片 - 图片
        val cardTitle: ObservableField<String> = ObservableField(),//卡片 - 标题(@xxx)
        val cardDetail: ObservableField<String> = ObservableField(),//卡片 - 内容详情
        val cardContent: ObservableField<String> = ObservableField()//卡片 - 内容
) : UniversalAdapter.ItemEventListener {

    /**
     * If the bound layout has no message_card_image view, nothing is loaded. A null cardImage is
     * passed as an empty string, so the topic placeholder or error drawable is shown. The corner
     * radius is 7.2dp converted to pixels and truncated; for example, at density 2.0 it is 14 px.
     * The return value comes unchanged from the default implementation.
     */
    override fun onBindViewHolder(position: Int, binding: ViewDataBinding, itemModel: UniversalAdapter.MultiItemModel<*>): Boolean {
        binding.root.findViewById<ImageView>(R.id.message_card_image)?.let {
            it.loadImage(cardImage.get() ?: "", R.drawable.img_card_type_topic, R.drawable.img_card_type_topic, transformation = RoundedCornersTransformation(dpToPx(AppContextHolder.getContext(), 7.2F).toInt(), 0, RoundedCornersTransformation.CornerType.LEFT))
        }
        return super.onBindViewHolder(position, binding, itemModel)
    }
}
