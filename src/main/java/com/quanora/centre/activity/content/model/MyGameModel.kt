/*
 * Wraps one game entity as bindable row fields and drives two network actions on it: playing and
 * sharing. Each action shows the activity's progress dialog and asks CentreService for a ticket or
 * for share content by game id. Both the success and the failure callbacks hide that dialog first.
 * On success, play routes to the game screen and share opens a platform picker and then shares; a
 * null payload gives a generic error toast. On failure, two server codes map to specific messages,
 * other codes fall back to the throwable's message, and the result is shown in an alert.
 */
package com.quanora.centre.activity.content.model

import android.databinding.ObservableField
import android.view.View
import android.widget.Toast
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.centre.R
import com.quanora.centre.entity.GameShareEntity
import com.quanora.centre.entity.GameTicketEntity
import com.quanora.centre.service.CentreService
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.model.ObservableModel
import com.quanora.home.entity.GameEntity
import com.quanora.user.common.ErrorCodes
import com.quanora.user.jshare.ShareManager
import com.quanora.user.network.JsonCallback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import okhttp3.ResponseBody
import org.jetbrains.anko.alert
import org.json.JSONObject
import retrofit2.Call

class MyGameModel(val gameEntity: GameEntity, val activity: SafeActivity) : ObservableModel() {

    /**
     * Created on the first play or share call and reused for later calls on this model.
     */
    val centreService: CentreService by lazy {
        CentreService.create()
    }

    companion object {
        /**
         * Shared by every instance; the pattern yields month-day hour:minute in the default time
         * zone, with no year.
         */
        var format: SimpleDateFormat = SimpleDateFormat("MM-dd HH:mm")
    }

    var name: ObservableField<String> = ObservableField()
    var gameId: ObservableField<Long> = ObservableField()
    var gameInfo: ObservableField<String> = ObservableField()
    var imageUrl: ObservableField<String> = ObservableField()
    var totalPlayer: ObservableField<Int> = ObservableField()
    var createTime: ObservableField<Long> = ObservableField()

    /**
     * Values are copied once, so later changes to gameEntity do not reach these fields.
     */
    init {
        name.set(gameEntity.gameName)
        gameId.set(gameEntity.gameId)
        gameInfo.set(gameEntity.gameInfo)
        imageUrl.set(gameEntity.image)
        totalPlayer.set(gameEntity.totalPlayer)
        createTime.set(gameEntity.createTime)
    }

    fun getCreateTimeFormatted(): String {
        // Reads gameEntity.createTime directly rather than the createTime field, and treats it as
        // epoch milliseconds.
        return format.format(Date(gameEntity.createTime))
    }

    fun playTheGame(view: View) {
        activity.showDialog()
        centreService.getGameUrlAndTicket(gameEntity.gameId).enqueue(object : JsonCallback<GameTicketEntity>(GameTicketEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: GameTicketEntity?) {
                activity.hideDialog()
                // A successful call without an entity is still reported to the user as an unknown
                // error.
                if (entity != null) {
                    // The game screen gets the id and the ticket's full URL under these keys, so
                    // the receiving screen must read the same names.
                    ARouter.getInstance()
                            .build("/app/game")
                            .withLong("arg_game_id", gameEntity.gameId)
                            .withString("arg_url", entity.fullUrl)
                            .navigation(activity)
                } else {
                    Toast.makeText(activity, R.string.string_unknown_error, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(isNetworkFailure: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                activity.hideDialog()
                var msg = ""
                // Branches are checked in order, so if notPacked and banned ever returned the same
                // code, the not-packed message would win. Any other code shows the throwable's
                // message, or an empty alert when that message is null.
                when (code) {
                    ErrorCodes.notPacked() -> {
                        msg = activity.getString(R.string.string_centre_not_packed_for_play)
                    }
                    ErrorCodes.banned() -> {
                        msg = activity.getString(R.string.string_centre_banned_for_play_or_share)
                    }
                    else -> {
                        msg = t.message ?: ""
                    }
                }
                activity.alert(msg, "提示") {
                    positiveButton("我知道了") { }
                }.show()
            }
        })
    }

    fun shareTheGame(view: View) {
        activity.showDialog()
        centreService.getGameShareContent(gameEntity.gameId).enqueue(object : JsonCallback<GameShareEntity>(GameShareEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: GameShareEntity?) {
                activity.hideDialog()
                if (entity != null) {
                    // The platform picked arrives as it. Null share fields become empty strings,
                    // so share always gets non-null text.
                    ShareManager.showPlatforms(view.context, onItemClickCallback = {
                        ShareManager.share(view.context, entity.title ?: "", entity.content ?: "", entity.url
                                ?: "", entity.image ?: "", it, object : PlatActionListener {
                            override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
                                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show()
                            }

                            // Cancelling is silent: no toast is shown.
                            override fun onCancel(platform: Platform?, i: Int) {

                            }

                            override fun onError(platform: Platform?, i: Int, errorCode: Int, t: Throwable?) {
                                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show()
                            }
                        })
                    })
                } else {
                    Toast.makeText(activity, R.string.string_unknown_error, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(isNetworkFailure: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                activity.hideDialog()
                var msg = ""
                when (code) {
                    // Same mapping as in playTheGame, except the not-packed message is specific to
                    // sharing; the banned text is shared by both actions.
                    ErrorCodes.notPacked() -> {
                        msg = activity.getString(R.string.string_centre_not_packed_for_share)
                    }
                    ErrorCodes.banned() -> {
                        msg = activity.getString(R.string.string_centre_banned_for_play_or_share)
                    }
                    else -> {
                        msg = t.message ?: ""
                    }
                }
                activity.alert(msg, "提示") {
                    positiveButton("我知道了") { }
                }.show()
            }

        })
    }


}
