package com.quanora.user.info

/**
 * Names of the profession codes a profile carries (the codes the create-profile screen sends).
 */
object ProfessionHelper {
    private val names = mapOf(1 to "策划/产品", 2 to "程序开发", 3 to "美术/设计", 4 to "音频/视频", 5 to "游戏运营",
            6 to "市场营销", 7 to "商务渠道", 8 to "客服", 9 to "制作人", 10 to "项目管理", 11 to "职能/其他", 12 to "BOSS")

    fun getProfessionName(code: Int): String = names[code] ?: ""
}
