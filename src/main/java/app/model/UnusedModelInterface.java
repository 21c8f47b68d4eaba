package app.model;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface UnusedModelInterface {

}
