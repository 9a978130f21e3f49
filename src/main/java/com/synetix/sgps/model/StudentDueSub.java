package com.synetix.sgps.model;

/**
 * One pending fee line of a student: the fee type in category and the amount in month.
 */
public class StudentDueSub {
    int id;
    String category;
    /**
     * The amount due.
     */
    String month;
    String admno;
    String name;
    String classdiv;

    public StudentDueSub(int id, String category, String month, String admno, String name, String classdiv) {
        this.id = id;
        this.category = category;
        this.month = month;
        this.admno = admno;
        this.name = name;
        this.classdiv = classdiv;
    }

    public String getCategory() {
        return category;
    }

    public String getMonth() {
        return month;
    }

    public String getAdmno() {
        return admno;
    }
}
