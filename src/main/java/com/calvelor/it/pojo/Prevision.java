/*
 * A forecast entry that Jackson fills from JSON, made of date, description and image strings. The
 * date is kept as the server's text and never parsed here, and all three fields start empty, so
 * reads never see null before a setter runs.
 */
package com.calvelor.it.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One forecast of the "Previsioni" section. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Prevision {

	private String date;
	private String description;
	private String image;

	/**
	 * Fields start as empty strings, not null.
	 */
	public Prevision() {
		super();
		this.date = "";
		this.description = "";
		this.image = "";
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
