/*
 * Scans QR codes with the camera and opens the game route when the decoded text is a valid URL.
 * The layout is bound in initData, and the activity registers as the scanner view's delegate, so
 * results, camera errors and brightness changes return to its callbacks. The camera starts on each
 * start callback only if permission is granted, stops on pause and is released on destroy. Without
 * permission two dialogs appear in turn; the second can open system settings and closes the screen
 * whichever button is pressed.
 */
package com.quanora.business.qrcode

import android.Manifest
import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.xf.evk.R
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.app.AppContextHolder
import com.quanora.common.util.UrlUtil
import com.quanora.user.application.AppPermissions
import kotlinx.android.synthetic.main.activity_qrcode_scan.*
import org.jetbrains.anko.alert
import pub.devrel.easypermissions.EasyPermissions

@Route(path = "/app/qrcode_scan")
class QrcodeScanActivity : SafeActivity(), QRCodeView.Delegate {

    private lateinit var binding: ViewDataBinding

    override fun initData(bundle: Bundle?) {
        // The content view must be set before zxingview is touched, since the synthetic view
        // lookup searches this layout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_qrcode_scan)
        toolsBarManager.setup()
        toolsBarManager.setTitle("二维码")
        zxingview.setDelegate(this)
    }

    override fun onStartCallback() {
        // Only the camera permission is needed to scan. This runs on
        // each start callback, so the check repeats whenever the screen returns.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            zxingview.startCamera() //打开后置摄像头开始预览，但是并未开始识别
            zxingview.startSpotAndShowRect() //显示扫描框，并开始识别
        } else {
            // Only this alert's positive button leads on; dismissing it leaves the screen open
            // without a camera.
            alert {
                message = "扫码二维码需要打开相机的权限，请前往系统设置开启"
                positiveButton(android.R.string.yes) {
                    // The second dialog cannot be cancelled, so the user must pick a button and
                    // reach finish.
                    MaterialDialog.Builder(this@QrcodeScanActivity)
                            .cancelable(false)
                            .title("权限设置")
                            .content("扫码二维码需要打开相机的权限，请前往系统设置开启")
                            .positiveText("去设置")
                            .negativeText("取消")
                            .onAny(MaterialDialog.SingleButtonCallback { _, which ->
                                when (which) {
                                    DialogAction.POSITIVE -> {
                                        val localIntent = Intent()
                                        // This action opens the system details page for the
                                        // package named in the URI below.
                                        localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                        val uri = Uri.fromParts("package", AppContextHolder.getContext().packageName, null)
                                        localIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        localIntent.data = uri
                                        startActivity(localIntent)
                                    }
                                    else -> {}
                                }
                                // This runs for any button, after the settings screen has been
                                // launched on the positive one.
                                finish()
                            })
                            .build()
                            .show()
                }
            }.show()

        }
    }

    override fun onPauseCallback() {
        zxingview.stopCamera()
    }

    override fun onDestroyCallback() {
        zxingview.onDestroy()
    }

    /**
     * The activity closes only when navigation arrives; a failed navigation leaves the scanner
     * open.
     */
    override fun onScanQRCodeSuccess(result: String) {
        // Text that is not a valid URL restarts recognition, so scanning continues until a URL is
        // decoded.
        if (UrlUtil.isValidUrl(result)) {
            ARouter.getInstance().build("/app/game").withString("arg_url", result).navigation(this,
                    object : NavCallback() {
                        override fun onArrival(postcard: Postcard?) {
                            finish()
                        }
                    })
        } else zxingview.startSpot() //重新开始识别

    }

    /**
     * A camera that cannot open ends the screen after a short toast.
     */
    override fun onScanQRCodeOpenCameraError() {
        Toast.makeText(this, "打开相机出错", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Brightness changes are ignored; no torch or hint reacts to them.
     */
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }
}
