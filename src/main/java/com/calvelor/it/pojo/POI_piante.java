/*
 * Holds one pollen record of six string fields plus a list of nested SousPollen entries. Jackson
 * fills it from JSON through the no-argument constructor, the setters and the public list field.
 * Android fills it by rebuilding it from a Parcel through CREATOR. writeToParcel and
 * readFromParcel must keep the same field order, because a Parcel is read back by position and not
 * by name.
 */
package com.calvelor.it.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * JSON keys with no matching property are skipped, so extra fields in data.json do not fail the
 * parse of the whole enclosing map.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class POI_piante implements Parcelable{
	
	private String zone;
	private String value;
	private String date_update;
	private String name;
	private String id_pollen;
	private String id_parent;
	/**
	 * Starts as an empty list in every instance so that readTypedList in readFromParcel always has
	 * a non-null list to fill.
	 */
	public ArrayList<SousPollen> list_sous_pollen = new ArrayList<SousPollen>();
	
	/**
	 * Fields start as empty strings rather than null, so the getters of a record that was never
	 * filled return "".
	 */
	public POI_piante(){
		zone = "";
		value = "";
		date_update = "";
		name = "";
		id_pollen = "";
		id_parent = "";
	}
	
	public POI_piante(String zone, String value, String date_update, String name, String id_pollen, String id_parent)
	{
		this.zone = zone;
        this.value = value;
        this.date_update = date_update;
        this.name = name;
        this.id_pollen = id_pollen;
        this.id_parent = id_parent;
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
		dest.writeString(zone);
		dest.writeString(value);
		dest.writeString(date_update);
		dest.writeString(name);
		dest.writeString(id_pollen);
		dest.writeString(id_parent);
		// The nested list is written after the six strings and read back last with
		// SousPollen.CREATOR; adding a field means inserting it at the same position in both
		// methods.
		dest.writeTypedList(list_sous_pollen);
	  }

	  private void readFromParcel(Parcel in)
	  {
		  zone = in.readString();
		  value = in.readString();
		  date_update = in.readString();
		  name = in.readString();
		  id_pollen = in.readString();
		  id_parent = in.readString();
		  in.readTypedList(list_sous_pollen, SousPollen.CREATOR);
	  }
	  
	  @SuppressWarnings("unchecked")
	  public POI_piante(Parcel in)
	  {
		  // The constructor leaves all state to readFromParcel, which reads the values in the
		  // exact order writeToParcel wrote them.
		  readFromParcel(in);
	  }
	  
	  /**
	   * Android looks up this static CREATOR field to rebuild instances from a Parcel, and
	   * newArray supplies typed arrays of a given size.
	   */
	  @SuppressWarnings("rawtypes")
	  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		    public POI_piante createFromParcel(Parcel in) {
		        return new POI_piante(in); 
		    }

		    public POI_piante[] newArray(int size) {
		        return new POI_piante[size];
		    }
		};
	@Override
	public int describeContents() {
		// Returns 0 because only strings and a typed list are written, with no file descriptors.
		return 0;
	}
	/***Parcelable Methods***/
}
