/*
 * Holds one third-level entry of a multi-type list, filled by Gson from JSON, where each annotated
 * field takes the value of the key in its @SerializedName and each other field takes the key
 * matching its own name. getItemType returns a fixed constant from MakeQaAdapter, so the adapter
 * picks the same layout for every instance, whatever its fields hold. The getters and setters only
 * read and write the fields, and none checks or converts a value.
 */
package com.meltetec.study.entity.course;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.meltetec.study.ui.adapter.MakeQaAdapter;

public final class MakeQaThreeLevel implements MultiItemEntity {
    private int id;
    /**
     * Flag kept as a raw int from "is_answer", not a boolean, so callers compare it against
     * whatever codes the server sends.
     */
    @SerializedName("is_answer")
    private int isAnswer;
    /**
     * Score kept as a double, so fractional values such as 2.5 survive parsing.
     */
    @SerializedName("is_answer_score")
    private double isAnswerScore;
    @SerializedName("is_exists")
    private int isExists;
    /**
     * The JSON key is "url", so renaming this field keeps parsing working, but changing the
     * annotation does not.
     */
    @SerializedName("url")
    private String makeDetailsUrl;
    private String name;
    private double score;
    @SerializedName("store_total")
    private int storeTotal;
    @SerializedName("test_id")
    private int testId;
    private int type;

    public final int getId() {
        return this.id;
    }

    /**
     * The result never depends on the field values, so two instances with different data still
     * share one row layout.
     */
    @Override // com.chad.library.adapter.base.entity.MultiItemEntity
    public int getItemType() {
        // item view type of a third-level entry in the test list
        return MakeQaAdapter.THREE_LEVEL;
    }

    public final String getMakeDetailsUrl() {
        return this.makeDetailsUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final double getScore() {
        return this.score;
    }

    public final int getStoreTotal() {
        return this.storeTotal;
    }

    public final int getTestId() {
        return this.testId;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Getters named isX return the raw int or double rather than a boolean, and their setters drop
     * the "is" prefix, as in setAnswer; Gson fills the fields directly and uses none of these
     * methods.
     */
    public final int isAnswer() {
        return this.isAnswer;
    }

    public final double isAnswerScore() {
        return this.isAnswerScore;
    }

    public final int isExists() {
        return this.isExists;
    }

    public final void setAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public final void setAnswerScore(double isAnswerScore) {
        this.isAnswerScore = isAnswerScore;
    }

    public final void setExists(int isExists) {
        this.isExists = isExists;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setMakeDetailsUrl(String makeDetailsUrl) {
        this.makeDetailsUrl = makeDetailsUrl;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setScore(double score) {
        this.score = score;
    }

    public final void setStoreTotal(int storeTotal) {
        this.storeTotal = storeTotal;
    }

    public final void setTestId(int testId) {
        this.testId = testId;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
