package com.theartofdev.edmodo.cropper;

/** Stand-in for android-image-cropper's view: only the guideline option this app names. */
public class CropImageView {
    public enum Guidelines {ON}
}
