/*
 * A full-screen photo viewer, opened through an ARouter path, that pages through a list of
 * PhotoEntity items passed in as intent extras. Each page is built by SamplePagerAdapter, which
 * fetches the image as a local file with Glide off the main thread. GIFs go into a plain
 * ImageView. Other images go into a zoomable subsampling view whose scale mode depends on image
 * size against the screen. photoList and currentPosition are shared by the pager listener, the
 * adapter, the "see original" button and the save dialog; onPageSelected keeps currentPosition in
 * step with the visible page. The "see original" button rewrites the current entry's thumbnailUrl
 * and forces only that page to rebuild, while the toolbar's right icon saves the original image to
 * device storage.
 */
package com.quanora.user.photoview

import android.databinding.DataBindingUtil
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.pawegio.kandroid.runAsync
import com.quanora.common.activity.BaseActivity
import com.quanora.common.glide.GlideApp
import com.quanora.common.storage.FileStorage
import com.quanora.common.utils.ExifUtils
import com.quanora.common.util.FileUtils
import com.quanora.common.utils.ImageUtils
import com.quanora.user.R
import com.quanora.user.databinding.ActivityPhotoViewBinding
import com.quanora.user.dialog.SavePhotoDialog
import kotlinx.android.synthetic.main.activity_photo_view.*
import java.io.File

/**
 * The route string must match the one built in launch, or navigation will not reach this activity.
 */
@Route(path = "/PhotoView/MyPhoto")
class MyPhotoView : BaseActivity(){
    /**
     * Index into photoList of the visible page, taken from the "cur_item" extra and updated in
     * onPageSelected. getItemPosition compares page tags against it, and the button and save
     * dialog both read it.
     */
    var currentPosition: Int = 0

    private lateinit var binding :ActivityPhotoViewBinding

    /**
     * Filled once in onCreate. Entries are mutated in place when their thumbnailUrl is switched to
     * the original URL, so a recreated page sees the new URL.
     */
    val photoList:MutableList<PhotoEntity> by lazy {
        ArrayList<PhotoEntity>()
    }

    companion object Launcher{
        /**
         * The extra keys here must match those read in onCreate. "cur_item" is only added when
         * curItem is above 0, and a missing value falls back to the same default of 0 on the
         * receiving side.
         */
        fun launch(photoList:ArrayList<out Parcelable>, curItem:Int){
            val builder = ARouter.getInstance().build("/PhotoView/MyPhoto")
                    .withParcelableArrayList("photo_list", photoList)
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
            if(curItem > 0){
                builder.withInt("cur_item", curItem)
            }
            builder.navigation()
        }
    }

    /**
     * Self reference so the Glide calls inside lambdas and anonymous objects can cast it to
     * FragmentActivity.
     */
    val  activity: MyPhotoView = this@MyPhotoView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_photo_view)
        currentPosition = intent.getIntExtra("cur_item",0)
        // The "photo_list" extra is required here, because its list is added straight into
        // photoList.
        photoList.addAll(intent.getParcelableArrayListExtra<PhotoEntity>("photo_list"))
        initToolbar()
        setRightImage(R.drawable.icon_more)
        setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.black))
        // The "n/total" counter is shown only when there is more than one photo. For example,
        // position 0 of 3 shows "1/3".
        if (photoList.size > 1)
            setTitleText("${currentPosition + 1}/${photoList.size}")
        viewpager.offscreenPageLimit = 1 //预加载1页
        if (viewpager != null){
            viewpager.adapter = SamplePagerAdapter()
            viewpager.addOnPageChangeListener(object: android.support.v4.view.ViewPager.OnPageChangeListener{
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageScrollStateChanged(state: Int) {

                }

                // The dots and title are updated at once, while the cache check runs in the
                // background. currentPosition is assigned before that check finishes, so the
                // button click handler already sees the new page.
                override fun onPageSelected(position: Int) {
                    if (dotview != null ){
                        dotview.selectDot(position)
                        if (photoList.size > 1){
                            setTitleText("${position + 1}/${photoList.size}")
                        }
                    }

                    // The cache-only request's get() blocks, so it runs off the main thread. When
                    // the original is not cached, the request throws, imageFile stays null, and
                    // the "see original" button is shown.
                    runAsync {
                        //若大图已经缓存到本地,则隐藏查看原图
                        var imageFile: File?  = null
                        try {
                            imageFile = GlideApp.with(activity as FragmentActivity).downloadOnly().load(photoList[position].buildOriginalUrl()).apply(RequestOptions().onlyRetrieveFromCache(true)).submit().get() as File?
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Visibility may only be changed on the UI thread, so the result is posted
                        // back.
                        runOnUiThread {
                            if (FileUtils.isFileExists(imageFile)) {
                                see_picture.visibility = View.GONE
                            } else {
                                see_picture.visibility = View.VISIBLE
                            }
                        }
                    }

                    currentPosition = position
                }

            })

            viewpager.currentItem = currentPosition
        }
        // The dot count equals the photo count, and the starting dot follows the initial position.
        if (dotview != null){
            dotview.setDotNum(photoList.size)
            dotview.selectDot(currentPosition)
        }
        // Pointing thumbnailUrl at the original makes any later createPage for this index load the
        // full image. notifyDataSetChanged then makes getItemPosition return POSITION_NONE for
        // this page only, so it is destroyed and rebuilt with the new URL.
        see_picture.setOnClickListener {
            photoList[currentPosition].thumbnailUrl = photoList[currentPosition].buildOriginalUrl()
            see_picture.visibility = View.GONE
            runAsync {
                GlideApp.with(activity as FragmentActivity).downloadOnly()
                        .load(photoList[currentPosition].thumbnailUrl)
                        .submit()
                runOnUiThread {viewpager.adapter?.notifyDataSetChanged()}
            }
        }
    }

    /**
     * Pages are the inflated layouts themselves, so instantiateItem returns the View and
     * isViewFromObject compares by identity.
     */
    open inner class SamplePagerAdapter : android.support.v4.view.PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return createPage(container, position)
        }

        override fun getCount(): Int {
            return photoList.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The page View is removed from the container, matching the addView done in
            // createPage.
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any) = view === `object`

        //当前页返回POSITION_NONE，notifyDataSetChanged时会重建该页
        override fun getItemPosition(`object`: Any): Int {
            // The tag holds the page index, so the Int comparison is by value. With
            // currentPosition 2, the page tagged 2 gets POSITION_NONE and is rebuilt, while pages
            // tagged 1 and 3 are kept as they are.
            return if((`object` as View).getTag(R.id.tag_photo) == currentPosition) POSITION_NONE else POSITION_UNCHANGED
        }

        /**
         * The page is added and returned at once with empty views. Its content arrives later
         * through a background cache check followed by a Glide file load on the UI thread.
         */
        open fun createPage(container: ViewGroup, position: Int): View {
            val imageLayout = layoutInflater.inflate(R.layout.layout_photo_view, null)
            val subsimple = imageLayout.findViewById<SubsamplingScaleImageView>(R.id.sub_image_view)
            val imageview = imageLayout.findViewById<ImageView>(R.id.photo_image_view)
            val loading = imageLayout.findViewById<ProgressBar>(R.id.loading)
            // The tag must be set before the page is returned, because getItemPosition relies on
            // it to decide which page to rebuild.
            imageLayout.setTag(R.id.tag_photo, position)
            runAsync {
                //原图已缓存到本地时，直接加载原图
                var imageFile: File?  = null
                try {
                    imageFile = GlideApp.with(activity as FragmentActivity).downloadOnly().load(photoList[position].buildOriginalUrl()).apply(RequestOptions().onlyRetrieveFromCache(true)).submit().get() as File?
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // When the original is already cached, the entry is switched to it for good. Later
                // recreations of this page then skip the thumbnail.
                if (FileUtils.isFileExists(imageFile))
                    photoList[position].thumbnailUrl = photoList[position].buildOriginalUrl()

                runOnUiThread {
                    // The image is requested as a File, because both the GIF branch and the
                    // subsampling view read it from a local path.
                    GlideApp.with(activity as FragmentActivity).asFile()
                            .load(photoList[position].thumbnailUrl)
                            .into(object : SimpleTarget<File>() {
                                // The spinner is shown and both image views are hidden until one
                                // branch of onResourceReady reveals the right one.
                                override fun onLoadStarted(placeholder: Drawable?) {
                                    super.onLoadStarted(placeholder)
                                    loading.visibility = View.VISIBLE
                                    imageview.visibility = View.INVISIBLE
                                    subsimple.visibility = View.INVISIBLE
                                }

                                // On failure only the spinner is hidden; both image views stay
                                // invisible from onLoadStarted.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                    loading.visibility = View.GONE
                                    Toast.makeText(this@MyPhotoView, "图片加载失败", Toast.LENGTH_SHORT).show()
                                }

                                override fun onResourceReady(resource: File, glideAnimation: Transition<in File>?) {
                                    // GIFs get a second Glide request into the ImageView. The
                                    // listener returns false in both callbacks, so Glide still
                                    // handles the result itself, and the listener only hides the
                                    // spinner.
                                    if (FileUtils.isGif(resource.absolutePath)) {
                                        imageview.visibility = View.VISIBLE
                                        GlideApp.with(activity as FragmentActivity)
                                                .load(resource)
                                                .listener(object : RequestListener<Drawable>{
                                                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                                        loading.visibility = View.GONE
                                                        return false
                                                    }

                                                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                                        loading.visibility = View.GONE
                                                        return false
                                                    }
                                                })
                                                .into(imageview)

                                        // Tapping the image closes the viewer, as the subsampling
                                        // view does in both of its branches below.
                                        imageview.setOnClickListener({
                                            this@MyPhotoView.finish()
                                        })
                                    }
                                    else {
                                        loading.visibility = View.GONE
                                        subsimple.visibility = View.VISIBLE
                                        subsimple.maxScale = 15.0f
                                        subsimple.setZoomEnabled(true)

                                        val imageSize = IntArray(2)
                                        // imageSize is read below as width at index 0 and height
                                        // at index 1.
                                        ImageUtils.getImageSize(resource, imageSize)

                                        //方向为6或8时图片旋转了90度，宽高互换
                                        val degrees = ExifUtils.getExifOrientation(Uri.fromFile(resource).toString())
                                        // For example, a 4000x3000 file with orientation 6 is
                                        // displayed upright as 3000 wide and 4000 high.
                                        val imageWidth = if (degrees == 6 || degrees == 8) imageSize[1] else imageSize[0]
                                        val imageHeight = if (degrees == 6 || degrees == 8) imageSize[0] else imageSize[1]
                                        // The division happens before the multiplication, as
                                        // integers. A 1080x1920 screen gives limits of 720 and
                                        // 1280, so a 600x800 image takes this small-image branch,
                                        // while 800x600 does not.
                                        if (imageWidth < resources.displayMetrics.widthPixels / 3 * 2 && imageHeight < resources.displayMetrics.heightPixels / 3 * 2) {
                                            subsimple.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
                                            subsimple.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER)
                                            subsimple.setOnClickListener {
                                                this@MyPhotoView.finish()
                                            }
                                            subsimple.setImage(ImageSource.uri(Uri.fromFile(resource)))
                                        } else {
                                            // Images taller than wide use center crop. Wide or
                                            // square images use center inside, so a 3000x1000
                                            // picture is shown whole.
                                            if (imageWidth < imageHeight) {
                                                subsimple.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                                            } else {
                                                subsimple.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE)
                                            }
                                            subsimple.setImage(ImageSource.uri(Uri.fromFile(resource)))
                                            subsimple.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER)
                                            subsimple.setOnClickListener({
                                                this@MyPhotoView.finish()
                                            })
                                        }
                                    }
                                }
                            })
                }
            }

            // The page is added at full size, because the PagerAdapter contract requires
            // instantiateItem to attach the view it returns.
            container.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return imageLayout
        }
    }

    /**
     * The save dialog's callback always downloads from buildOriginalUrl, whatever thumbnailUrl the
     * page currently shows.
     */
    override  fun onRightImageClick() {
        super.onRightImageClick()
        SavePhotoDialog(this) {
            GlideApp.with(activity as FragmentActivity)
                    .asFile()
                    .load(photoList[currentPosition].buildOriginalUrl())
                    .into(object:SimpleTarget<File>(){
                        override fun onLoadStarted(placeholder: Drawable?) {
                            super.onLoadStarted(placeholder)
                            Toast.makeText(this@MyPhotoView, "正在下载图片", Toast.LENGTH_SHORT).show()
                        }

                        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                            // Primary storage is used when it is available; otherwise the file
                            // goes to the secondary picture directory.
                            val fileDir =
                                    if (FileStorage.primary().isAvailable()) FileStorage.primary().getPrimaryDir(FileStorage.PrimaryType.Photo)
                                    else FileStorage.secondary().getSecondaryDir(FileStorage.SecondaryType.Picture)
                            // The name is the current time in milliseconds. The extension is
                            // ".gif" only when isGif matches, and every other file gets ".jpg".
                            val newFile = if (FileUtils.isGif(resource.absolutePath))
                                File(fileDir, System.currentTimeMillis().toString() + ".gif")
                            else
                                File(fileDir, System.currentTimeMillis().toString() + ".jpg")
                            FileUtils.copyFile(resource.absolutePath, newFile.absolutePath)
                            // The gallery is refreshed so the copied file shows up in the media
                            // gallery before the saved path is reported.
                            FileUtils.refreshGallery(this@MyPhotoView, newFile)
                            Toast.makeText(this@MyPhotoView, "图片保存至：${newFile.absolutePath}", Toast.LENGTH_SHORT).show()
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            Toast.makeText(this@MyPhotoView, "图片保存失败", Toast.LENGTH_SHORT).show()
                        }
                    })
        }.show()
    }
}
