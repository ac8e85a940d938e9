/*
 * Contact fields: a name, organization and title, plus arrays of phones, emails, URLs and
 * addresses.
 */
package mlfields;

public class ContactFields {
    public NameFields name;
    public String organization, title;
    public PhoneFields[] phones;
    public EmailFields[] emails;
    public String[] urls;
    public AddressFields[] addresses;
}
