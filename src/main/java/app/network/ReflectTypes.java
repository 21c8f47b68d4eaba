/*
 * Holds a fixed list of four classes: primitive int, String, byte array and boxed Integer.
 */
package app.network;

import java.util.ArrayList;
import java.util.List;

public class ReflectTypes {
    public static List<Class> parameterTypes = new ArrayList<Class>() {{
        this.add(Integer.TYPE);
        this.add(String.class);
        this.add(byte[].class);
        this.add(Integer.class);
    }};
}
