/*
 * Plain holder for one message's text with its date and time, all kept as the strings given, with
 * no parsing or checks.
 */
package rolex.android.rolex.utils;

public class GetMessageId {
    private String msg;
    private String date;
    private String time;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
