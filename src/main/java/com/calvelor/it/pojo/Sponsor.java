/*
 * A sponsor entry that Jackson fills from JSON, made of title, description, image and sito
 * strings, with isFirst and isLast flags a caller sets to mark the ends of a displayed list. All
 * four strings start empty, so reads never see null before a setter runs.
 */
package com.calvelor.it.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One sponsor of the "SPONSOR" section. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Sponsor {

	private String title;
	private String description;
	private String image;
	/**
	 * sito is stored as plain text; nothing here checks its format.
	 */
	private String sito;
	public boolean isFirst = false;
	public boolean isLast = false;

	/**
	 * Fields start as empty strings, not null.
	 */
	public Sponsor() {
		super();
		this.title = "";
		this.description = "";
		this.image = "";
		this.sito = "";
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

	public String getSito() {
		return sito;
	}

	public void setSito(String sito) {
		this.sito = sito;
	}
}
