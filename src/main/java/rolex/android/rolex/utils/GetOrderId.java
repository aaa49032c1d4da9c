/*
 * Bundles one record as twenty-six independent String fields with paired getters and setters;
 * fields whose names start with o, such as oid, odate, ototal and ostatus, sit beside proid,
 * proname, code, size and qty in the same object, so one instance carries both kinds and nothing
 * keeps them consistent.
 */
package rolex.android.rolex.utils;

/**
 * Holds the text fields only; each stays null until its setter runs, and no value is checked or
 * converted.
 */
public class GetOrderId {
    private String oid;
    /**
     * customerderid is spelled this way in the field and in getCustomerderid and setCustomerderid
     * alike, so callers must use that exact spelling.
     */
    private String customerderid;
    private String referalorderid;
    private String transportname;
    private String lrno;
    private String phno;
    private String bundleno;
    private String description;
    private String mono;
    /**
     * odate is text; no date parsing or formatting happens here.
     */
    private String odate;
    /**
     * ototal, mrp, qty, dispatchqty and the two totals below are all Strings, so any sum or
     * comparison needs the caller to parse them first; compared as text, "560" sorts before "60"
     * because '5' comes before '6'.
     */
    private String ototal;
    /**
     * ostatus and the status field at the end are separate; setting one never changes the other.
     */
    private String ostatus;
    private String opdid;
    private String proid;
    private String proname;
    private String code;
    private String size;
    private String mrp;
    private String qty;
    private String dispatchqty;
    /**
     * dispatchedTotal and extradispatchTotal use mixed case unlike most fields here, and their
     * accessors follow the same case, as in getDispatchedTotal.
     */
    private String dispatchedTotal;
    /**
     * cancelorder is held as text too, not as a boolean, so whatever marker is set comes back
     * unchanged.
     */
    private String cancelorder;
    private String extradispatchTotal;
    /**
     * img is stored as given; nothing here builds or checks an address from it.
     */
    private String img;
    /**
     * addextraQty is a String like qty and kept apart from it; the object never adds the two
     * together.
     */
    private String addextraQty;
    private String status;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getCustomerderid() {
        return customerderid;
    }

    public void setCustomerderid(String customerderid) {
        this.customerderid = customerderid;
    }

    public String getReferalorderid() {
        return referalorderid;
    }

    public void setReferalorderid(String referalorderid) {
        this.referalorderid = referalorderid;
    }

    public String getTransportname() {
        return transportname;
    }

    public void setTransportname(String transportname) {
        this.transportname = transportname;
    }

    public String getLrno() {
        return lrno;
    }

    public void setLrno(String lrno) {
        this.lrno = lrno;
    }

    public String getPhno() {
        return phno;
    }

    public void setPhno(String phno) {
        this.phno = phno;
    }

    public String getBundleno() {
        return bundleno;
    }

    public void setBundleno(String bundleno) {
        this.bundleno = bundleno;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMono() {
        return mono;
    }

    public void setMono(String mono) {
        this.mono = mono;
    }

    public String getOdate() {
        return odate;
    }

    public void setOdate(String odate) {
        this.odate = odate;
    }

    public String getOtotal() {
        return ototal;
    }

    public void setOtotal(String ototal) {
        this.ototal = ototal;
    }

    public String getOstatus() {
        return ostatus;
    }

    public void setOstatus(String ostatus) {
        this.ostatus = ostatus;
    }

    public String getOpdid() {
        return opdid;
    }

    public void setOpdid(String opdid) {
        this.opdid = opdid;
    }

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getDispatchqty() {
        return dispatchqty;
    }

    public void setDispatchqty(String dispatchqty) {
        this.dispatchqty = dispatchqty;
    }

    public String getDispatchedTotal() {
        return dispatchedTotal;
    }

    public void setDispatchedTotal(String dispatchedTotal) {
        this.dispatchedTotal = dispatchedTotal;
    }

    public String getCancelorder() {
        return cancelorder;
    }

    public void setCancelorder(String cancelorder) {
        this.cancelorder = cancelorder;
    }

    public String getExtradispatchTotal() {
        return extradispatchTotal;
    }

    public void setExtradispatchTotal(String extradispatchTotal) {
        this.extradispatchTotal = extradispatchTotal;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAddextraQty() {
        return addextraQty;
    }

    public void setAddextraQty(String addextraQty) {
        this.addextraQty = addextraQty;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        // Setters overwrite without a check, so calling one twice keeps only the last value.
        this.status = status;
    }
}
