/*
 * Carries one contact record as twenty-one independent String fields, each with a matching getter
 * and setter that only store and return the value.
 */
package rolex.android.rolex.utils;

/**
 * Holds the text fields only; each stays null until its setter runs, and no value is checked or
 * converted.
 */
public class GetContactusId {
    private String contactid;
    private String address;
    private String wapp;
    private String telefax;
    private String person;
    private String telephone;
    /**
     * telephone1 sits beside telephone as a separate slot; setting one leaves the other as it was,
     * and nothing falls back from one to the other.
     */
    private String telephone1;
    private String mobile;
    /**
     * mobile1 follows the same pattern as telephone1: an independent second value next to mobile.
     */
    private String mobile1;
    private String email;
    /**
     * email1 and website1 below are likewise second slots, read and written apart from email and
     * website.
     */
    private String email1;
    private String website;
    private String website1;
    /**
     * lat and long1 are Strings, not numbers, so a caller placing a map point must parse them and
     * deal with text that is not a number.
     */
    private String lat;
    private String long1;
    /**
     * The fields from fb to youtube hold whatever text their setter got, whether a full address or
     * a bare handle; nothing here tells them apart or checks them.
     */
    private String fb;
    private String twitter;
    private String linkedin;
    private String gplus;
    private String insta;
    private String youtube;

    public String getContactid() {
        return contactid;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWapp() {
        return wapp;
    }

    public void setWapp(String wapp) {
        this.wapp = wapp;
    }

    public String getTelefax() {
        return telefax;
    }

    public void setTelefax(String telefax) {
        this.telefax = telefax;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTelephone1() {
        return telephone1;
    }

    public void setTelephone1(String telephone1) {
        this.telephone1 = telephone1;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile1() {
        return mobile1;
    }

    public void setMobile1(String mobile1) {
        this.mobile1 = mobile1;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail1() {
        return email1;
    }

    public void setEmail1(String email1) {
        this.email1 = email1;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getWebsite1() {
        return website1;
    }

    public void setWebsite1(String website1) {
        this.website1 = website1;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLong1() {
        return long1;
    }

    /**
     * Any String, including null or empty, replaces the stored value without a check.
     */
    public void setLong1(String long1) {
        this.long1 = long1;
    }

    public String getFb() {
        return fb;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public String getGplus() {
        return gplus;
    }

    public void setGplus(String gplus) {
        this.gplus = gplus;
    }

    public String getInsta() {
        return insta;
    }

    public void setInsta(String insta) {
        this.insta = insta;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }
}
