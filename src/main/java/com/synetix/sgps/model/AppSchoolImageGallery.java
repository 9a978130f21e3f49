package com.synetix.sgps.model;

/**
 * One gallery or study material record. It is read from appSchoolImageGalleryList, built for
 * upload (sent by Gson, so the field names are the JSON names), or used for a local PDF file with
 * the path in category and the file name in title.
 */
public class AppSchoolImageGallery {
    long id;
    String category;
    /**
     * "Y" approved, "P" pending, "N" rejected.
     */
    String status;
    String title;
    /**
     * Staff id of the uploader.
     */
    String userid;
    /**
     * On upload, the target key "classid-sectionid-schoolid".
     */
    String username;
    String schoolid;
    String year;
    String uploaddt;

    public AppSchoolImageGallery(long id, String status, String title, String userid, String username,
                                 String category, String uploaddt) {
        this.id = id;
        this.status = status;
        this.title = title;
        this.userid = userid;
        this.username = username;
        this.category = category;
        this.uploaddt = uploaddt;
    }

    public AppSchoolImageGallery(String category, String status, String title, String userid, String username,
                                 String schoolid, String year) {
        this.category = category;
        this.status = status;
        this.title = title;
        this.userid = userid;
        this.username = username;
        this.schoolid = schoolid;
        this.year = year;
    }

    /**
     * A local file: category holds its absolute path and title its name.
     */
    public AppSchoolImageGallery(long id, String category, String title) {
        this.id = id;
        this.category = category;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public String getUploaddt() {
        return uploaddt;
    }
}
