/*
 * Mutable latitude and longitude, stored as doubles.
 */
package mlfields;

public class GeoFields {
    public double lat, lng;
}
