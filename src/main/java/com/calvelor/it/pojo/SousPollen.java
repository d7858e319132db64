/*
 * Holds one nested pollen entry with the same six string fields as POI_piante but no child list.
 * Jackson builds it from JSON through the no-argument constructor and setters. Android rebuilds it
 * from a Parcel through CREATOR. Parcel data is positional, so writeToParcel and readFromParcel
 * must list the fields in the same order.
 */
package com.calvelor.it.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unmatched JSON properties are ignored rather than aborting the parse of the parent record or
 * map.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class SousPollen implements Parcelable{
	
	private String zone;
	private String value;
	private String date_update;
	private String name;
	private String id_pollen;
	private String id_parent;
	
	public SousPollen(String zone, String value, String date_update,
			String name, String id_pollen, String id_parent) {
		super();
		this.zone = zone;
		this.value = value;
		this.date_update = date_update;
		this.name = name;
		this.id_pollen = id_pollen;
		this.id_parent = id_parent;
	}

	/**
	 * Used by Jackson; empty strings keep getters from returning null on fields absent from the
	 * JSON.
	 */
	public SousPollen(){
		zone = "";
		value = "";
		date_update = "";
		name = "";
		id_pollen = "";
		id_parent = "";
	}
	public String getZone() {
		return zone;
	}
	public void setZone(String zone) {
		this.zone = zone;
	}
	public String getDate_update() {
		return date_update;
	}
	public void setDate_update(String date_update) {
		this.date_update = date_update;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getId_pollen() {
		return id_pollen;
	}
	public void setId_pollen(String id_pollen) {
		this.id_pollen = id_pollen;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	public String getId_parent() {
		return id_parent;
	}

	public void setId_parent(String id_parent) {
		this.id_parent = id_parent;
	}

	/***Parcelable Methods***/
	public void writeToParcel(Parcel dest, int flags) {
		// Order here is zone, value, date_update, name, id_pollen, id_parent; readFromParcel reads
		// in this same order, and swapping two lines in only one method would put each value into
		// the wrong field.
		dest.writeString(zone);
		dest.writeString(value);
		dest.writeString(date_update);
		dest.writeString(name);
		dest.writeString(id_pollen);
		dest.writeString(id_parent);
	  }

	  private void readFromParcel(Parcel in)
	  {
		  zone = in.readString();
		  value = in.readString();
		  date_update = in.readString();
		  name = in.readString();
		  id_pollen = in.readString();
		  id_parent = in.readString();
	  }
	  
	  public SousPollen(Parcel in)
	  {
		  readFromParcel(in);
	  }
	  
	  /**
	   * POI_piante passes this CREATOR to readTypedList to rebuild its nested entries, and Android
	   * uses it to rebuild standalone instances.
	   */
	  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		    public SousPollen createFromParcel(Parcel in) {
		        return new SousPollen(in); 
		    }

		    public SousPollen[] newArray(int size) {
		        return new SousPollen[size];
		    }
		};
	@Override
	public int describeContents() {
		// 0 because only plain strings are written, no file descriptors.
		return 0;
	}
	/***Parcelable Methods***/
}
