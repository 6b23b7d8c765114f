// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A model's column values held by column name instead of in model fields (DataClass is the
 * container's backing data).
 */
public interface ModelContainer<ModelClass extends BaseModel, DataClass> {

    Object getValue(String columnName);

    void put(String columnName, Object value);
}
