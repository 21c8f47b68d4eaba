package app.model;

/**
 * Declares nothing, so an instance holds no data beyond its type.
 */
public class DetailsOpenedEvent {

}
