package com.drarivio.os12.icameraos12_common;

/**
 * The labels of the camera modes, in the position order of the mode list: 0 video, 1 photo,
 * 2 square, 3 panorama.
 */
public class icameraos12_Common {

    public static final String[] CAMERA_MODE = {"VIDEO", "PHOTO", "SQUARE", "PANO"};
}
