/*
 * Mutable, Serializable holder for one country record: a name, a code, a blocked flag and a
 * numeric id, each read and written only through plain getters and setters, with no checks on the
 * values.
 */
package com.raldezo.callblocker.pojo;

import java.io.Serializable;

public class Country implements Serializable{
	private String CountryName;
	private String CountryCode;
	/**
	 * Kept as text rather than a boolean, so any string, including null, is accepted.
	 */
	private String Blocked;
	/**
	 * Primitive, so it reads as 0 until setID is called.
	 */
	private long ID;

	public String getCountryName() {
		return CountryName;
	}

	public void setCountryName(String countryName) {
		CountryName = countryName;
	}

	public String getCountryCode() {
		return CountryCode;
	}

	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}

	public String getBlocked() {
		return Blocked;
	}

	public void setBlocked(String blocked) {
		Blocked = blocked;
	}

	public long getID() {
		return ID;
	}

	public void setID(long id) {
		ID = id;
	}	
}
