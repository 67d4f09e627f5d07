/*
 * Mutable record of one beacon sighting, filled through setters with no checks. Every field,
 * numbers and times included, is a String and is null until set.
 */
package com.galdador.emkit.main;

/**
 * What is known of one sighted beacon.
 */
public class BeaconInitDetails {
	private String id;
	private String beacon_name;
	/**
	 * Held as text rather than a number, so any parsing or range check is up to the caller.
	 */
	private String battery_level;
	/**
	 * Signal strength as text; a value that is not a number is stored as it is.
	 */
	private String beacon_rssi;
	private String beacon_state;
	private String beacon_temp;
	/**
	 * Sighting times are Strings, so ordering or comparing them means parsing them first.
	 */
	private String first_sighted;
	private String last_sighted;
	private String last_sighted_sent_to_server;
	/**
	 * The prior signal reading, kept beside beacon_rssi as text so a caller can compare the two
	 * after parsing.
	 */
	private String previous_rssi;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBeacon_name() {
		return beacon_name;
	}

	public void setBeacon_name(String beacon_name) {
		this.beacon_name = beacon_name;
	}

	public String getBattery_level() {
		return battery_level;
	}

	public void setBattery_level(String battery_level) {
		this.battery_level = battery_level;
	}

	public void setBeacon_rssi(String beacon_rssi) {
		this.beacon_rssi = beacon_rssi;
	}

	public String getBeacon_state() {
		return beacon_state;
	}

	public void setBeacon_state(String beacon_state) {
		this.beacon_state = beacon_state;
	}

	public String getBeacon_temp() {
		return beacon_temp;
	}

	public void setBeacon_temp(String beacon_temp) {
		this.beacon_temp = beacon_temp;
	}

	public String getFirst_sighted() {
		return first_sighted;
	}

	public void setFirst_sighted(String first_sighted) {
		this.first_sighted = first_sighted;
	}

	public String getLast_sighted() {
		return last_sighted;
	}

	public void setLast_sighted(String last_sighted) {
		this.last_sighted = last_sighted;
	}

	public String getLast_sighted_sent_to_server() {
		return last_sighted_sent_to_server;
	}

	public void setLast_sighted_sent_to_server(String last_sighted_sent_to_server) {
		this.last_sighted_sent_to_server = last_sighted_sent_to_server;
	}

	public String getPrevious_rssi() {
		return previous_rssi;
	}

	public void setPrevious_rssi(String previous_rssi) {
		this.previous_rssi = previous_rssi;
	}
}
