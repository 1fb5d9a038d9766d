/*
 * Holds three strings set one by one with no checks; each stays null until its setter runs.
 */
package com.elreno.dating;

/**
 * One date request in the request list: the date's id, who asked and the activity.
 */
public class Super_user_Getter {

	/**
	 * All three are plain text, as the request list gives them.
	 */
	private String id, user_name, activity;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}
}
