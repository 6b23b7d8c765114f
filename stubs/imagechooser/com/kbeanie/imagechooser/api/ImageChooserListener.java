/*
 * Stand-in for the image chooser library (not served by any registry), written for this project
 * from the calls it makes. Told when a chosen or captured picture is ready, or why it is not.
 */
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {

    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
