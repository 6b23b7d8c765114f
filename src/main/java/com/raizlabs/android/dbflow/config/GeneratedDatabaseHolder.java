package com.raizlabs.android.dbflow.config;

/**
 * Creates this app's only database definition. FlowManager.init loads this class by name, so the
 * class name and its no-argument constructor must stay as they are.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  public GeneratedDatabaseHolder() {
    // The definition registers each of its tables with this holder from its constructor.
    new PEC_Exam_Monitoring$Database(this);
  }
}
