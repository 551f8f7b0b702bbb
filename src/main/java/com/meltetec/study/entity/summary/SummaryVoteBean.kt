/*
 * Holds a vote count, which Gson reads from the vote_count key.
 */
package com.meltetec.study.entity.summary

import com.google.gson.annotations.SerializedName

data class SummaryVoteBean(
    @SerializedName(value = "vote_count")
    var voteCount: Int? = 0,
    var id: Int? = 0
)
