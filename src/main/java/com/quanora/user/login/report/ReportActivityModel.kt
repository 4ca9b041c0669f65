package com.quanora.user.login.report

/**
 * The report reasons; a tapped one is marked as the chosen one.
 */
class ReportActivityModel {
    val items: List<ItemReportModel> = listOf("垃圾广告", "色情低俗", "政治敏感", "人身攻击", "抄袭侵权", "其他")
            .map { ItemReportModel(it, this) }

    fun choose(item: ItemReportModel) {
        items.forEach { it.check.set(it === item) }
    }
}
