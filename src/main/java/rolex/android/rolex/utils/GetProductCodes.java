/*
 * A plain holder for one product record with public getters and setters for every field, all kept
 * as Strings except the int id. The first two constructors fill the same eleven String fields and
 * differ only in whether they take id. The no-argument constructor leaves everything at Java
 * defaults, so such objects are meant to be filled through the setters.
 */
package rolex.android.rolex.utils;

public class GetProductCodes {
    String pid;
    /**
     * The only numeric field; it stays 0 when the constructor without id, or the empty one, is
     * used.
     */
    int id;
    String pro_name;
    String item_code;
    String img1;
    String features;
    String scatid;
    /**
     * Amounts and quantities are stored as text, so callers must parse them before doing
     * arithmetic, and nothing here checks that they are numeric.
     */
    String totalamt,cbox,position,allqty,moq;


    /**
     * The parameter order (id, scatid, pid, ...) differs from the field declaration order, so
     * positional calls must follow this list and not the fields above.
     */
    public GetProductCodes(int id,String scatid,String pid, String pro_name, String item_code, String img1, String features, String totalamt, String cbox,String position,String allqty,String moq) {
        this.id = id;
        this.scatid=scatid;
        this.pid = pid;
        this.pro_name = pro_name;
        this.item_code = item_code;
        this.img1 = img1;
        this.features = features;
        this.totalamt = totalamt;
        this.cbox = cbox;
        this.position=position;
        this.allqty=allqty;
        this.moq=moq;
    }

    /**
     * Same assignments as the full constructor except id, which keeps its default of 0.
     */
    public GetProductCodes(String scatid,String pid, String pro_name, String item_code, String img1, String features, String totalamt, String cbox,String position,String allqty,String moq) {
        this.scatid=scatid;
        this.pid = pid;
        this.pro_name = pro_name;
        this.item_code = item_code;
        this.img1 = img1;
        this.features = features;
        this.totalamt = totalamt;
        this.cbox = cbox;
        this.position=position;
        this.allqty=allqty;
        this.moq=moq;
    }

    /**
     * All String fields start as null here until a setter is called.
     */
    public GetProductCodes() {

    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getItem_code() {
        return item_code;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getScatid() {
        return scatid;
    }

    public void setScatid(String scatid) {
        this.scatid = scatid;
    }

    public String getTotalamt() {
        return totalamt;
    }

    public void setTotalamt(String totalamt) {
        this.totalamt = totalamt;
    }

    public String getCbox() {
        return cbox;
    }

    public void setCbox(String cbox) {
        this.cbox = cbox;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAllqty() {
        return allqty;
    }

    public void setAllqty(String allqty) {
        this.allqty = allqty;
    }

    public String getMoq() {
        return moq;
    }

    public void setMoq(String moq) {
        this.moq = moq;
    }
}
