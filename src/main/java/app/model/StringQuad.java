/*
 * Plain holder of four public string fields, with no validation.
 */
package app.model;

public class StringQuad {
    public String first;
    public String second;
    public String third;
    public String fourth;
}
