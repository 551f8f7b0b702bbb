/*
 * Event carrying one Comment, set at construction and read through getComment.
 */
package com.meltetec.mobile.entity.msgevent;

import com.meltetec.mobile.entity.Comment;

public class EventComment {
	Comment comment;

	public EventComment(Comment comment) {
		this.comment = comment;
	}

	public Comment getComment() {
		return comment;
	}
}
