// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.sql.builder;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause on table T: all its conditions joined by AND.
 */
public class ConditionQueryBuilder<T extends BaseModel> {

    private final Class<T> table;
    private final StringBuilder query = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public ConditionQueryBuilder(Class<T> table, Condition... conditions) {
        this.table = table;
        for (Condition condition : conditions) {
            if (query.length() > 0) {
                query.append(" AND ");
            }
            condition.appendTo(query, args);
        }
    }

    public Class<T> getTable() {
        return table;
    }

    /** The clause with ? placeholders, without the WHERE keyword; "" when it has no condition. */
    public String getQuery() {
        return query.toString();
    }

    /** The values for the placeholders, in order. */
    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
