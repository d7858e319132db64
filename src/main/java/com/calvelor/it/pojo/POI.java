/*
 * A station that Jackson fills from JSON, with its plant list attached afterwards, and that can be
 * packed into a Parcel to travel in an Intent between activities. writeToParcel writes the seven
 * strings and then the typed plant list. The Parcel constructor, reached through CREATOR, reads
 * them back in the same order. Coordinates and the region value stay as strings.
 */
package com.calvelor.it.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One station of the "POI" section. Unknown JSON fields are skipped. value is the region number.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class POI implements Parcelable{

	private String title;
	private String adresse;
	private String description;
	private String image;
	private String latitude;
	private String longitude;
	private String value;
	/**
	 * The station's plants, attached by Demarrage from the "POI_pollen" section.
	 */
	public ArrayList<POI_piante> list_piante = new ArrayList<POI_piante>();

	/**
	 * Jackson needs this no-arg constructor. Fields start empty rather than null.
	 */
	public POI(){
		title = "";
		adresse = "";
		description = "";
		image = "";
		latitude = "";
		longitude = "";
		value = "";
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAdresse() {
		return adresse;
	}
	public void setAdresse(String adresse) {
		this.adresse = adresse;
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
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

	/***Parcelable Methods***/
	public void writeToParcel(Parcel dest, int flags) {
		// The field order must match readFromParcel exactly.
		dest.writeString(title);
		dest.writeString(adresse);
		dest.writeString(description);
		dest.writeString(image);
		dest.writeString(latitude);
		dest.writeString(longitude);
		dest.writeString(value);
		// writeTypedList needs each POI_piante to be Parcelable; POI_piante.CREATOR rebuilds the
		// entries when the list is read back.
		dest.writeTypedList(list_piante);
	}

	private void readFromParcel(Parcel in) {
		title = in.readString();
		adresse = in.readString();
		description = in.readString();
		image = in.readString();
		latitude = in.readString();
		longitude = in.readString();
		value = in.readString();
		// Appends to the list created by the field initializer, which runs before the constructor
		// body, so the list starts empty and ends with exactly the parcelled plants.
		in.readTypedList(list_piante, POI_piante.CREATOR);
	}

	/**
	 * The no-argument constructor does not run here, so every field gets exactly what the Parcel
	 * holds, null strings included.
	 */
	public POI(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Android finds this public static field by the name CREATOR when it unpacks a POI; the raw
	 * type is why the rawtypes warning is suppressed.
	 */
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public POI createFromParcel(Parcel in) {
			return new POI(in);
		}

		public POI[] newArray(int size) {
			return new POI[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}
	/***Parcelable Methods***/
}
