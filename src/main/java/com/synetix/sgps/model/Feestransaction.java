/*
 * Mutable record for one fee transaction line. It carries identifying strings (bill number,
 * admission number, year, school), money amounts held as long, dates as java.util.Date, and
 * single-letter codes held as boxed Character. Beside the no-argument constructor, a
 * twelve-argument constructor fills only the core identity and amount fields. Amounts are long
 * here but int in FeesData and Paymenttransaction, and termid is a String here but an int in
 * FeesData, so copying values between these types needs explicit conversions.
 */
package com.synetix.sgps.model;

import java.util.Date;

public class Feestransaction {

    /**
     * Primitive ints default to 0, so an unset id or flag can't be told apart from a stored 0.
     */
    private int id, categoryid, termtypeid, feetermcheckstatus, newstudent, newadmnfsm, disc, readonlycateg;
    /**
     * Reference fields start as null until a constructor or setter assigns them.
     */
    private String billno, admissionNo, year, schoolid, fsmid, remarks, collectedby;
    private String process, cancelled,cancelledby, feestype, cancelledRemarks;
    /**
     * Boxed rather than primitive char, so the value is null until set, and unboxing a null (for
     * example, comparing it with a char literal) throws NullPointerException.
     */
    private Character refunded;
    /**
     * total is stored, not computed, so it stays independent of amount, discamount, fine and
     * refund unless the caller keeps them in step.
     */
    private long amount, discamount, fine, refund, total;
    /**
     * Date objects are mutable and the setters store the reference they receive, so changing a
     * Date after passing it in also changes this record.
     */
    private Date paymentdt,cancelledDt, chqvalidDt;
    /**
     * Also a boxed Character, so it may be null just like refunded and cheqclearance.
     */
    private Character paymentmode;
    private String chqddcardno, bank;
    private Character cheqclearance;
    private String transnumber, termid;

    /**
     * The explicit super() call behaves the same as the implicit one, and every field keeps its
     * default.
     */
    public Feestransaction() {
        super();
    }

    /**
     * Leaves id 0, billno null, fine 0, all Date and Character fields null and the remaining
     * strings null. Four of the parameters are consecutive longs (amount, discamount, refund,
     * total), so swapped arguments still compile. Passing 1000, 100, 0, 900 in that order gives
     * amount 1000, discamount 100, refund 0 and total 900.
     */
    public Feestransaction(String admissionNo, int categoryid, String fsmid, long amount, long discamount, long refund, long total, int termtypeid, String termid, String cancelled, String feestype, String schoolid) {
        this.admissionNo = admissionNo;
        this.categoryid = categoryid;
        this.fsmid = fsmid;
        this.amount = amount;
        this.discamount = discamount;
        this.refund = refund;
        this.total = total;
        this.termtypeid = termtypeid;
        this.termid = termid;
        this.cancelled = cancelled;
        this.feestype = feestype;
        this.schoolid = schoolid;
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

    public String getAdmissionNo() {
        return admissionNo;
    }

    public void setAdmissionNo(String admissionNo) {
        this.admissionNo = admissionNo;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public String getFsmid() {
        return fsmid;
    }

    public void setFsmid(String fsmid) {
        this.fsmid = fsmid;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getDiscamount() {
        return discamount;
    }

    public void setDiscamount(long discamount) {
        this.discamount = discamount;
    }

    public long getFine() {
        return fine;
    }

    public void setFine(long fine) {
        this.fine = fine;
    }

    /**
     * May return null, because this field is never set by either constructor.
     */
    public Character getRefunded() {
        return refunded;
    }

    public void setRefunded(Character refunded) {
        this.refunded = refunded;
    }

    public long getRefund() {
        return refund;
    }

    public void setRefund(long refund) {
        this.refund = refund;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * Returns the stored Date reference itself, so a caller that mutates it changes this record.
     */
    public Date getPaymentdt() {
        return paymentdt;
    }

    public void setPaymentdt(Date paymentdt) {
        this.paymentdt = paymentdt;
    }

    public int getTermtypeid() {
        return termtypeid;
    }

    public void setTermtypeid(int termtypeid) {
        this.termtypeid = termtypeid;
    }

    /**
     * A String here, unlike termtypeid, which is an int.
     */
    public String getTermid() {
        return termid;
    }

    public void setTermid(String termid) {
        this.termid = termid;
    }

    public Character getPaymentmode() {
        return paymentmode;
    }

    public void setPaymentmode(Character paymentmode) {
        this.paymentmode = paymentmode;
    }

    public String getChqddcardno() {
        return chqddcardno;
    }

    public void setChqddcardno(String chqddcardno) {
        this.chqddcardno = chqddcardno;
    }

    public Date getChqvalidDt() {
        return chqvalidDt;
    }

    public void setChqvalidDt(Date chqvalidDt) {
        this.chqvalidDt = chqvalidDt;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public Character getCheqclearance() {
        return cheqclearance;
    }

    public void setCheqclearance(Character cheqclearance) {
        this.cheqclearance = cheqclearance;
    }

    public String getTransnumber() {
        return transnumber;
    }

    public void setTransnumber(String transnumber) {
        this.transnumber = transnumber;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    /**
     * Held as free text rather than a boolean, and the code does not restrict which values it may
     * take.
     */
    public String getCancelled() {
        return cancelled;
    }

    public void setCancelled(String cancelled) {
        this.cancelled = cancelled;
    }

    public Date getCancelledDt() {
        return cancelledDt;
    }

    public void setCancelledDt(Date cancelledDt) {
        this.cancelledDt = cancelledDt;
    }

    public String getCancelledRemarks() {
        return cancelledRemarks;
    }

    public void setCancelledRemarks(String cancelledRemarks) {
        this.cancelledRemarks = cancelledRemarks;
    }

    public String getCancelledby() {
        return cancelledby;
    }

    public void setCancelledby(String cancelledby) {
        this.cancelledby = cancelledby;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCollectedby() {
        return collectedby;
    }

    public void setCollectedby(String collectedby) {
        this.collectedby = collectedby;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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

    /**
     * An int, while discamount is a long; nothing here ties the two together.
     */
    public int getDisc() {
        return disc;
    }

    public void setDisc(int disc) {
        this.disc = disc;
    }

    public String getFeestype() {
        return feestype;
    }

    public void setFeestype(String feestype) {
        this.feestype = feestype;
    }

    public int getReadonlycateg() {
        return readonlycateg;
    }

    public void setReadonlycateg(int readonlycateg) {
        this.readonlycateg = readonlycateg;
    }
}
