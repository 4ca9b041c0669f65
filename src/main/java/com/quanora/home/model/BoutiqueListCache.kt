/*
 * Pairs a nullable IndexEntity with an integer source, and both fields can be reassigned.
 */
package com.quanora.home.model

import com.quanora.home.entity.IndexEntity

class BoutiqueListCache(var data: IndexEntity?, var source: Int)
