/*
 * Mutable license fields, one string each, from document type through issuing country.
 */
package mlfields;

public class LicenseFields {
    public String documentType, firstName, middleName, lastName, gender, addressStreet, addressCity, addressState,
            addressZip, licenseNumber, issueDate, expiryDate, birthDate, issuingCountry;
}
