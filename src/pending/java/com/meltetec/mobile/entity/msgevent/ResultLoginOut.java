/*
 * Carries no data; receiving its type is the whole message.
 */
package com.meltetec.mobile.entity.msgevent;

public class ResultLoginOut {

	public ResultLoginOut() {
	}
}
