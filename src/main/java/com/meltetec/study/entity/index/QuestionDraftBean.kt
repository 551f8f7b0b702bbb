/*
 * Keeps a question draft's title and description, either of which may be null.
 */
package com.meltetec.study.entity.index

data class QuestionDraftBean(var title: String?, var describe: String?)
