/*
 * Event object holding a nullable QABean together with an isPermission flag.
 */
package com.meltetec.study.entity.msgevent

import com.meltetec.study.entity.index.QABean

data class SendQSuccessEvent(var bean: QABean?, var isPermission: Boolean)
