// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The WHERE part of a Select. and(...) and or(...) append in call order with SQL's own precedence
 * (AND before OR); the first condition of an empty clause takes no operator, so
 * where().and(a).or(b) means "a OR b".
 */
public class Where<T extends BaseModel> {

    private final Class<T> table;
    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    Where(Class<T> table, ConditionQueryBuilder<T> conditionQueryBuilder) {
        this.table = table;
        clause.append(conditionQueryBuilder.getQuery());
        args.addAll(Arrays.asList(conditionQueryBuilder.getArgs()));
    }

    public Where<T> and(Condition condition) {
        return append("AND", condition);
    }

    public Where<T> or(Condition condition) {
        return append("OR", condition);
    }

    private Where<T> append(String operator, Condition condition) {
        if (clause.length() > 0) {
            clause.append(' ').append(operator).append(' ');
        }
        condition.appendTo(clause, args);
        return this;
    }

    /** Every matching row, in the table's row order; an empty list when none match. */
    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> models = new ArrayList<>();
        Cursor cursor = query(adapter, null);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /** The first matching row, or null. */
    public T querySingle() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        Cursor cursor = query(adapter, "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        } finally {
            cursor.close();
        }
    }

    public boolean hasData() {
        Cursor cursor = query(FlowManager.getModelAdapter(table), "1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private Cursor query(ModelAdapter<T> adapter, String limit) {
        StringBuilder sql = new StringBuilder("SELECT * FROM `").append(adapter.getTableName()).append('`');
        if (clause.length() > 0) {
            sql.append(" WHERE ").append(clause);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        return FlowManager.getDatabaseForTable(table).getWritableDatabase()
                .rawQuery(sql.toString(), args.toArray(new String[0]));
    }
}
