/*
 * Subclasses SearchBarModel with isMain set to false and adds no members of its own.
 */
package com.quanora.search.model

import com.quanora.search.model.include.SearchBarModel

class ClassifySearchModel : SearchBarModel(isMain = false) {
}
