/*
 * A URL with its title, both mutable strings.
 */
package mlfields;

public class UrlFields {
    public String title, url;
}
