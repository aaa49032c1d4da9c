/*
 * A plain value object for one address record: eleven String fields, each with a getter and a
 * setter that store and return the reference unchanged, with no link between fields.
 */
package rolex.android.rolex.utils;

/**
 * Holds the text fields only; each stays null until its setter runs, and no value is checked or
 * converted.
 */
public class GetAddressId {
    /**
     * did is kept as text like every other field here, so any comparison with another id is a
     * string comparison.
     */
    private String did;
    private String name;
    private String email;
    /**
     * zipcode is text, so leading zeros and inner spaces survive exactly as set.
     */
    private String zipcode;
    private String flatno;
    private String area;
    private String landmark;
    private String city;
    private String state;
    private String country;
    /**
     * deliverytime is also plain text; nothing here parses it into a time, so its format is
     * whatever the setter was given.
     */
    private String deliverytime;

    public String getDid() {
        return did;
    }

    /**
     * Setters accept null and simply overwrite the previous value, so an unset field cannot be
     * told from one set to null.
     */
    public void setDid(String did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getFlatno() {
        return flatno;
    }

    public void setFlatno(String flatno) {
        this.flatno = flatno;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDeliverytime() {
        return deliverytime;
    }

    public void setDeliverytime(String deliverytime) {
        this.deliverytime = deliverytime;
    }
}
