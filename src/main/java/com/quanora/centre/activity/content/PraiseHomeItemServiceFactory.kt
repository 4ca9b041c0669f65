/*
 * A function object that returns HomeItemService.create() each time it is invoked, so it can serve
 * as a lazy initializer.
 */
package com.quanora.centre.activity.content

import com.quanora.home.service.HomeItemService

object PraiseHomeItemServiceFactory : () -> HomeItemService {
    override fun invoke(): HomeItemService = HomeItemService.create()

}
