/*
 * Mutable description of one exam term: ids, name, sequence number, start and end dates, a monthly
 * flag, school, an active flag, year and entry details. Dates, flags and year are strings, so no
 * format or range is enforced, and ordering by start date depends on text the caller chooses.
 * There are three constructors: empty, a four-value form setting id, name and the two dates, and a
 * full form. No accessor works anything out from the stored values.
 */
package com.synetix.sgps.model;

public class ExamType {

    /**
     * Package-private fields. Any field a constructor skips defaults to 0 for ints and to null for
     * strings.
     */
    int id;
    int academicsessionid;
    String termname;
    int sequenceno;
    String termstartdate;
    String termenddate;
    String ifmonthly;
    String schoolid;
    String active;
    String year;
    String enteredby;
    String entereddt;

    public ExamType() {

    }

    /**
     * Leaves academicsessionid and sequenceno at 0 and the other strings null. Code that sorts by
     * sequenceno therefore gets equal keys for every object built this way.
     */
    public ExamType(int id, String termname, String termstartdate, String termenddate) {
        this.id = id;

        this.termname = termname;
        this.termstartdate = termstartdate;
        this.termenddate = termenddate;
    }

    /**
     * Copies all twelve values straight across with no checks. An end date earlier than the start
     * date is accepted as given.
     */
    public ExamType(int id, int academicsessionid, String termname, int sequenceno, String termstartdate, String termenddate, String ifmonthly, String schoolid, String active, String year, String enteredby, String entereddt) {
        this.id = id;
        this.academicsessionid = academicsessionid;
        this.termname = termname;
        this.sequenceno = sequenceno;
        this.termstartdate = termstartdate;
        this.termenddate = termenddate;
        this.ifmonthly = ifmonthly;
        this.schoolid = schoolid;
        this.active = active;
        this.year = year;
        this.enteredby = enteredby;
        this.entereddt = entereddt;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAcademicsessionid() {
        return academicsessionid;
    }

    public void setAcademicsessionid(int academicsessionid) {
        this.academicsessionid = academicsessionid;
    }

    public String getTermname() {
        return termname;
    }

    public void setTermname(String termname) {
        this.termname = termname;
    }

    public int getSequenceno() {
        return sequenceno;
    }

    public void setSequenceno(int sequenceno) {
        this.sequenceno = sequenceno;
    }

    public String getTermstartdate() {
        return termstartdate;
    }

    public void setTermstartdate(String termstartdate) {
        this.termstartdate = termstartdate;
    }

    public String getTermenddate() {
        return termenddate;
    }

    public void setTermenddate(String termenddate) {
        this.termenddate = termenddate;
    }

    public String getIfmonthly() {
        return ifmonthly;
    }

    public void setIfmonthly(String ifmonthly) {
        this.ifmonthly = ifmonthly;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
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

    public String getEntereddt() {
        return entereddt;
    }

    public void setEntereddt(String entereddt) {
        this.entereddt = entereddt;
    }
}
