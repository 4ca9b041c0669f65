/*
 * Declares the list adapter for the boutique feed; it adds nothing to UniversalAdapter.
 */
package com.quanora.home.fragment.boutique

import com.quanora.common.adapter.UniversalAdapter

class BoutiqueAdapter : UniversalAdapter()
