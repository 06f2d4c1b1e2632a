package gk.marathigk.util;

/**
 * The SDK's circle crop, for the app's avatars.
 */
public class CircleTransform extends com.landelio.util.piechart.CircleTransform {
}
