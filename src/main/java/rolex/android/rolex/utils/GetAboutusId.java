/*
 * Holds four string values with plain getters and setters. Nothing validates or converts them, and
 * each field is null until its setter is called.
 */
package rolex.android.rolex.utils;

public class GetAboutusId {
    private String prid;
    private String profile;
    private String tid;
    private String tdesc;

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTdesc() {
        return tdesc;
    }

    public void setTdesc(String tdesc) {
        this.tdesc = tdesc;
    }
}
