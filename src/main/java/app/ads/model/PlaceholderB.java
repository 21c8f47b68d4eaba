package app.ads.model;

/**
 * 占位类B
 *
 */
public class PlaceholderB {
}
