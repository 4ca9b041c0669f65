package com.quanora.user.widget

import android.content.Context
import android.util.AttributeSet
import com.quanora.user.richtext.widget.RichEditText

/**
 * 编辑器的输入框: 富文本、#话题#、@提醒, 表情按普通字符输入
 */
class EmojiRichEditText : RichEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet?) : super(context, attr)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle)
}
