/*
 * Observable model whose info click opens TagActivity and ignores the clicked view.
 */
package com.quanora.home.model.item

import android.view.View
import com.quanora.common.model.ObservableModel
import com.quanora.user.login.tag.TagActivity

class PropertyModel :ObservableModel(){
    public fun onClickInfo(v:View){
        TagActivity.navigate()
    }
}
