/*
 * Wraps one timestamp string that Jackson fills from JSON. It is kept as text without any date
 * parsing and stays empty until a value is set.
 */
package com.calvelor.it.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The data set's timestamp, from the "TIMESTAMP" section. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeStamp {

	private String timestamp;

	/**
	 * The field starts as an empty string, not null.
	 */
	public TimeStamp() {
		super();
		this.timestamp = "";
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
