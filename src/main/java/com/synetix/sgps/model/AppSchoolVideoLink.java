package com.synetix.sgps.model;

/**
 * One video link for one class-section, sent by Gson inside CustomAppSchoolVideoLink to
 * saveallschoolvideolink. The field names are the JSON names; nothing reads them back here.
 */
public class AppSchoolVideoLink {
    String active;
    String classid;
    String description;
    String divisionid;
    String enteredby;
    String link;
    String schoolid;
    String title;
    String year;

    public AppSchoolVideoLink(String active, String classid, String description, String divisionid, String enteredby,
                              String link, String schoolid, String title, String year) {
        this.active = active;
        this.classid = classid;
        this.description = description;
        this.divisionid = divisionid;
        this.enteredby = enteredby;
        this.link = link;
        this.schoolid = schoolid;
        this.title = title;
        this.year = year;
    }
}
