/*
 * A plant entry that Jackson fills from JSON, with id, title, description, image and pollen
 * strings, plus the public fields genereString, isFirst and isLast, which a caller sets for
 * display.
 */
package com.calvelor.it.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One plant of the "Piante" section. Unknown JSON fields are skipped. genereString collects the
 * decoded genera, each after a comma.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Piante {

	private String id;
	private String title;
	private String description;
	private String image;
	private String pollen;
	/**
	 * Starts as an empty string rather than null, so the first append does not produce the text
	 * null; appending genera A and B in the each-after-a-comma form gives ",A,B".
	 */
	public String genereString = "";
	public boolean isFirst = false;
	public boolean isLast = false;

	/**
	 * Fields start as empty strings, not null.
	 */
	public Piante() {
		super();
		this.id = "";
		this.title = "";
		this.description = "";
		this.image = "";
		this.pollen = "";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPollen() {
		return pollen;
	}

	public void setPollen(String pollen) {
		this.pollen = pollen;
	}
}
