/*
 * Bean for a key: an int id, a key type string that defaults to empty, and a popidref int that
 * defaults to 0.
 */
package com.galdador.emkit.plugin.holder;

public class KeyHolder{

	private int id=0;
	private String keyType="";
	
	private int popidref=0;
	
	public int getId() {
		return id;
	}
	public String getKeyType() {
		return keyType;
	}
	
	public int getPopidref() {
		return popidref;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}
	
	public void setPopidref(int popidref) {
		this.popidref = popidref;
	}
}//End  KeyHolder
