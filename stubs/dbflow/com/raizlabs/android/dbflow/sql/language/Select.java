// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * new Select().from(X.class)[.where(...)[.and(...)/.or(...)]].queryList() / querySingle() /
 * hasData(): reads every column of the matching rows into new models.
 */
public class Select {

    public Select() {
    }

    public <T extends BaseModel> From<T> from(Class<T> table) {
        return new From<>(table);
    }
}
