package com.meltetec.study.entity.msgevent;

/**
 * 描述：刷新列表数据
 * 作用：此虫用于发布上下拉时（加上黑名单后下拉列表需要移除一些数据）
 * 在此场景下需要注意的是（点击拉黑的那个页面需要移除数据，如果上拉则出现异常）
 */

public final class RefreshPersonBlackEvent {
}
