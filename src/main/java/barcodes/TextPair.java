/*
 * Holds two strings fixed at construction; which meaning they carry depends on the entry that
 * built it.
 */
package barcodes;

// URL bookmark (title, url) or SMS (message, phoneNumber).
public class TextPair {
    public final String first, second;

    public TextPair(String first, String second, boolean flag) {
        this.first = first;
        this.second = second;
    }
}
