// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.sql.builder;

import java.util.List;

/**
 * One test on a column: Condition.column("name").is(value), .in(v1, v2, ...) or .isNotNull().
 * Values are never written into the SQL: each becomes a ? bound as its string form. A null value
 * has nothing to bind, so is(null) tests IS NULL and a null inside in(...) is the NULL keyword.
 */
public class Condition {

    private final String columnName;
    private String operation;
    private Object[] values = new Object[0];

    private Condition(String columnName) {
        this.columnName = columnName;
    }

    public static Condition column(String columnName) {
        return new Condition(columnName);
    }

    public Condition is(Object value) {
        operation = "=";
        values = new Object[]{value};
        return this;
    }

    public Condition in(Object firstValue, Object... otherValues) {
        operation = "IN";
        values = new Object[otherValues.length + 1];
        values[0] = firstValue;
        System.arraycopy(otherValues, 0, values, 1, otherValues.length);
        return this;
    }

    public Condition isNotNull() {
        operation = "IS NOT NULL";
        values = new Object[0];
        return this;
    }

    /**
     * Appends this test to sql and its bound values to args (used by the query classes).
     */
    public void appendTo(StringBuilder sql, List<String> args) {
        if (operation == null) {
            throw new IllegalStateException("Condition on " + columnName + " has no operation");
        }
        sql.append('`').append(columnName).append('`');
        if (operation.equals("=")) {
            if (values[0] == null) {
                sql.append(" IS NULL");
            } else {
                sql.append(" = ?");
                args.add(String.valueOf(values[0]));
            }
        } else if (operation.equals("IN")) {
            sql.append(" IN (");
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    sql.append(", ");
                }
                if (values[i] == null) {
                    sql.append("NULL");
                } else {
                    sql.append('?');
                    args.add(String.valueOf(values[i]));
                }
            }
            sql.append(')');
        } else {
            sql.append(' ').append(operation);
        }
    }
}
