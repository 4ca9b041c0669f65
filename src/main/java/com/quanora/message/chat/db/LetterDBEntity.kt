/*
 * Keeps a letter record's fields in a mutable map, with each property delegated to the map entry
 * named after it.
 */
package com.quanora.message.chat.db

import com.quanora.common.entity.EntityInterface

/**
 * Reading a property whose key is absent throws NoSuchElementException, even though the type is
 * nullable. A property holding null does not throw.
 */
class LetterDBEntity(val map: MutableMap<String, Any?>): EntityInterface {
    /**
     * Neither secondary constructor writes _id. Reading it on those objects throws until the map
     * holds an "_id" key.
     */
    var _id: Long? by map
    var letterId: String? by map
    var letterScene: Long? by map
    var letterType: Long? by map
    var content: String? by map
    var gmtCreate: Long? by map
    var attachment: String? by map
    var attachmentLocal: String? by map
    var receiver: String? by map
    var sender: String? by map
    var status: Long? by map
    var isSend: Long? by map
    var receiverUid: Long? by map
    var senderUid: Long? by map


    /**
     * Puts an empty string or 0 under every key except "_id".
     */
    constructor() : this(HashMap()) {
        letterId = ""
        letterScene = 0
        letterType = 0
        content = ""
        gmtCreate = 0
        attachment = ""
        attachmentLocal = ""
        receiver = ""
        sender = ""
        status = 0
        isSend = 0
        receiverUid = 0
        senderUid = 0
    }

    /**
     * Builds a fresh HashMap and writes all fields except _id from the arguments.
     */
    constructor(letterId: String, letterScene: Long, letterType: Long, content: String,
                gmtCreate: Long, attachment: String, attachmentLocal: String, receiver: String,
                sender: String, status: Long, isSend: Long, receiverUid: Long, senderUid: Long) : this(HashMap()) {
        this.letterId = letterId
        this.letterScene = letterScene
        this.letterType = letterType
        this.content = content
        this.gmtCreate = gmtCreate
        this.attachment = attachment
        this.attachmentLocal = attachmentLocal
        this.receiver = receiver
        this.sender = sender
        this.status = status
        this.isSend = isSend
        this.receiverUid = receiverUid
        this.senderUid = senderUid
    }

}
