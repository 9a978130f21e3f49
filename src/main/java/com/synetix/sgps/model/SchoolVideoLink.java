package com.synetix.sgps.model;

/**
 * A class room video link. The nine-String constructor builds the record posted by Gson to
 * saveschoolvideolink, so those field names are the JSON names. The others hold rows read from
 * the video link lists.
 */
public class SchoolVideoLink {
    int id;
    String title;
    String description;
    /**
     * Staff id of the teacher who entered the link.
     */
    String enteredby;
    /**
     * In the principal's list this holds the "class - division" label instead of the id.
     */
    String classid;
    String divisionid;
    String schoolid;
    String year;
    /**
     * "Y" approved, "N" waiting for approval.
     */
    String active;
    String link;
    /**
     * The entereddt of a listed link. Null in a posted record, so Gson leaves it out.
     */
    String date;

    public SchoolVideoLink(String title, String description, String enteredby, String classid, String divisionid,
                           String schoolid, String year, String active, String link) {
        this.title = title;
        this.description = description;
        this.enteredby = enteredby;
        this.classid = classid;
        this.divisionid = divisionid;
        this.schoolid = schoolid;
        this.year = year;
        this.active = active;
        this.link = link;
    }

    public SchoolVideoLink(int id, String title, String description, String link, String date, String active) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.link = link;
        this.date = date;
        this.active = active;
    }

    public SchoolVideoLink(int id, String title, String description, String link, String date, String active,
                           String enteredby, String classid) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.link = link;
        this.date = date;
        this.active = active;
        this.enteredby = enteredby;
        this.classid = classid;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getDate() {
        return date;
    }

    public String getActive() {
        return active;
    }

    public String getEnteredby() {
        return enteredby;
    }

    public String getClassid() {
        return classid;
    }
}
