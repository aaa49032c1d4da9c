/*
 * Holds one product together with its per-size details, kept in one of two forms: parallel lists
 * (code, size, mrp, qty) or single flattened strings (codeString, sizeString, mrpString,
 * qtyString). The two list constructors fill the list group plus tamtString, and the two String
 * constructors fill the string group; whichever group a constructor skips keeps its defaults of
 * empty lists or null strings. cbox and cboxString have no constructor parameter and are set only
 * through their setters. Nothing in the class converts between the two forms.
 */
package rolex.android.rolex.utils;

import java.util.ArrayList;

public class GetSizePack {
    int id;
    /**
     * The *String fields are the flattened counterparts of the lists below and are never derived
     * from them automatically.
     */
    String pid,pname,img,codeString,mrpString,sizeString,qtyString,cboxString,tamtString;
    /**
     * Starting each list empty means getters on an object built by the String or empty
     * constructors return an empty list rather than null, unless a constructor or setter later
     * replaces it.
     */
    ArrayList<String>size=new ArrayList<String>();
    ArrayList<String>code=new ArrayList<String>();
    ArrayList<String>mrp=new ArrayList<String>();
    ArrayList<String>qty=new ArrayList<String>();
    ArrayList<String>cbox=new ArrayList<String>();

    public GetSizePack() {

    }

    /**
     * The lists are assigned by reference, not copied, so later changes made by the caller show up
     * through the getters. Nothing checks that code, size, mrp and qty have the same length.
     */
    public GetSizePack(String pid, String pname, String img, ArrayList<String> code, ArrayList<String> size, ArrayList<String> mrp, ArrayList<String>qty,String tamtString) {
        this.pid = pid;
        this.pname = pname;
        this.img = img;
        this.code = code;
        this.size = size;
        this.mrp = mrp;
        this.qty=qty;
        this.tamtString=tamtString;
    }

    /**
     * Same as the list constructor above, with id set as well; without it id stays 0.
     */
    public GetSizePack(int id, String pid, String pname, String img, ArrayList<String> code, ArrayList<String> size, ArrayList<String> mrp,ArrayList<String>qty,String tamtString) {
        this.id = id;
        this.pid = pid;
        this.pname = pname;
        this.img = img;
        this.code = code;
        this.size = size;
        this.mrp = mrp;
        this.qty=qty;
        this.tamtString=tamtString;
    }

    /**
     * String form: the lists stay empty, and tamtString stays null because this constructor has no
     * parameter for it.
     */
    public GetSizePack(String pid, String pname, String img, String codeString, String sizeString, String mrpString,String qtyString) {
        this.pid = pid;
        this.pname = pname;
        this.img = img;
        this.codeString = codeString;
        this.sizeString = sizeString;
        this.mrpString = mrpString;
        this.qtyString=qtyString;
    }

    /**
     * String form with id; tamtString and cboxString remain null.
     */
    public GetSizePack(int id, String pid, String pname, String img, String codeString, String sizeString, String mrpString,String qtyString) {
        this.id = id;
        this.pid = pid;
        this.pname = pname;
        this.img = img;
        this.codeString = codeString;
        this.sizeString = sizeString;
        this.mrpString = mrpString;
        this.qtyString=qtyString;
    }

    /**
     * Returns the stored list itself, so changes to it alter this object's state.
     */
    public ArrayList<String> getQty() {
        return qty;
    }

    public void setQty(ArrayList<String> qty) {
        this.qty = qty;
    }

    public String getQtyString() {
        return qtyString;
    }

    public void setQtyString(String qtyString) {
        this.qtyString = qtyString;
    }

    public String getSizeString() {
        return sizeString;
    }

    public void setSizeString(String sizeString) {
        this.sizeString = sizeString;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public ArrayList<String> getSize() {
        return size;
    }

    public void setSize(ArrayList<String> size) {
        this.size = size;
    }

    public ArrayList<String> getCode() {
        return code;
    }

    public void setCode(ArrayList<String> code) {
        this.code = code;
    }

    public ArrayList<String> getMrp() {
        return mrp;
    }

    public void setMrp(ArrayList<String> mrp) {
        this.mrp = mrp;
    }

    public String getCodeString() {
        return codeString;
    }

    public void setCodeString(String codeString) {
        this.codeString = codeString;
    }

    public String getMrpString() {
        return mrpString;
    }

    public void setMrpString(String mrpString) {
        this.mrpString = mrpString;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public ArrayList<String> getCbox() {
        return cbox;
    }

    public void setCbox(ArrayList<String> cbox) {
        this.cbox = cbox;
    }

    public String getCboxString() {
        return cboxString;
    }

    public void setCboxString(String cboxString) {
        this.cboxString = cboxString;
    }

    public String getTamtString() {
        return tamtString;
    }

    public void setTamtString(String tamtString) {
        this.tamtString = tamtString;
    }
}
