/*
 * Plain mutable holder for one fee row: integer ids and flags, a fee type label, and the amount,
 * disc, discamount and total figures. Only the fee type and total are set by the constructor.
 * Every other field starts at 0 until its setter runs, so an id or amount read from a newly built
 * object gives 0 rather than a missing value. No method works out one figure from another, so
 * total is never checked against amount or discamount here.
 */
package com.synetix.sgps.model;

public class AnnualFeeStatus {

    /**
     * Package-private fields, so classes in this package can read and write them without the
     * accessors. An int left at its default of 0 cannot be told apart from a real zero id or flag.
     */
    int fsmid,categoryid,termtypeid,termid,feetermcheckstatus,newstudent,newadmnfsm;
    String feestype;
    int amount;
    int disc;
    int discamount;
    int total;

    /**
     * This is the only constructor, so there is no no-arg form. Callers that need the ids, amount
     * or discount filled must call the setters after construction.
     */
    public AnnualFeeStatus(String feestype, int total) {
        this.feestype = feestype;
        this.total = total;
    }

    public int getFsmid() {
        return fsmid;
    }

    public void setFsmid(int fsmid) {
        this.fsmid = fsmid;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public String getFeestype() {
        return feestype;
    }

    public void setFeestype(String feestype) {
        this.feestype = feestype;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getDisc() {
        return disc;
    }

    public void setDisc(int disc) {
        this.disc = disc;
    }

    public int getDiscamount() {
        return discamount;
    }

    public void setDiscamount(int discamount) {
        this.discamount = discamount;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTermtypeid() {
        return termtypeid;
    }

    public void setTermtypeid(int termtypeid) {
        this.termtypeid = termtypeid;
    }

    public int getTermid() {
        return termid;
    }

    public void setTermid(int termid) {
        this.termid = termid;
    }

    public int getFeetermcheckstatus() {
        return feetermcheckstatus;
    }

    public void setFeetermcheckstatus(int feetermcheckstatus) {
        this.feetermcheckstatus = feetermcheckstatus;
    }

    public int getNewstudent() {
        return newstudent;
    }

    public void setNewstudent(int newstudent) {
        this.newstudent = newstudent;
    }

    public int getNewadmnfsm() {
        return newadmnfsm;
    }

    public void setNewadmnfsm(int newadmnfsm) {
        this.newadmnfsm = newadmnfsm;
    }
}
