// A replacement for xUtils 2.x's WhereBuilder (com.lidroid.xutils.db.sqlite), written for this app.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined in order; each value is a bind argument ("column op ?"), never part of the SQL.
 */
public class WhereBuilder {

	final StringBuilder sql = new StringBuilder();
	final List<String> args = new ArrayList<String>();

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().append("", column, op, value);
	}

	public WhereBuilder or(String column, String op, Object value) {
		return append(" OR ", column, op, value);
	}

	private WhereBuilder append(String join, String column, String op, Object value) {
		sql.append(join).append(column).append(' ').append(op).append(" ?");
		// A null value binds the text "null"; xUtils instead writes IS NULL for "=".
		args.add(String.valueOf(value));
		return this;
	}
}
