/*
 * Empty class with no fields or methods; only its type can mean anything.
 */
package app.ad.event;

public class FinishScreenEvent {
}
