package com.meltetec.study.view

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * The tab strip that the pages put on their MagicIndicator over a pager: the common navigator,
 * filled by its adapter's title views and indicator.
 */
open class IndicatorNavigator(context: Context?) : CommonNavigator(context)
