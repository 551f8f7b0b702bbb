/*
 * Bundles a list of IndexRecommendTab values into a single value.
 */
package com.meltetec.study.entity.index

data class IndexRecommendTabNotice(
    var tabList:List<IndexRecommendTab>
)
