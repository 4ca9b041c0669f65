package com.quanora.user.gsyvideoplayer.model

/**
 * 一个视频源: 名称 (清晰度), 地址, 封面
 */
class SwitchVideoModel(var name: String, var url: String, var thumbUrl: String? = null) {

    override fun toString(): String {
        return name
    }
}
