/*
 * Holds two public string fields, with no behavior or checks.
 */
package app.model;

public class StringPair {

    public String first;
    public String second;
}
