// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.converter;

/**
 * Stores a Boolean as INTEGER 1 (true) or 0 (false), and reads any non-zero value as true; null
 * stays null.
 */
public class BooleanConverter extends TypeConverter<Integer, Boolean> {

    @Override
    public Integer getDBValue(Boolean model) {
        return model == null ? null : (model ? 1 : 0);
    }

    @Override
    public Boolean getModelValue(Integer data) {
        return data == null ? null : data != 0;
    }
}
