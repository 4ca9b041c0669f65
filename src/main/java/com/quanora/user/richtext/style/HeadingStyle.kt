package com.quanora.user.richtext.style

/**
 * 标题字号(dp): H1 最大, H6 与正文同大
 */
enum class HeadingStyle(val size: Int) {
    H1(24),
    H2(22),
    H3(20),
    H4(18),
    H5(17),
    H6(16)
}
