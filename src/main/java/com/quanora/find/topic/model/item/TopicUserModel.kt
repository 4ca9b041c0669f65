/*
 * Holds bindable display state for one user row and turns taps on its follow button into watch or
 * unwatch requests via dataCallBack. addData stores the followed flag, the user id and texts, and
 * setState stores the mode; both then call refresh. refresh derives the follow control's
 * visibility, label, background and color. It compares the row's user id with UserInfo.uid, so
 * outside edit state a row for the signed-in user hides its follow control.
 */
package com.quanora.find.topic.model.item

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import com.quanora.common.activity.BaseActivity
import com.quanora.common.util.ImageUrlHelper
import com.quanora.find.R
import com.quanora.user.info.UserInfo

class TopicUserModel(private val activity: BaseActivity, init: (TopicUserModel) -> Unit) : BaseTopicModel(activity, init as (BaseTopicModel) -> Unit) {

    val face = ObservableField<String>("")
    val title = ObservableField<String>("")
    val title2 = ObservableField<String>("")
    val attentionTitle = ObservableField<String>("")
    val isAttention = ObservableBoolean(false)
    var isAttent: Boolean = false  //这个用户在我们的关注列表中
    val color = ObservableField<Int>(0)
    val followBackground = ObservableField<Drawable>()
    val isOpen = ObservableField<Boolean>(false)
    var targetId: String = ""

    /**
     * In MASTER_EDIT_STATE a tap does nothing; otherwise a followed user sends MASTER_UNWATCH and
     * an unfollowed one MASTER_WATCH, keyed with targetId.
     */
    fun onRightclick(v: View) {
        if (state == MASTER_EDIT_STATE) {
            //当前点击的是大V关注编辑界面

        } else {//当前点击的是大V详情列表界面
            dataCallBack(mapOf(BaseTopicModel.USER_OPER_TYPE to if (isAttent) MASTER_UNWATCH else MASTER_WATCH, BaseTopicModel.TARGET_ID to targetId))
        }

    }

    fun addData(isAttent: Boolean,
                title: String,
                title2: String,
                face: String,
                userId: String) {
        this.isAttent = isAttent
        // targetId must be set before refresh runs, because refresh compares it with the signed-in
        // user's id.
        this.targetId = userId
        this.face.set(ImageUrlHelper.originalUrl(face))
        this.title.set(title)
        this.title2.set(title2)
        refresh()
    }


    override fun setState(state: Int) {
        this.state = state
        refresh()
    }

    /**
     * In edit state only isAttention is cleared; isOpen, the label, the color and the background
     * keep whatever an earlier refresh left.
     */
    private fun refresh() {
        if (state == MASTER_EDIT_STATE) {
            //当前点击的是大V关注编辑界面
            isAttention.set(false)
        } else {//当前点击的是大V详情列表界面
            // Example: with UserInfo.uid 42 and targetId "42" the row is the signed-in user's own,
            // so the control is closed, its label emptied and its background removed; any other id
            // opens it with isAttention set to the negated followed flag.
            if (targetId != UserInfo.uid.toString()) {
                isAttention.set(isAttent.not())
                isOpen.set(true)
                if (isAttent) {
                    attentionTitle.set(activity.getString(R.string.string_topic_attentioned))
                    // Both branches set the same drawable, so only the label tells a followed user
                    // from an unfollowed one.
                    followBackground.set(ContextCompat.getDrawable(activity, R.drawable.oval_user_follow))
                } else {
                    attentionTitle.set(activity.getString(R.string.string_topic_attention))
                    followBackground.set(ContextCompat.getDrawable(activity, R.drawable.oval_user_follow))
                }
                color.set(ContextCompat.getColor(activity, R.color.black_common_111111))
            } else {
                isOpen.set(false)
                isAttention.set(false)
                attentionTitle.set("")
                followBackground.set(null)
            }


        }
    }
}
