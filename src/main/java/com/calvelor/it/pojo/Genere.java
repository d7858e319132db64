/*
 * Holds three string fields and carries them through Android Parcels and Jackson JSON binding.
 * Writing and reading go field by field in one fixed order, so the Parcel constructor gets back
 * the values that writeToParcel stored.
 */
package com.calvelor.it.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * JSON properties with no matching field are skipped instead of making the whole mapping fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Genere implements Parcelable {

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

			public Genere createFromParcel(Parcel in) { 
				
				return new Genere(in); 	
			}
			
			public Genere[] newArray(int size) { 
				
				return new Genere[size]; 
	     	}
	};
	
	private String id_genere;
	private String id_piante;
	private String genere;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match readFromParcel, because a Parcel reads strings back by position,
		// not by name.
		dest.writeString(id_genere);
		dest.writeString(id_piante);
		dest.writeString(genere);
	}
	
	private void readFromParcel(Parcel in) {
		id_genere = in.readString();
		id_piante = in.readString();
		genere = in.readString();
	}

	public Genere(Parcel in) {
		readFromParcel(in);
	}

	public String getId_genere() {
		return id_genere;
	}

	public void setId_genere(String id_genere) {
		this.id_genere = id_genere;
	}

	public String getId_piante() {
		return id_piante;
	}

	public void setId_piante(String id_piante) {
		this.id_piante = id_piante;
	}

	public String getGenere() {
		return genere;
	}

	public void setGenere(String genere) {
		this.genere = genere;
	}

	public Genere(String id_genere, String id_piante, String genere) {
		super();
		this.id_genere = id_genere;
		this.id_piante = id_piante;
		this.genere = genere;
	}
	
	/**
	 * Every field starts as an empty string, so the getters return "" rather than null until a
	 * setter runs.
	 */
	public Genere() {
		super();
		this.id_genere = "";
		this.id_piante = "";
		this.genere = "";
	}
}
