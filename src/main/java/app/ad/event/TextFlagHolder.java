/*
 * Pairs a text string with a boolean; the constructor sets both.
 */
package app.ad.event;

public class TextFlagHolder {
    public String text;
    public boolean enabled;

    public TextFlagHolder(String txt, boolean e) {
        text = txt;
        enabled = e;
    }
}
