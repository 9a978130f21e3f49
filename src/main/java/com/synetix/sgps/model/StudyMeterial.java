package com.synetix.sgps.model;

/**
 * One study material entry (an image or a PDF) shown to a student, with the class name it was
 * listed for.
 */
public class StudyMeterial {
    int id;
    /**
     * "PDF" or "METERIAL".
     */
    String category;
    String title;
    String date;
    /**
     * Staff id of the uploader.
     */
    String ent;
    /**
     * "Y" approved, "P" pending, "N" rejected.
     */
    String stat;
    String classname;

    public StudyMeterial(int id, String category, String title, String date, String ent, String stat,
                         String classname) {
        this.id = id;
        this.category = category;
        this.title = title;
        this.date = date;
        this.ent = ent;
        this.stat = stat;
        this.classname = classname;
    }

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getEnt() {
        return ent;
    }

    public String getStat() {
        return stat;
    }

    public String getClassname() {
        return classname;
    }
}
