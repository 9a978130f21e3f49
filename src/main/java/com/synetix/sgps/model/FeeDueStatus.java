/*
 * Holds one fee due line: bill number, fee category, term type and term labels, and integer fees,
 * fine, discount amount and total. The single constructor takes every value except id, which stays
 * 0 until setId is called. The total is stored as passed rather than worked out. For fees 1000,
 * fine 50 and discount 100, total holds whatever the caller supplies, not necessarily 950.
 */
package com.synetix.sgps.model;

public class FeeDueStatus {

    int id;
    String billno;
    String feescategory;
    String termtype;
    String term;
    /**
     * Amounts are ints, so fractional currency units cannot be held. Any fractional part must be
     * dropped or rounded by the caller before construction.
     */
    int fees;
    int fine;
    int discountamount;
    int total;

    public FeeDueStatus(String billno, String feescategory, String termtype, String term, int fees, int fine, int discountamount, int total) {
        this.billno = billno;
        this.feescategory = feescategory;
        this.termtype = termtype;
        this.term = term;
        this.fees = fees;
        this.fine = fine;
        this.discountamount = discountamount;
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
