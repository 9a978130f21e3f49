/*
 * Holds one fee payment line as plain mutable fields: bill number and date, fee category, term
 * type, term, and the int amounts fees, fine, discountamount and total. The two constructors fill
 * different subsets, and any field a constructor skips keeps its Java default (null or 0) until
 * its setter is called. Nothing here computes total from the other amounts. Fields are
 * package-private, so code in the same package can bypass the setters.
 */
package com.synetix.sgps.model;

public class FeePaidStatus {
    int id, discountamount, fine;
    String billno, feescategory, termtype, term, billdate;
    int fees, total;

    /**
     * Fills every field except id, which stays 0.
     */
    public FeePaidStatus(String billno, String billdate, String feescategory, String termtype, String term, int fees, int fine, int discountamount, int total) {
        this.billno = billno;
        this.billdate = billdate;
        this.feescategory = feescategory;
        this.termtype = termtype;
        this.term = term;
        this.fees = fees;
        this.fine = fine;
        this.discountamount = discountamount;
        this.total = total;
    }

    /**
     * Leaves billno, billdate and termtype null and fine and discountamount 0, so their getters
     * return those defaults for objects built this way.
     */
    public FeePaidStatus(int id, String feescategory, String term, int fees, int total) {
        this.id = id;
        this.feescategory = feescategory;
        this.term = term;
        this.fees = fees;
        this.total = total;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getFeescategory() {
        return feescategory;
    }

    public void setFeescategory(String feescategory) {
        this.feescategory = feescategory;
    }

    public String getTermtype() {
        return termtype;
    }

    public void setTermtype(String termtype) {
        this.termtype = termtype;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public int getFees() {
        return fees;
    }

    public void setFees(int fees) {
        this.fees = fees;
    }

    public int getFine() {
        return fine;
    }

    public void setFine(int fine) {
        this.fine = fine;
    }

    public int getDiscountamount() {
        return discountamount;
    }

    public void setDiscountamount(int discountamount) {
        this.discountamount = discountamount;
    }

    /**
     * Returns the stored value as given, not a recomputed sum; with fees 1000, fine 50 and
     * discountamount 100 but total passed as 900, this returns 900.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getBilldate() {
        return billdate;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }
}
