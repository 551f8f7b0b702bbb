/*
 * Wraps one list row: type holds one of the four companion constants, and bean carries that row's
 * payload untyped as Any.
 */
package com.meltetec.study.entity.chat

/**
 * If no type is passed, the row is a MESSAGE_DATA_TYPE entry.
 */
data class MessageItemBean(var type: Int = MESSAGE_DATA_TYPE, //数据类型
                           var bean: Any ?) {
    companion object {
        const val MESSAGE_DATA_TYPE = 1  //消息列表
        const val CHAT_DATA_TYPE = 2
        const val RECOMMEND_TITLE_TYPE = 3  //推荐标题
        const val RECOMMEND_TYPE = 4  //推荐内容
    }
}
