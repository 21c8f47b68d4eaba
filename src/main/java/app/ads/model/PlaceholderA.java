package app.ads.model;

/**
 * 占位类A
 *
 */
public class PlaceholderA {
}
