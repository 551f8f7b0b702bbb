/*
 * Wraps one IdentifyStatusBean as verBean, which starts non-null but stays mutable and nullable.
 */
package com.meltetec.study.entity.msgevent

import com.meltetec.study.entity.user.IdentifyStatusBean

class AccountVefChangeEvent(data: IdentifyStatusBean) {
    var verBean: IdentifyStatusBean? = data
}
