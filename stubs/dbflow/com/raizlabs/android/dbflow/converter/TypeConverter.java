// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.converter;

/**
 * Converts a model field value (ModelClass) to the value stored in its column (DataClass) and back.
 */
public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
