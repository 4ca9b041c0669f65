package com.quanora.message

/**
 * The binding variable of the box item layouts (item_message_detail, item_message_notify).
 */
object MessageAdapterConfig {
    val config = BR.itemModel
}
