/*
 * Collects a new user's profile (nickname, sex, identity type and, for one type, selections from a
 * grid), validates it and hands it to CreateUserModel.saveInfo together with a local avatar path.
 * Data binding exposes the model to the layout, so the ObservableField writes made here and in the
 * click handler drive what the screen shows. Intent extras can pre-fill the nickname and sex, and
 * an avatar URL is downloaded with Glide and copied into the image temp cache directory. Fade
 * animations show or hide the grid when the identity type changes, and the animation listener
 * callbacks switch its visibility.
 */
package com.quanora.user.login.register

import android.databinding.DataBindingUtil
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.quanora.common.activity.BaseActivity
import com.quanora.common.storage.CacheDirectories
import com.quanora.common.listener.ConfirmListener
import com.quanora.common.extend.dpToPx
import com.quanora.common.extend.loadImage
import com.quanora.common.extend.showSoftInput
import com.quanora.common.glide.GlideApp
import com.quanora.common.util.FileUtils
import com.quanora.user.BR
import com.quanora.user.R
import com.quanora.user.databinding.ActivityLoginCreateBinding
import com.quanora.user.dialog.ConfirmDialog
import com.quanora.user.login.ItemAdapter
import com.quanora.user.login.register.model.CreateUserModel
import com.quanora.user.utils.AvatarTransforms
import kotlinx.android.synthetic.main.activity_login_create.*

import java.io.File

/**
 * Opened through ARouter by this path; callers may pass the extras nickName, avatar, gender and
 * toast.
 */
@Route(path = "/user/create_user_activity")
class CreateUserActivity : BaseActivity(), Animation.AnimationListener {

    private lateinit var binding: ActivityLoginCreateBinding
    /**
     * Lazy, so it is created on first use after the Activity exists; the binding, the adapter and
     * the validation in onclick all share this one instance.
     */
    private val createUserModel: CreateUserModel by lazy { CreateUserModel(this) }
    /**
     * Fade-in and fade-out for the grid; the listener callbacks compare the finished or started
     * animation against these instances to decide visibility.
     */
    private val animAlpha1: AlphaAnimation by lazy { AlphaAnimation(0f, 1f) }
    private val animAlpha2: AlphaAnimation by lazy { AlphaAnimation(1f, 0f) }
    private val nickName by lazy { intent.getStringExtra("nickName") }
    private val avatar by lazy { intent.getStringExtra("avatar") }
    /**
     * Defaults to 1 when the extra is absent, so a missing gender still pre-selects sex 1 through
     * the range check in initViews.
     */
    private val gender by lazy { intent.getIntExtra("gender", 1) }
    /**
     * Stays null until initAnimations' posted block runs, because its offset depends on the grid's
     * measured height.
     */
    private var slideInAnimation: TranslateAnimation? = null
    private var slideOutAnimation: TranslateAnimation? = null
    private var adapter: ItemAdapter? = null
    /**
     * True while the avatar download is outstanding; each Glide callback clears it, and
     * onResourceReady ignores a result once it is already false.
     */
    private var avatarPending = false
    /**
     * Stays empty until the avatar copy finishes and is passed unchanged to saveInfo, so
     * confirming before then submits an empty path.
     */
    private var avatarPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to be assigned here, before initViews and initAnimations read its views.
        binding = DataBindingUtil.setContentView<ActivityLoginCreateBinding>(this, R.layout.activity_login_create)
        setupToolbar(false)
        setTitle(getString(R.string.string_login_create_user))
        initViews()
        initAnimations()

    }

    /**
     * 初始化view
     */
    private fun initViews() {
        binding.setVariable(BR.model, createUserModel)
        // For a horizontal GridLayoutManager the span count of 3 means three rows that scroll
        // sideways.
        binding.recyclerview.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.HORIZONTAL, false)
        // The 8dp spacing is converted to pixels and applied on all four sides of every item, so
        // neighbours end up two spaces apart; at 24 px per space, for example, the gap is 48 px.
        binding.recyclerview.addItemDecoration(SpacesItemDecoration(dpToPx(this, 8f).toInt()))
        adapter = ItemAdapter(createUserModel.getData(), this, this)
        binding.recyclerview.adapter = adapter
        if (!TextUtils.isEmpty(nickName)){
            createUserModel.userText.set(nickName)
        }
        // Only 1 or 2 is copied into the model; any other value leaves selectSex at its existing
        // value.
        if (gender in 1..2){
            createUserModel.selectSex.set(gender)
        }
        if (!TextUtils.isEmpty(avatar)){
            avatarPending = true
            // asFile makes Glide deliver the downloaded file itself rather than a decoded bitmap,
            // which allows it to be copied.
            GlideApp.with(this).asFile().load(avatar).into(object : SimpleTarget<File>(){
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    avatarPending = false
                }
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    // Drops a result that arrives after the load has already failed or been
                    // cleared.
                    if (!avatarPending) return
                    // A millisecond-timestamp file name gives each copy its own name in the temp
                    // directory.
                    val targetFile = File(CacheDirectories.getInstance().getDirectory(CacheDirectories.DirType.ImageTmp), "${System.currentTimeMillis()}.jpg")
                    FileUtils.copyFile(resource.absolutePath, targetFile.absolutePath)
                    this@CreateUserActivity.avatarPath = targetFile.absolutePath
                    // Shows the avatar with the avatar transformation and uses the default face
                    // image as both placeholder and error image.
                    binding.selectImage.loadImage(Uri.fromFile(resource), R.drawable.icon_default_face, R.drawable.icon_default_face, transformation = AvatarTransforms.avatarTransformation(context))
                    avatarPending = false
                }
                override fun onLoadCleared(placeholder: Drawable?) {
                    super.onLoadCleared(placeholder)
                    avatarPending = false
                }
            })
        }
        if (intent.getBooleanExtra("toast", false)){
            Toast.makeText(this, "请补全个人信息", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 动画
     */
    private fun initAnimations() {
        // post defers this until after layout, so the height is non-zero. With a height of 300 px,
        // slide-in moves the grid from y = -300 to 0 and slide-out moves it the other way.
        binding.recyclerview.post {
            slideInAnimation = TranslateAnimation(0f, 0f, -binding.recyclerview.height + 0f, 0f)//定义动画，参数意义（x起始,x结束,y起始,y结束）
            slideOutAnimation = TranslateAnimation(0f, 0f, 0f, -binding.recyclerview.height + 0f)//定义动画，参数意义（x起始,x结束,y起始,y结束）
            slideInAnimation?.duration = 1000//完成Android中一个简单的移动动画的时间为1000ms
            slideOutAnimation?.duration = 1000//完成Android中一个简单的移动动画的时间为1000ms
            slideInAnimation?.setAnimationListener(this) //在动画执行时做一个监听
            slideOutAnimation?.setAnimationListener(this) //在动画执行时做一个监听
            slideInAnimation?.fillAfter = true //动画结束后就停留在结束位置
            slideOutAnimation?.fillAfter = true //动画结束后就停留在结束位置
        }
        // fillAfter keeps the final alpha, so after a fade-out the grid stays transparent until
        // onAnimationEnd sets it to GONE.
        animAlpha1.duration = 1000
        animAlpha2.duration = 1000
        animAlpha1.fillAfter = true
        animAlpha2.fillAfter = true
        animAlpha1.setAnimationListener(this)
        animAlpha2.setAnimationListener(this)
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    /**
     * Setting the grid to GONE at the end of the fade-out frees its space in the layout; doing it
     * at the start would hide the fade.
     */
    override fun onAnimationEnd(animation: Animation?) {
        when (animation) {
            slideOutAnimation -> {
            }
            animAlpha2 -> {
                binding.recyclerview.visibility = View.GONE
            }
        }
    }

    /**
     * The grid is made VISIBLE when the fade-in starts, otherwise a previously GONE grid would not
     * show the animation.
     */
    override fun onAnimationStart(animation: Animation?) {
        when (animation) {
            animAlpha1 -> {
                binding.recyclerview.visibility = View.VISIBLE
            }
            animAlpha2 -> {
            }
        }
    }

    /**
     * 各种点击
     */
    fun onclick(view: View?) {
        // Dispatches on the clicked view's id; a null view matches no branch and does nothing.
        when (view?.id) {
            R.id.all_layout -> {
                name.showSoftInput(false)
            }
            R.id.select_image -> {
            }
            R.id.boy -> {
                createUserModel.selectSex.set(1)
            }
            R.id.girl -> {
                createUserModel.selectSex.set(2)
            }
            R.id.congye -> {
                // The fade runs only when the type actually changes, so tapping the selected
                // option again does not replay it.
                if (createUserModel.selectType.get() != 1) {
                    binding.recyclerview.startAnimation(animAlpha1)
                }
                createUserModel.selectType.set(1)
            }
            R.id.wangjia -> {
                if (createUserModel.selectType.get() != 2) {
                    binding.recyclerview.startAnimation(animAlpha2)
                }
                createUserModel.selectType.set(2)
            }
            R.id.sure -> {
                // The checks run in order and the first failure shows its toast and returns, so
                // only one message appears per tap. The name checks treat an empty result from the
                // model as invalid.
                if (TextUtils.isEmpty(createUserModel.signNameLength())) {
                    Toast.makeText(this, "昵称的长度应在1~20之间", Toast.LENGTH_SHORT).show()
                    return
                }
                if (TextUtils.isEmpty(createUserModel.signNickName())) {
                    Toast.makeText(this, "昵称格式输入有误", Toast.LENGTH_SHORT).show()
                    return
                }
                if (TextUtils.isEmpty(createUserModel.userText.get())) {
                    Toast.makeText(this, "请填写用户名", Toast.LENGTH_SHORT).show()
                    return
                }
                if (createUserModel.selectSex.get() == 0) {
                    Toast.makeText(this, "请选择性别哦", Toast.LENGTH_SHORT).show()
                    return
                }
                if (createUserModel.selectType.get() == 0) {
                    Toast.makeText(this, "请选择身份", Toast.LENGTH_SHORT).show()
                    return
                }
                // Type 1 requires at least one selection returned by getType.
                if (createUserModel.selectType.get() == 1 && createUserModel.getType().isEmpty()) {
                    Toast.makeText(this, "请选择职业", Toast.LENGTH_SHORT).show()
                    return
                }
                // Type 2 submits the fixed list listOf(13) instead of the grid selections.
                if (createUserModel.selectType.get() == 2){
                    createUserModel.saveInfo(avatarPath, listOf(13))
                }else{
                    createUserModel.saveInfo(avatarPath, createUserModel.getType())
                }
            }
        }
    }

    /**
     * 返回键弹出确认对话框
     */
    override fun onBackPressed() {
        // Back does not leave the screen directly; only onSure calls finish, and cancel leaves the
        // user on this screen.
        ConfirmDialog(this, "你已注册成功,离进入就差最后一步了", object : ConfirmListener {
            override fun onSure() {
                finish()
            }
            override fun onCancel() {
            }
        }).show()
    }

    /**
     * Adds the same pixel margin on every side of each grid item.
     */
    inner class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = space
            outRect.right = space
            outRect.bottom = space
            outRect.top = space
        }
    }

    companion object {

    }
}
