/*
 * ArrayList whose toString joins its items with commas instead of the default bracketed form.
 */
package com.welnefen.ads.internals.model;

import java.util.ArrayList;

public class StringList extends ArrayList {
    @Override
    public String toString() {
        String str;
        if (size() == 0) {
            str = "";
        } else {
            StringBuilder buffer = new StringBuilder();
            // Items must be strings, because any other type fails the cast while iterating.
            for (String item : (ArrayList<String>) this) {
                buffer.append(item);
                buffer.append(",");
            }
            // Drops the trailing comma, so items a and b give "a,b".
            str = buffer.subSequence(0, buffer.length() - 1).toString();
        }
        return str;
    }
}
