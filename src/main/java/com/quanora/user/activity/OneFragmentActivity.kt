/*
 * Hosts one fragment under a fixed tag. Subclasses pass it to addFragment, which records it and
 * adds it to R.id.frameLayout, and onDestroyCallback removes the recorded fragment again.
 */
package com.quanora.user.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import com.quanora.common.base.safe.SafeActivity
import com.quanora.user.R

/**
 * @function 在主activity然后进行fragment添加和删除
 */
abstract class OneFragmentActivity : SafeActivity() {
    private var fragment: Fragment? = null

    override fun initData(bundle: Bundle?) {
        setContentView(R.layout.activity_a_fragment)
    }

    override fun onDestroyCallback() {
        super.onDestroyCallback()
        removeFragment(fragment)
    }

    /**
     * 添加fragment
     */
    protected fun addFragment(fragment: Fragment?) {
        fragment ?: return
        val tag = FRAGMENT_TAG

        // If a fragment with this tag already exists, for example from an earlier call, nothing is
        // added and the field keeps its previous value.
        val findFragmentByTag = supportFragmentManager.findFragmentByTag(tag)
        if (findFragmentByTag != null) {
            return
        }

        try {
            this.fragment = fragment
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.frameLayout, fragment, tag)
            // This lets the commit go through even after the state has been saved, but the change
            // may then be missing when the activity is restored.
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns the recorded fragment, or null if addFragment has not reached its transaction.
     */
    fun registerNetworkReceiver():Fragment?{
        return fragment
    }

    /**
     * 删除fragment
     */
    private fun removeFragment(fragment: Fragment?) {
        fragment ?: return
        try {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        /** The tag of the one fragment, under which the fragment manager also brings it back after a rotation. */
        const val FRAGMENT_TAG = "OneFragment"
    }
}
