/*
 * Same single-Comment shape as EventComment; EventBus routes by class, so its subscribers differ.
 */
package com.meltetec.mobile.entity.msgevent;

import com.meltetec.mobile.entity.Comment;

public class EventComment2 {
	Comment comment;

	public EventComment2(Comment comment) {
		this.comment = comment;
	}

	public Comment getComment() {
		return comment;
	}
}
