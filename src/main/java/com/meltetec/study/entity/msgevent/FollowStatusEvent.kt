/*
 * Wraps one FollowResultBean as followBean, which starts non-null but stays mutable and nullable.
 */
package com.meltetec.study.entity.msgevent

import com.meltetec.study.entity.index.FollowResultBean

class FollowStatusEvent(bean: FollowResultBean) {
    var followBean: FollowResultBean? = bean
}
