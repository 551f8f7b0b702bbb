/*
 * Cart event whose type is one of the companion codes; num stays 0 unless the two-argument
 * constructor supplies a count.
 */
package com.meltetec.study.entity.msgevent

class ShopCartEvent {
    /**
     * 更新类型
     */
    var type = 0

    /**
     * 购物车数量
     */
    var num = 0

    constructor(type: Int) {
        this.type = type
    }

    constructor(type: Int, num: Int) {
        this.type = type
        this.num = num
    }

    companion object {
        const val SHOP_CART_UPDATE = 0x100001

        /**
         * js方式添加购物车更新数量
         */
        const val SHOP_CART_JS_UPDATE = 0x100002

    }
}
