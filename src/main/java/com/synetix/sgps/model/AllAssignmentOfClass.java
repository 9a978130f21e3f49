package com.synetix.sgps.model;

/**
 * One assignment given to a class: due date, subject, description, date entered and title, and
 * in the teacher's own list also the class name.
 */
public class AllAssignmentOfClass {
    /**
     * The date by which the assignment is to be submitted.
     */
    String submitdt;
    String subj;
    String description;
    String entereddt;
    String title;
    String classname;

    public AllAssignmentOfClass(String submitdt, String subj, String description, String entereddt, String title) {
        this.submitdt = submitdt;
        this.subj = subj;
        this.description = description;
        this.entereddt = entereddt;
        this.title = title;
    }

    public AllAssignmentOfClass(String submitdt, String subj, String description, String entereddt, String title,
                                String classname) {
        this.submitdt = submitdt;
        this.subj = subj;
        this.description = description;
        this.entereddt = entereddt;
        this.title = title;
        this.classname = classname;
    }

    public String getSubmitdt() {
        return submitdt;
    }

    public String getSubj() {
        return subj;
    }

    public String getDescription() {
        return description;
    }

    public String getEntereddt() {
        return entereddt;
    }

    public String getTitle() {
        return title;
    }

    public String getClassname() {
        return classname;
    }
}
