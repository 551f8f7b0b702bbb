/*
 * Holds four values read from or written to JSON through Gson, which matches each field to the key
 * in its SerializedName annotation rather than to the field name; the getters and setters only
 * read and replace those fields.
 */
package com.meltetec.study.entity.user;

import com.google.gson.annotations.SerializedName;

public final class CustomerConfigBean {
	@SerializedName("customer_source_url")
	private String sourceUrl;

	/**
	 * A key missing from the JSON leaves this at 0, and the String fields at null.
	 */
	@SerializedName("customer_staffId")
	private long staffId;

	@SerializedName("customer_groupId")
	private long groupId;

	@SerializedName("customer_title")
	private String title;

	public final long getGroupId() {
		return groupId;
	}

	public final String getSourceUrl() {
		return sourceUrl;
	}

	public final long getStaffId() {
		return staffId;
	}

	public final String getTitle() {
		return title;
	}

	public final void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public final void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public final void setStaffId(long staffId) {
		this.staffId = staffId;
	}

	public final void setTitle(String title) {
		this.title = title;
	}
}
