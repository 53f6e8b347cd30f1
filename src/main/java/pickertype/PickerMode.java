/*
 * Distinguishes picking an image from the camera or from the gallery.
 */
package pickertype;

/**
 * Where an image is picked from.
 */
public enum PickerMode {
    CAMERA,
    GALLERY
}
