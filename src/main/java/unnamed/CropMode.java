package unnamed;

/**
 * The crop frame's shape. CUSTOM takes the ratio given to CropImageView.setCustomRatio.
 */
public enum CropMode {
    RATIO_FIT_IMAGE, RATIO_1_1, RATIO_4_3, RATIO_16_9, CUSTOM, CIRCLE
}
