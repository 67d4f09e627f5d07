/*
 * Holds a query's id, raw string, database name, condition and order-by clause; no method changes
 * them after construction.
 */
package com.galdador.emkit.plugin.holder;

import com.galdador.emkit.plugin.utils.Utility;

public class QueryHolder  {
	private int id;
	private String queryString;
	private String dbName;
	private String[] query;
	private String condition;
	private String orderby;

	public QueryHolder(int id,String queryString,String dbName,String condition,String orderby) {
		this.id=id;
		this.queryString=queryString;
		this.dbName=dbName;
		// The raw string is kept and also split on "," by Utility.tokenize; getQuery returns the
		// split form and getQueryString the original.
		this.query=Utility.tokenize(queryString, ",");
		this.condition=condition;	
		this.orderby=orderby;	
		

	}
	public int getId() {
		return id;
	}
	public String getQueryString() {
		return queryString;
	}
	public String[]getQuery() {
		return query;
	}
	public String getDbName() {
		return dbName;
	}
	public String getCondition() {
		return condition;
	}	
	public String getOrderby() {
		return orderby;
	}
	
}
