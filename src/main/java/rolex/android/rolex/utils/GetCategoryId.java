/*
 * Plain holder for one category's id, name and image strings, each read and written through its
 * own getter and setter.
 */
package rolex.android.rolex.utils;

public class GetCategoryId {
    private String cid;
    private String catname;
    private String cimg;

    /**
     * Null until setCid runs.
     */
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getCimg() {
        return cimg;
    }

    public void setCimg(String cimg) {
        this.cimg = cimg;
    }
}
