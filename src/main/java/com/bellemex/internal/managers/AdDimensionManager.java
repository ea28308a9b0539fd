/*
 * Works out pixel sizes and scaling percentages for showing an ad inside its container, which is
 * the frame size or, where a frame dimension is 0, the device's content display size.
 * getAdDimension chooses the ad's own layout size or a default, fits it to the container through
 * getDimensionAndScaling, and for non-splash ads also fits an expanded size with a fixed height.
 * Splash ads instead take the full device size with scaling 0, and that call overwrites the stored
 * container size, so later calls on the same instance, including the two-argument
 * calculateDimensionAndScaling, use the device size.
 */
package com.bellemex.internal.managers;

import com.bellemex.AdInfo;
import com.bellemex.adspace.models.AdSpaceFrame;
import com.bellemex.internal.device.DeviceInfo;
import com.bellemex.internal.entity.AdDimensionObject;

public class AdDimensionManager {

	private final static int DEFAULT_SCALING_FACTOR = 100;
    private final static int DEFAULT_WIDTH = 320;
    private final static int DEFAULT_HEIGHT = 53;
    private final static int DEFAULT_EXPAND_HEIGHT = 252;
    private final static int SPLASH_DIALOG_HEIGHT = 480;
    private final static int SPLASH_DIALOG_WIDTH = 320;

    private DeviceInfo deviceInfo;
    /**
     * Container size; set by the constructor and replaced by the device size whenever a splash ad
     * is measured.
     */
    private int parentWidth;
    private int parentHeight;

    public AdDimensionManager(DeviceInfo deviceInfo, AdSpaceFrame frame) {
        super();
        this.deviceInfo = deviceInfo;
        parentWidth = frame.getWidth() == 0 ? deviceInfo.getContentDisplayWidth() : frame.getWidth();
        parentHeight = frame.getHeight() == 0 ? deviceInfo.getContentDisplayHeight() : frame.getHeight();
    }

    /**
     * Returns {width, height, scale percent}; casts truncate. Image 320x53 in frame 640x200: frame
     * ratio 3.2 is at most 6.04, so width 640, height 106, scale 200. Image 320x252 in the same
     * frame: ratio 1.27 is below 3.2, so width 253, height 200, scale 79.
     */
    public static int[] calculateDimensionAndScaling(int imageWidth, int imageHeight, int frameWidth, int frameHeight) {
        int[] outputDimension = new int[]{0, 0, 0};

        double frameRatio = (double) frameWidth / (double) frameHeight;
        double aspectRatio = (double) imageWidth / (double) imageHeight;

        if (frameRatio <= aspectRatio) { // frame is proportionally narrower than the image: fit to frame width
            outputDimension[0] = frameWidth;
            outputDimension[1] = (int) ((double) frameWidth / aspectRatio);
            outputDimension[2] = (int) (((double) frameWidth / (double) imageWidth) * 100);
        } else { // frame is proportionally wider than the image: fit to frame height
            outputDimension[0] = (int) (frameHeight * aspectRatio);
            outputDimension[1] = frameHeight;
            outputDimension[2] = (int) (((double) frameHeight / (double) imageHeight) * 100);
        }
        return outputDimension;
    }

    private int[] getDimensionAndScaling(int width, int height, AdInfo.AdType type) {
        if (type == AdInfo.AdType.SPLASH) {
            // Integer.parseInt throws NumberFormatException if the device width or height string
            // is not a whole number.
            parentWidth = Integer.parseInt(deviceInfo.getDeviceWidth());
            parentHeight = Integer.parseInt(deviceInfo.getDeviceHeight());
            // Scaling is 0 for splash ads, and the width and height passed in are ignored.
            return new int[]{Integer.parseInt(deviceInfo.getDeviceWidth()), Integer.parseInt(deviceInfo.getDeviceHeight()), 0};
        }
        return calculateDimensionAndScaling(width, height, parentWidth, parentHeight);
    }

    public AdDimensionObject getAdDimension(AdInfo adInfo) {
        AdDimensionObject addimension = new AdDimensionObject();

        int[] defaultAdDimAndScale;
        int[] expandAdDimAndScale;
        AdInfo.AdType type = adInfo.getType();

        // Zero layout width falls back to 320 for splash and non-splash alike; zero height falls
        // back to 480 for splash and 53 otherwise.
        int defaultwidth = adInfo.getAdLayoutWidthInPixels() == 0 ? type == AdInfo.AdType.SPLASH ? SPLASH_DIALOG_WIDTH : DEFAULT_WIDTH : adInfo.getAdLayoutWidthInPixels();
        int defaultheight = adInfo.getAdLayoutHeightInPixels() == 0 ? type == AdInfo.AdType.SPLASH ? SPLASH_DIALOG_HEIGHT : DEFAULT_HEIGHT : adInfo.getAdLayoutHeightInPixels();

        defaultAdDimAndScale = getDimensionAndScaling(defaultwidth, defaultheight, type);
        addimension.setDefaultAdWidth(defaultAdDimAndScale[0]);
        addimension.setDefaultAdHeight(defaultAdDimAndScale[1]);
        addimension.setDefaultScalingFactor(defaultAdDimAndScale[2]);

        // Splash ads get no expanded size, so the expanded fields keep whatever AdDimensionObject
        // sets by default.
        if (type != AdInfo.AdType.SPLASH) {
            // Keeps the default width but uses the fixed expanded height of 252, so the result is
            // fitted with the same aspect-ratio rules.
            expandAdDimAndScale = getDimensionAndScaling(defaultwidth, DEFAULT_EXPAND_HEIGHT, type);
            addimension.setExpandedAdWidth(expandAdDimAndScale[0]);
            addimension.setExpandedAdHeight(expandAdDimAndScale[1]);
            addimension.setExpandedScalingFactor(expandAdDimAndScale[2]);
        }
        return addimension;
    }

    /**
     * Fits the image to the shorter container side and scales height to match. Container 720x1280
     * with image 320x480: scale 2.25, giving width 720, height 1080 (rounded) and scale 225
     * (truncated).
     */
    public int[] calculateDimensionAndScaling(int imagewidth, int imageheight) {
        int[] dimensionArray = new int[]{0, 0, 0};
        double scale;
        double min = Math.min(parentWidth, parentHeight);
        scale = min / imagewidth;
        dimensionArray[0] = Math.min(parentWidth, parentHeight);
        dimensionArray[1] = (int) Math.round(imageheight * scale);
        dimensionArray[2] = (int) (scale * 100);
        return dimensionArray;
    }

}
