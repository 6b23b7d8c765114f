// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The models a transaction works on.
 */
public class ProcessModelInfo<T extends BaseModel> {

    private final List<T> models;

    private ProcessModelInfo(List<T> models) {
        this.models = models;
    }

    /** Takes a copy of the list as it is now; later changes to it are not seen. */
    public static <T extends BaseModel> ProcessModelInfo<T> withModels(Collection<T> models) {
        return new ProcessModelInfo<>(new ArrayList<>(models));
    }

    List<T> getModels() {
        return models;
    }
}
