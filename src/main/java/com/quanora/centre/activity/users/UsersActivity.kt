/*
 * Base for the two user-list screens. After the parent's initData runs, it sets up the toolbar and
 * shows the title the subclass returns from getPageTitle.
 */
package com.quanora.centre.activity.users

import android.os.Bundle
import com.quanora.user.activity.OneFragmentActivity

abstract class UsersActivity : OneFragmentActivity() {

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        initTitle()
    }

    private fun initTitle(){
        toolsBarManager.setup()
        toolsBarManager.setTitle(getPageTitle())
    }

    abstract fun getPageTitle() : String
}
