package com.quanora.user

import android.databinding.DataBinderMapper
import android.databinding.DataBindingComponent
import android.databinding.DataBindingUtil
import android.databinding.MergedDataBinderMapper
import android.databinding.ViewDataBinding
import android.os.Looper
import android.view.View
import com.quanora.common.storage.SpHelper
import com.quanora.user.databinding.ActivityBaseWebBinding
import com.quanora.user.databinding.ActivityPhotoViewBinding
import com.quanora.user.databinding.DialogUserShareBinding
import com.quanora.user.databinding.DialogUserShareNewBinding
import com.quanora.user.databinding.ItemDialogOtherBinding
import com.quanora.user.databinding.ItemDialogShareBinding
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer

/**
 * Until user's DataBinderMapperImpl joins the build (it names all 51 user bindings), the media
 * screens' bindings are made known to DataBindingUtil by this small mapper.
 */
object MediaBindings : DataBinderMapper() {
    private val bindings = mapOf<Int, (DataBindingComponent?, View) -> ViewDataBinding>(
            R.layout.activity_base_web to ::ActivityBaseWebBinding,
            R.layout.activity_photo_view to ::ActivityPhotoViewBinding,
            R.layout.dialog_user_share to ::DialogUserShareBinding,
            R.layout.dialog_user_share_new to ::DialogUserShareNewBinding,
            R.layout.item_dialog_share to ::ItemDialogShareBinding,
            R.layout.item_dialog_other to ::ItemDialogOtherBinding)

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) = bindings[layoutId]?.invoke(component, view)
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null
    override fun getLayoutId(tag: String?) = 0
    override fun convertBrIdToString(id: Int): String? = null

    fun register() {
        val field = DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }
        (field.get(null) as MergedDataBinderMapper).addMapper(this)
    }
}

/** The stand-in server on a free port, with the app's settings pointing at it. */
fun startServer(): ApiServer = ApiServer.start(0).also {
    SpHelper.putInt("select_env", 3)
    SpHelper.putString("custom_host", it.baseUrl())
}

/** Runs the main looper until [done] holds (answers from the server arrive on other threads). */
fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
