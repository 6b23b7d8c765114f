// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * The table of a Select; without a where(...) it reads every row.
 */
public class From<T extends BaseModel> {

    private final Class<T> table;

    From(Class<T> table) {
        this.table = table;
    }

    /** The conditions are joined by AND; where() with none matches every row. */
    public Where<T> where(Condition... conditions) {
        return new Where<>(table, new ConditionQueryBuilder<>(table, conditions));
    }

    public Where<T> where(ConditionQueryBuilder<T> conditionQueryBuilder) {
        return new Where<>(table, conditionQueryBuilder);
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public T querySingle() {
        return where().querySingle();
    }
}
