/*
 * Marker event with no fields, so only its type carries meaning.
 */
package com.meltetec.study.entity.msgevent;

public final class PushFollowNewEvent {
}
