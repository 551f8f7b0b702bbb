/*
 * Wraps one row of the index list as a type code plus an untyped payload. The constants name each
 * row kind with distinct codes from 100110 to 100132, leaving 100119, 100121 to 100124 and 100128
 * unused.
 */
package com.meltetec.study.entity.index

class IndexItemBean {
    /**
     * A new item counts as a visit row until type is set.
     */
    var type: Int = VISIT_TYPE

    /**
     * Holds any payload, so a reader has to cast it to whatever class matches type.
     */
    var obejct: Any? = null

    /**
     * BANNER_TYPE and INDEX_AD_TYPE are two separate codes, so a check against one does not match
     * the other.
     */
    companion object {
        /**
         * 访问人数
         */
        const val VISIT_TYPE = 100110

        /**
         * 没有关注的数据
         */
        const val FOLLOW_NO_DATA_TYPE = 100111

        /**
         * 直播
         */
        const val LIVE_TYPE = 100112

        /**
         * 总结
         */
        const val INDEX_SUMMARY_TYPE = 100113

        /**
         * 广告
         */
        const val BANNER_TYPE = 100114

        /**
         * 打卡部分
         */
        const val INDEX_PUNCH_TYPE = 100115

        /**
         * 热门讨论
         */
        const val DISCUSS_TYPE = 100116

        /**
         * 兴趣
         */
        const val INTEREST_TYPE = 100117

        /**
         * 兴趣头部
         */
        const val INTEREST_HEAD_TYPE = 100118

        /**
         * 关注 查看更多
         */
        const val INDEX_FOLLOW_SEE_MORE = 100120

        /**
         * 微动热点一个话题
         */
        const val INDEX_WD_ONE_DISCUSS_TYPE = 100125

        /**
         * 导航
         */
        const val INDEX_NAVIGATION_TYPE = 100126

        /**
         * 猜你喜欢
         */
        const val INDEX_MAKE_YOU_LIKE_TYPE = 100127

        /**
         * 微动热点 搜索
         */
        const val INDEX_MAKE_SEARCH_TYPE = 100129

        /**
         * 总结，Q&A
         */
        const val INDEX_QA_OR_SUMMARY_TYPE = 100130

        /**
         * 广告
         */
        const val INDEX_AD_TYPE = 100131

        /**
         * 视频
         */
        const val INDEX_VIDEO_TYPE = 100132
    }
}
