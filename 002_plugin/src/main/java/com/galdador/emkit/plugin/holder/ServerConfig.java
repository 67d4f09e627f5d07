/*
 * Pairs an item count with a public ServerDetails array; setting the count never sizes or fills
 * that array.
 */
package com.galdador.emkit.plugin.holder;

/**
 * To hold server details.
 * 
 */
public class ServerConfig {

	private int noOfItems;
	public ServerDetails[] serverDetails;

	public int getNoOfItems() {
		return noOfItems;
	}

	public void setNoOfItems(int noOfItems) {
		this.noOfItems = noOfItems;
	}
}
