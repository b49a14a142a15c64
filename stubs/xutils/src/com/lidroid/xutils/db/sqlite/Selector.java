// A replacement for xUtils 2.x's Selector (com.lidroid.xutils.db.sqlite), written for this app.
package com.lidroid.xutils.db.sqlite;

public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(WhereBuilder where) {
		this.where = where;
		return this;
	}

	/** Ascending order by one column. */
	public Selector orderBy(String column) {
		// A second call replaces the column, whereas xUtils adds it as a further sort key.
		this.orderBy = column;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The part of the query after "FROM table"; its values come from getArgs(). */
	public String getClause() {
		return (where == null ? "" : " WHERE " + where.sql) + (orderBy == null ? "" : " ORDER BY " + orderBy);
	}

	public String[] getArgs() {
		return where == null ? null : where.args.toArray(new String[0]);
	}
}
