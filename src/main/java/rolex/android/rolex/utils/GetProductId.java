/*
 * Holds one product row as nine String fields with paired accessors; each getter returns the same
 * reference its setter stored.
 */
package rolex.android.rolex.utils;

/**
 * Holds the text fields only; each stays null until its setter runs, and no value is checked or
 * converted.
 */
public class GetProductId {
    private String id;
    /**
     * c_id and subcat_id keep their underscores in the accessors too, getC_id and getSubcat_id,
     * unlike the other fields.
     */
    private String c_id;
    private String subcat_id;
    private String proname;
    private String proimg;
    private String procode;
    private String dsc;
    /**
     * subcatdesc is stored on each product object on its own, so two products may carry different
     * copies of it.
     */
    private String subcatdesc;
    /**
     * moq1 is text; any numeric check against it needs the caller to parse it, which this class
     * never does.
     */
    private String moq1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getSubcat_id() {
        return subcat_id;
    }

    public void setSubcat_id(String subcat_id) {
        this.subcat_id = subcat_id;
    }

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public String getProimg() {
        return proimg;
    }

    public void setProimg(String proimg) {
        this.proimg = proimg;
    }

    public String getProcode() {
        return procode;
    }

    public void setProcode(String procode) {
        this.procode = procode;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getSubcatdesc() {
        return subcatdesc;
    }

    public void setSubcatdesc(String subcatdesc) {
        this.subcatdesc = subcatdesc;
    }

    public String getMoq1() {
        return moq1;
    }

    public void setMoq1(String moq1) {
        this.moq1 = moq1;
    }
}
