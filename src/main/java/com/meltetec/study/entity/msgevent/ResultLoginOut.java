package com.meltetec.study.entity.msgevent;

/**
 *  描述：登出事件,退出登录
 *  注意：
 *  这个为全局app接受登出的时候，进入到login导航页面
 *  （之前需要处理一些事数据缓存的清空，故以事件的形式放在login导航页面中处理）
 */

public class ResultLoginOut {
}
