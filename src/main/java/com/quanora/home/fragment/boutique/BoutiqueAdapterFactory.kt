/*
 * Builds a new BoutiqueAdapter on each call, so it can serve directly as a lazy initializer.
 */
package com.quanora.home.fragment.boutique

object BoutiqueAdapterFactory : () -> BoutiqueAdapter {
    override fun invoke(): BoutiqueAdapter {
        return BoutiqueAdapter()
    }
}
