/*
 * Holds a cash-out summary as Gson reads it: frozen, withdrawable and subsidy amounts, payout
 * ratios, notes, the payee account and any pending application. Keys without an annotation match
 * the property name as written.
 */
package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName

class CashOutDesBean {
    var iceRMB: Double = 0.0
    var iceReward: Double = 0.0

    var ableRMB: Double = 0.0
    var ableReward: Double = 0.0
    var subsidyRMB: Double = 0.0
    var ableSubsidyRMB: Double = 0.0

    var reward: Double = 0.0

    @SerializedName("RMB")
    var rewardRMB: Double = 0.0

    var balance: Double = 0.0

    @SerializedName("cash_ratio")
    var cashRation: Double = 0.0

    @SerializedName("cash_subsidy_ratio")
    var cashSubsidyRatio: Double = 0.0

    /**
     * Defaults to true, so a response without can_cash leaves cashing out enabled.
     */
    @SerializedName("can_cash")
    var canCash: Boolean = true

    var note: MutableList<String> = mutableListOf()

    @SerializedName("note_html")
    var noteHtml: String? = null

    @SerializedName("payee_type")
    var payeeType: Int = 0

    @SerializedName("payee_account")
    var payeeAccount: String? = null

    @SerializedName("payee_name")
    var payeeName: String? = null

    @SerializedName("payee_status")
    var payeeStatus: Int = 0

    /**
     * Stays null when the response has no applying_cash_out object.
     */
    @SerializedName("applying_cash_out")
    var applyCashOut: ApplyCashOut? = null

    var mobile: String? = null

    class ApplyCashOut {
        var type: Int = 0
        @SerializedName("create_time")
        var createTime: Long = 0
    }
}
