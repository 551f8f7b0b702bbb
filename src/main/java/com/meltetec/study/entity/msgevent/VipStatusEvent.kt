/*
 * Event wrapping a VipStatusEntity; vipEntity starts non-null but, being a nullable var, may later
 * be set to null.
 */
package com.meltetec.study.entity.msgevent

import com.meltetec.study.entity.VipStatusEntity

class VipStatusEvent(entity: VipStatusEntity) {
    var vipEntity: VipStatusEntity? = entity
}
