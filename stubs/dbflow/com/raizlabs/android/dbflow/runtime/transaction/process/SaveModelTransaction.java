// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import android.util.Log;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Saves each model (insert or update, as BaseModel.save) when the TransactionManager runs it. A
 * model that fails is logged and the rest are still saved.
 */
public class SaveModelTransaction<T extends BaseModel> implements Runnable {

    private final ProcessModelInfo<T> processModelInfo;

    public SaveModelTransaction(ProcessModelInfo<T> processModelInfo) {
        this.processModelInfo = processModelInfo;
    }

    @Override
    public void run() {
        for (T model : processModelInfo.getModels()) {
            try {
                model.save();
            } catch (RuntimeException e) {
                Log.e("SaveModelTransaction", "Could not save " + model, e);
            }
        }
    }
}
