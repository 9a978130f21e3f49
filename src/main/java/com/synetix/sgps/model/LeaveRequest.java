/*
 * Holds one leave request as four strings: a reference number, a start date, a reason and an end
 * date. The dates are kept as text and never parsed, so nothing checks their format or that fromdt
 * comes before todate.
 */
package com.synetix.sgps.model;

public class LeaveRequest {
    String referenceno;
    String fromdt;
    String reason;
    String todate;

    /**
     * The reason argument sits between the two dates, and because all four parameters are Strings,
     * arguments passed in the wrong order still compile.
     */
    public LeaveRequest(String referenceno, String fromdt, String reason, String todate) {
        this.referenceno = referenceno;
        this.fromdt = fromdt;
        this.reason = reason;
        this.todate = todate;
    }

    public String getReferenceno() {
        return referenceno;
    }

    public void setReferenceno(String referenceno) {
        this.referenceno = referenceno;
    }

    public String getFromdt() {
        return fromdt;
    }

    public void setFromdt(String fromdt) {
        this.fromdt = fromdt;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTodate() {
        return todate;
    }

    public void setTodate(String todate) {
        this.todate = todate;
    }
}
