package com.quanora.home.event

/** Posted once the server has deleted an article, so lists showing it drop it. */
class ArticleDeletedEvent(val articleId: String)
