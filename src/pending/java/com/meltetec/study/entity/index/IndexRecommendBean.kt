package com.meltetec.study.entity.index

import com.google.gson.t.c_2

class IndexRecommendBean {
    @c_2("recommend_list")
    var recommendList: List<IndexInfoEntity> = ArrayList()

    @c_2("menu_icons")
    var menuIcons:ArrayList<IndexRecommendTab> = ArrayList()

    @c_2("tab_list")
    var tabList:ArrayList<IndexRecommendTab> = ArrayList()

    /**
     * hasMore is an Int, not a Boolean, so callers compare it as a number; it defaults to zero.
     */
    @c_2("has_more")
    var hasMore = 0

    @c_2("topic")
    var punchStudy: IndexPunchEntity?=null

    var searchs: List<String> = ArrayList()
}
