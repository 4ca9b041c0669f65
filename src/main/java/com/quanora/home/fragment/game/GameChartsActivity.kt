/*
 * Hosts one GameChartsFragment for a chart type reached through an ARouter route, and titles the
 * toolbar with the game name cut to 20 by TopicTextFormatter.limitLength. start puts the "type"
 * and "gameName" extras on the route, and initData reads them back, setting the title first and
 * then adding the fragment.
 */
package com.quanora.home.fragment.game

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.user.activity.OneFragmentActivity
import com.quanora.user.richtext.parser.TopicTextFormatter

@Route(path = "/home/game_charts_activity")
class GameChartsActivity : OneFragmentActivity() {
    private var type: Int = 0
    private var gameName: String = ""
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initTitle()
        // Falls back to 0 when the extra is missing.
        type = intent.getIntExtra("type",0)
        addFragment(GameChartsFragment.newInstance(type))
    }

    private fun initTitle() {
        gameName = intent.getStringExtra("gameName")
        val subType = TopicTextFormatter.limitLength(gameName, 20)
        toolsBarManager.setup()
        toolsBarManager.setTitle(subType)
    }

    companion object {
        fun start(type:Int,gameName:String){
            ARouter.getInstance().build("/home/game_charts_activity")
                    .withInt("type",type)
                    .withString("gameName",gameName)
                    .navigation()
        }
    }
}
