package com.galdador.emkit.plugin.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Action item with icon, title, store details and click listener.
 */
public class ActionItem {
	/**
	 * Every field is optional: the no-argument constructor leaves all of them null, and no setter
	 * checks its argument.
	 */
	private Drawable icon;
	private String storeName;
	private String title;
	private String address;
	private String phoneNo;
	private View.OnClickListener listener;

	/**
	 * Constructor
	 */
	public ActionItem() {
	}

	/**
	 * Constructor
	 * @param icon {@link Drawable} action icon
	 */
	public ActionItem(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * Get action address
	 * @return action address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * Get action icon
	 * @return  {@link Drawable} action icon
	 */
	public Drawable getIcon() {
		return this.icon;
	}

	/**
	 * Get {@link View.OnClickListener}
	 */
	public View.OnClickListener getListener() {
		return this.listener;
	}

	/**
	 * Get action phone number
	 * 
	 * @return action phone number
	 */
	public String getPhoneNo() {
		return phoneNo;
	}

	/**
	 * Get action storename
	 * 
	 * @return action storename
	 */
	public String getStoreName() {
		return storeName;
	}

	/**
	 * Get action title
	 * 
	 * @return action title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Set action address
	 * @param title action address
	 */
	public void setAddress(String title) {
		// The parameter is named title but fills the address field; setPhoneNo and setStoreName
		// use the same parameter name for their own fields.
		this.address = title;
	}

	/**
	 * Set action icon
	 * @param icon {@link Drawable} action icon
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * Set on click listener
	 *
	 * @param listener on click listener {@link View.OnClickListener}
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		// Only stores the listener; nothing in this class attaches it to a view, so whoever
		// renders the item reads it back through getListener.
		this.listener = listener;
	}

	/**
	 * Set action phone number
	 * 
	 * @param title
	 *            action phone number
	 */
	public void setPhoneNo(String title) {
		this.phoneNo = title;
	}

	/**
	 * Set action storename
	 * 
	 * @param title
	 *            action storename
	 */
	public void setStoreName(String title) {
		this.storeName = title;
	}
	
	/**
	 * Set action title
	 * 
	 * @param title
	 *            action title
	 */
	public void setTitle(String title) {
		this.title = title;
	}
}
