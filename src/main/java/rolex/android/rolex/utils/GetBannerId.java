/*
 * Plain holder for one banner's id and image strings, both null until their setters run.
 */
package rolex.android.rolex.utils;

public class GetBannerId {
    private String bid;
    private String bimg;

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBimg() {
        return bimg;
    }

    public void setBimg(String bimg) {
        this.bimg = bimg;
    }
}
