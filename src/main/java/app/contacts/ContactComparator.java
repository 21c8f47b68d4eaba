/*
 * Orders contact rows by the index letter in their second field: "@" first, "#" last, and all
 * other values by string order.
 */
package app.contacts;

import java.util.Comparator;

import app.model.StringQuad;

public class ContactComparator implements Comparator<StringQuad> {
    public ContactComparator(ContactRepository repository) {}

    @Override
    public int compare(StringQuad p1, StringQuad p2) {
        // Equal letters give 0, so a stable sort keeps rows that share a letter in their input
        // order.
        if (p1.second.equals(p2.second)) {
            return 0;
        }
        if (p1.second.equals("@") || p2.second.equals("#")) {
            return -1;
        } else if (p1.second.equals("#") || p2.second.equals("@")) {
            return 1;
        } else {
            return p1.second.compareTo(p2.second);
        }
    }
}
