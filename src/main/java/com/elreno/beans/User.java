/*
 * Carries a person's profile and posted date as plain get/set pairs with no checks in the setters.
 * Every string starts null and like_status starts false until it is set.
 */
package com.elreno.beans;

/**
 * A person and the date they posted, as the screens read it from the web services.
 */
public class User {

	private String about_user;
	private String activity;
	/**
	 * Kept as text, like every number here, so sorting or comparing ages means parsing them first.
	 */
	private String age;
	private String city;
	private String country;
	/**
	 * Kept apart from id; both are text, and either may be null while the other is set.
	 */
	private String dateId;
	/**
	 * Text as given; nothing here counts it down or checks that it is a number.
	 */
	private String days_remain;
	private String device_token;
	/**
	 * Text as given and shown as is, like the distance in HotSpotBean.
	 */
	private String distance;
	/**
	 * The birth date as text beside age; nothing here keeps the two in step.
	 */
	private String dob;
	private String email;
	private String fb_id;
	private String first_name;
	/**
	 * One string, not a list, so any split into single friends happens outside this class.
	 */
	private String friends;
	private String gender;
	private String id;
	private String image;
	private String interest;
	private String last_name;
	/**
	 * Latitude and longitude are text, so any distance maths needs them parsed first, and a
	 * missing value stays null.
	 */
	private String latitude;
	/**
	 * A place as text, separate from the latitude and longitude pair.
	 */
	private String location;
	private String longitude;
	private String mobile;
	private String relationship;
	private String state;
	private String thumb_image;
	private String username;
	/**
	 * A primitive, so a User that was never set reads as not liked rather than null.
	 */
	private boolean like_status;

	public String getAbout_user() {
		return about_user;
	}

	public void setAbout_user(String about_user) {
		this.about_user = about_user;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDateId() {
		return dateId;
	}

	public void setDateId(String dateId) {
		this.dateId = dateId;
	}

	public String getDays_remain() {
		return days_remain;
	}

	public void setDays_remain(String days_remain) {
		this.days_remain = days_remain;
	}

	public String getDevice_token() {
		return device_token;
	}

	public void setDevice_token(String device_token) {
		this.device_token = device_token;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFb_id() {
		return fb_id;
	}

	public void setFb_id(String fb_id) {
		this.fb_id = fb_id;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getFriends() {
		return friends;
	}

	public void setFriends(String friends) {
		this.friends = friends;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getThumb_image() {
		return thumb_image;
	}

	public void setThumb_image(String thumb_image) {
		this.thumb_image = thumb_image;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public boolean getLike_status() {
		return like_status;
	}

	public void setLike_status(boolean like_status) {
		this.like_status = like_status;
	}
}
