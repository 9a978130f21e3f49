/*
 * Mutable record of one payment: admission number, mode, bank and account identifiers, year, the
 * user who entered it, school id, a cheque date and an amount. Beside the no-argument constructor,
 * a four-argument constructor sets only admno, mode, amount and schoolid, and every other field
 * stays null until its setter runs. amount is an int here while Feestransaction keeps amounts as
 * long, so copying a Feestransaction total into it needs an explicit narrowing cast.
 */
package com.synetix.sgps.model;

import java.util.Date;

public class Paymenttransaction {

    /**
     * All identifiers are free-form Strings with no format checks; an unset one reads as null.
     */
    private String admno, mode, referenceno, bankid, bankbranch, remitbankacc, accno,  year, enteredby;
    private String schoolid;
    private Date chqdt;
    private int amount;

    /**
     * Leaves every field null and amount at 0.
     */
    public Paymenttransaction() {
        super();
    }

    /**
     * Leaves referenceno, the bank and account fields, year, enteredby and chqdt null.
     */
    public Paymenttransaction(String admno, String mode, int amount, String schoolid) {
        this.admno = admno;
        this.mode = mode;
        this.amount = amount;
        this.schoolid = schoolid;
    }

    public String getAdmno() {
        return admno;
    }

    public void setAdmno(String admno) {
        this.admno = admno;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getReferenceno() {
        return referenceno;
    }

    public void setReferenceno(String referenceno) {
        this.referenceno = referenceno;
    }

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public String getBankbranch() {
        return bankbranch;
    }

    public void setBankbranch(String bankbranch) {
        this.bankbranch = bankbranch;
    }

    public String getRemitbankacc() {
        return remitbankacc;
    }

    public void setRemitbankacc(String remitbankacc) {
        this.remitbankacc = remitbankacc;
    }

    public String getAccno() {
        return accno;
    }

    public void setAccno(String accno) {
        this.accno = accno;
    }

    public Date getChqdt() {
        return chqdt;
    }

    /**
     * Stores the Date reference as passed, so later changes to that Date object show up here.
     */
    public void setChqdt(Date chqdt) {
        this.chqdt = chqdt;
    }

    /**
     * Returns 0 when no amount was ever supplied.
     */
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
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

    public String getEnteredby() {
        return enteredby;
    }

    public void setEnteredby(String enteredby) {
        this.enteredby = enteredby;
    }
}
