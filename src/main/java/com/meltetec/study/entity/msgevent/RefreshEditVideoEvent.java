package com.meltetec.study.entity.msgevent;

/**
 * 视频编辑后刷新   每天视频打卡
 */

public final class RefreshEditVideoEvent {

}
