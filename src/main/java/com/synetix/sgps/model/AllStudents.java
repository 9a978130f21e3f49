/*
 * Holds one student for the school's student lists and for mark entry. A caller builds it with one
 * of the two constructors, then reads or changes the id, admission number, class, section and name
 * through the getter and setter pairs.
 */
package com.synetix.sgps.model;

/**
 * Student row of the school's student lists and of mark entry. The first constructor fills
 * identity and section. The second fills exam, subject and mark.
 */
public class AllStudents {
    int id;
    String admissionNo;
    String admissiontoclass;
    String sectionid;
    String name;
    /**
     * examid, subjectid and mark are set only by the second constructor, and no method here reads
     * them back.
     */
    String examid,subjectid,mark,grade;

    /**
     * The arguments run id, name, class, section, admission number, so the admission number comes
     * last even though its field is declared second.
     */
    public AllStudents(int id, String name, String admissiontoclass, String sectionid,String admissionNo) {
        this.id = id;
        this.admissionNo = admissionNo;
        this.admissiontoclass = admissiontoclass;
        this.sectionid = sectionid;
        this.name = name;
    }

    /**
     * The fourth argument is the subject id and the fifth the exam id, the reverse of the order in
     * which the two fields are declared.
     */
    public AllStudents(int id, String name, String admissiontoclass, String subjectid, String examid,
                          String mark) {
        this.id = id;
        this.admissionNo = admissionNo;
        this.admissiontoclass = admissiontoclass;
        this.sectionid = sectionid;
        this.name = name;
        this.examid = examid;
        this.subjectid = subjectid;
        this.mark = mark;
        this.grade = grade;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    public void setAdmissionNo(String admissionNo) {
        this.admissionNo = admissionNo;
    }

    public String getAdmissiontoclass() {
        return admissiontoclass;
    }

    public void setAdmissiontoclass(String admissiontoclass) {
        this.admissiontoclass = admissiontoclass;
    }

    public String getSectionid() {
        return sectionid;
    }

    public void setSectionid(String sectionid) {
        this.sectionid = sectionid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
