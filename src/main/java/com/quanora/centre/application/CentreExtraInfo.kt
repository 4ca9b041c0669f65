/*
 * Singleton keeping a demo Int through the PrefValue delegate, starting from 0; the setter is
 * private, so saveDemo is the only way outside code can change it.
 */
package com.quanora.centre.application

import com.quanora.common.entity.EntityInterface
import com.quanora.common.util.PrefValue

object CentreExtraInfo: EntityInterface {

    var demo by PrefValue(0)
        private set

    fun saveDemo(demo: Int) {
        this.demo = demo
    }
}
