/*
 * Keeps one hotspot's fields as strings, exactly as passed to the constructor, with no parsing or
 * checks; only the name, logo, happy hour, distance and creation time can be read back.
 */
package com.elreno.beans;

/**
 * One hotspot (a place for a date) of a location, as place.php lists it.
 */
public class HotSpotBean {

	/**
	 * All of these are text, the id and distance included, so the adapter shows the distance as it
	 * came.
	 */
	private String id, location_id, name, logo, happy_hour, distance, created, updated;

	public HotSpotBean(String id, String location_id, String name, String logo,
			String happy_hour, String distance, String created, String updated) {
		this.id = id;
		this.location_id = location_id;
		this.name = name;
		this.logo = logo;
		this.happy_hour = happy_hour;
		this.distance = distance;
		this.created = created;
		this.updated = updated;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getHappy_hour() {
		return happy_hour;
	}

	public String getDistance() {
		return distance;
	}

	public String getCreated() {
		return created;
	}
}
