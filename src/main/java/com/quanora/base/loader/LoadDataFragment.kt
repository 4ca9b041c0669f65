package com.quanora.base.loader

import com.quanora.common.base.loader.BaseLoadDataFragment

/**
 * 继承于[BaseLoadDataFragment]
 */
abstract class LoadDataFragment : BaseLoadDataFragment()
