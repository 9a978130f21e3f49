package com.synetix.sgps.model;

/**
 * A student's mark and grade in one subject of one exam. A missing mark or grade is "--".
 */
public class ExamResult {
    int id;
    String examname;
    String admissionno;
    String subjectid;
    String subjectname;
    String mark;
    String grade;

    public ExamResult(int id, String examname, String admissionno, String subjectid, String subjectname,
                      String mark, String grade) {
        this.id = id;
        this.examname = examname;
        this.admissionno = admissionno;
        this.subjectid = subjectid;
        this.subjectname = subjectname;
        this.mark = mark;
        this.grade = grade;
    }

    public String getExamname() {
        return examname;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public String getMark() {
        return mark;
    }

    public String getGrade() {
        return grade;
    }
}
