package com.meltetec.study.entity.msgevent;

/**
 * 描述：圈子聊天内发送时处理的事件
 * 包括：修改自己的群排版问题和删除问题
 */

public final class GroupSendEvent {
}
