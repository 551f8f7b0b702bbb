/*
 * Empty final class: an instance carries no data, only its type.
 */
package com.meltetec.study.entity.msgevent;

public final class ClearMsgNumEvent {
}
