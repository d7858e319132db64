/*
 * A news entry that Jackson fills from JSON, made of title, description, image and date_custom
 * strings, with position flags for list display. Equality and hashing use only the four strings,
 * so two parsed copies of the same item match in a list or a set.
 */
package com.calvelor.it.pojo;

import java.util.Objects;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One news item of the "NEWS" section. Unknown JSON fields are skipped. Two items with the same
 * fields are equal, so a refresh can skip news already listed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class News {

	private String title;
	private String description;
	private String image;
	private String date_custom;
	/**
	 * The flags take no part in equals or hashCode, so marking an item first or last does not
	 * change whether it matches another item.
	 */
	public boolean isFirst = false;
	public boolean isLast = false;

	/**
	 * Fields start as empty strings, not null.
	 */
	public News() {
		super();
		this.title = "";
		this.description = "";
		this.image = "";
		this.date_custom = "";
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

	public String getDate_custom() {
		return date_custom;
	}

	public void setDate_custom(String date_custom) {
		this.date_custom = date_custom;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof News))
			return false;
		News n = (News) o;
		return title.equals(n.title) && description.equals(n.description) && image.equals(n.image)
				&& date_custom.equals(n.date_custom);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal items always get equal hash
		// codes.
		return Objects.hash(title, description, image, date_custom);
	}
}
