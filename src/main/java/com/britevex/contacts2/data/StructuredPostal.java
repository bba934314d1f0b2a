/*
 * Holds one postal address of a contact: a formatted address text, a type number, a label and the
 * separate address parts. It is built either as a local row or from Android common data. Only the
 * formatted address is returned as the merge value.
 */
package com.britevex.contacts2.data;

import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.merge.MergeByTypeInterface;

public class StructuredPostal extends ContactDataBase implements MergeByTypeInterface {

	protected String formattedAddress;
	
	protected int type;
	
	protected String label;
	
	protected String street;
	
	protected String pobox;
	
	protected String neighborhood;
	
	protected String city;
	
	protected String region;
	
	protected String postcode;
	
	protected String country;

	/**
	 * A local entry with no Android data attached.
	 */
	public StructuredPostal(long rowId, long contactId, String city, String country, String formattedAddress, String label,
			String neighborhood, String pobox, String postcode, String region, String street, int type) {
		// The two constructors take the same fields in different orders: here city comes first and
		// type last, while the Android constructor starts with the formatted address and type, so
		// each caller must match its own order.
		super(ContactDataSource.LOCAL,DataMimeType.STRUCTURED_POSTAL,rowId,contactId,null);
		
		this.formattedAddress = formattedAddress;
		this.type = type;
		this.label = label;
		this.street = street;
		this.pobox = pobox;
		this.neighborhood = neighborhood;
		this.city = city;
		this.region = region;
		this.postcode = postcode;
		this.country = country;
	}
	
	public StructuredPostal(String formattedAddress, int type, String label, String street, String pobox, String neighborhood,
			String city, String region, String postcode, String country, AndroidCommonData acd) {
		// Android-side entry: the source, the row and the contact ids are left to the base class,
		// which gets them from acd.
		super(DataMimeType.STRUCTURED_POSTAL,acd);
		
		this.formattedAddress = formattedAddress;
		this.type = type;
		this.label = label;
		this.street = street;
		this.pobox = pobox;
		this.neighborhood = neighborhood;
		this.city = city;
		this.region = region;
		this.postcode = postcode;
		this.country = country;
	}
	
	public String getFormattedAddress() {
		return formattedAddress;
	}

	public int getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public String getStreet() {
		return street;
	}

	public String getPobox() {
		return pobox;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public String getCity() {
		return city;
	}

	public String getRegion() {
		return region;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getCountry() {
		return country;
	}

	/**
	 * The formatted address is the value used to merge postal addresses.
	 */
	@Override
	public String getMergeData() {
		// The separate parts (street, city and the others) are not part of this value, so two
		// addresses with the same formatted text give the same merge data even when their parts
		// differ.
		return formattedAddress;
	}
}
