package com.meltetec.study.entity.msgevent;

//主动触发的vip支付成功事件
public final class VipPaySuccessEvent {
}
