package com.synetix.sgps.model;

/**
 * One student's mark and grade in an exam of a class. name holds the admission number.
 */
public class ExamOfClassResult {
    int id;
    String name;
    String mark;
    String grade;

    public ExamOfClassResult(int id, String name, String mark, String grade) {
        this.id = id;
        this.name = name;
        this.mark = mark;
        this.grade = grade;
    }

    public String getName() {
        return name;
    }

    public String getMark() {
        return mark;
    }

    public String getGrade() {
        return grade;
    }
}
