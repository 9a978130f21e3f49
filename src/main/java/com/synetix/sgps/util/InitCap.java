package com.synetix.sgps.util;

/**
 * Title-cases text: the first letter of every word upper-case, the rest lower-case. For example
 * "JOHN  mathew" becomes "John  Mathew" and "null" becomes "Null"; the spacing is kept and ""
 * stays "".
 */
public class InitCap {

    public String convert(String str) {
        StringBuilder sb = new StringBuilder(str.length());
        boolean wordStart = true;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isWhitespace(c)) {
                wordStart = true;
                sb.append(c);
            } else if (wordStart) {
                sb.append(Character.toUpperCase(c));
                wordStart = false;
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
