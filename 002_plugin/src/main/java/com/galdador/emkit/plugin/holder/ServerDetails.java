/*
 * Plain holder for one server entry, filled through setters; a field that is never set keeps its
 * Java default, 0 or null.
 */
package com.galdador.emkit.plugin.holder;

/**
 * One server of the server config: host, port and servlet path.
 */
public class ServerDetails {
	private int id;
	private String appname;
	private String domainname;
	/**
	 * The port is kept as an int, read back apart from the host and servlet path through its own
	 * getter.
	 */
	private int port;
	private String servletpkg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getDomainname() {
		return domainname;
	}

	public void setDomainname(String domainname) {
		this.domainname = domainname;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getServletpkg() {
		return servletpkg;
	}

	public void setServletpkg(String servletpkg) {
		this.servletpkg = servletpkg;
	}
}
