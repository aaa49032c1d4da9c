/*
 * Holds one sub-category as five String fields, each read and written only through its own getter
 * and setter.
 */
package rolex.android.rolex.utils;

/**
 * Holds the text fields only; each stays null until its setter runs, and no value is checked or
 * converted.
 */
public class GetSubCategoryId {
    private String sbcatid;
    /**
     * catid is plain text with no link to any other object, so matching it against a category id
     * is left to the caller.
     */
    private String catid;
    private String subcatename;
    private String subcatdesc;
    /**
     * subcateimg is stored exactly as given; nothing here resolves it into an address.
     */
    private String subcateimg;

    public String getSbcatid() {
        return sbcatid;
    }

    public void setSbcatid(String sbcatid) {
        this.sbcatid = sbcatid;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getSubcatename() {
        return subcatename;
    }

    public void setSubcatename(String subcatename) {
        this.subcatename = subcatename;
    }

    public String getSubcatdesc() {
        return subcatdesc;
    }

    public void setSubcatdesc(String subcatdesc) {
        this.subcatdesc = subcatdesc;
    }

    public String getSubcateimg() {
        return subcateimg;
    }

    public void setSubcateimg(String subcateimg) {
        this.subcateimg = subcateimg;
    }
}
