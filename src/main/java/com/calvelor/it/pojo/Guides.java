/*
 * A guide entry that Jackson fills from JSON, holding a title and a description, with isFirst and
 * isLast flags that a caller sets to mark where the entry sits in a displayed list.
 */
package com.calvelor.it.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One guide of the "Guida" section. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Guides {

	private String title;
	private String description;
	/**
	 * Nothing in this class sets the flags; both stay false until a caller sets them.
	 */
	public boolean isFirst = false;
	public boolean isLast = false;

	/**
	 * Fields start as empty strings, not null.
	 */
	public Guides() {
		super();
		this.title = "";
		this.description = "";
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
