// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Delete.tables(A.class, B.class): removes every row of each table, in the order given. The
 * tables themselves stay.
 */
public class Delete {

    private Delete() {
    }

    @SafeVarargs
    public static void tables(Class<? extends BaseModel>... tables) {
        for (Class<? extends BaseModel> table : tables) {
            FlowManager.getDatabaseForTable(table).getWritableDatabase()
                    .delete(FlowManager.getModelAdapter(table).getTableName(), null, null);
        }
    }
}
