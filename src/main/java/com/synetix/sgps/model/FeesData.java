/*
 * Mutable holder for one fee line: a category id, a fee type name, money amounts, term type and
 * term ids, and several int flags. There is only the default constructor, so every int field
 * starts at 0 and feestype at null until its setter runs. No method validates or links the values,
 * so keeping total consistent with amount, discount and fine is up to the caller. The fields are
 * package-private, so same-package code can read or write them directly.
 */
package com.synetix.sgps.model;

public class FeesData {
    /**
     * All numeric values, flags included, are plain ints. termid is an int here, while
     * Feestransaction keeps termid as a String, so moving a value between the two needs a
     * conversion.
     */
    int id, categoryid, amount, disc, discamount, fine, total, termtypeid, termid, feetermcheckstatus, newstudent, newadmnfsm, readonlycateg;

    String feestype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    /**
     * disc and discamount are stored separately, and nothing here derives one from the other.
     */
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

    public int getFine() {
        return fine;
    }

    public void setFine(int fine) {
        this.fine = fine;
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

    /**
     * Accepts any int; the code does not limit this flag, newstudent, newadmnfsm or readonlycateg
     * to particular values.
     */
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

    /**
     * A value never set reads as 0.
     */
    public int getReadonlycateg() {
        return readonlycateg;
    }

    public void setReadonlycateg(int readonlycateg) {
        this.readonlycateg = readonlycateg;
    }
}
