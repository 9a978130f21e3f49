package com.synetix.sgps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One student of the fee due report with the student's pending fee lines.
 */
public class StudentDue {
    int id;
    String name;
    String admid;
    String classdiv;
    String total;
    List<StudentDueSub> subList;

    /**
     * Keeps a copy of subList: the callers clear and refill one list for every student.
     */
    public StudentDue(int id, String name, String admid, String classdiv, String total, List<StudentDueSub> subList) {
        this.id = id;
        this.name = name;
        this.admid = admid;
        this.classdiv = classdiv;
        this.total = total;
        this.subList = new ArrayList<>(subList);
    }

    public String getName() {
        return name;
    }

    public String getAdmid() {
        return admid;
    }

    public String getClassdiv() {
        return classdiv;
    }

    public List<StudentDueSub> getSubList() {
        return subList;
    }
}
