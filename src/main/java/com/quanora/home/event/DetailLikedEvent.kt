package com.quanora.home.event

import com.quanora.home.entity.DetailEntity

/** Posted when a post's detail changed (loaded, liked, commented), with the new detail. */
class DetailLikedEvent(val detail: DetailEntity)
