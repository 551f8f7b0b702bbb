/*
 * Holds five money figures for a cash-out, each read by Gson from its snake_case key and exposed
 * through a getter and a setter.
 */
package com.meltetec.study.entity.user;

import com.google.gson.annotations.SerializedName;

/**
 * A missing key leaves its figure at 0.0; nothing here computes one figure from another or checks
 * that they add up.
 */
public final class CashOutRechangeAmount {
    // 到账金额
    @SerializedName("amount_received")
    private double amountReceived;
    // 补贴金额
    @SerializedName("subsidy_amount")
    private double subsidyAmount;
    // 扣除猫豆
    @SerializedName("deduction_maodou")
    private double deductionMaoDou;
    // 扣除收益
    @SerializedName("deduction_amount")
    private double deductionAmount;
    // 预扣税费
    @SerializedName("tax_deduction")
    private double taxDeduction;

    /**
     * Returns the stored value as parsed, with no rounding or unit change.
     */
    public final double getAmountReceived() {
        return this.amountReceived;
    }

    public final double getDeductionAmount() {
        return this.deductionAmount;
    }

    /**
     * Backed by the deduction_maodou key.
     */
    public final double getDeductionMaoDou() {
        return this.deductionMaoDou;
    }

    public final double getSubsidyAmount() {
        return this.subsidyAmount;
    }

    public final double getTaxDeduction() {
        return this.taxDeduction;
    }

    /**
     * Setters store the value as given, negative or NaN included.
     */
    public final void setAmountReceived(double amountReceived) {
        this.amountReceived = amountReceived;
    }

    public final void setDeductionAmount(double deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public final void setDeductionMaoDou(double deductionMaoDou) {
        this.deductionMaoDou = deductionMaoDou;
    }

    public final void setSubsidyAmount(double subsidyAmount) {
        this.subsidyAmount = subsidyAmount;
    }

    public final void setTaxDeduction(double taxDeduction) {
        this.taxDeduction = taxDeduction;
    }
}
