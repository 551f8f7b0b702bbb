package com.meltetec.study.entity.msgevent;

/**
 * 描述：定位权限被拒绝，执行此任务
 */

public final class ConnectionsCityEvent {
}
