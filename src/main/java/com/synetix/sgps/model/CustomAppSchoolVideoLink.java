/*
 * Bundles a list of video link entries and a list of image gallery entries under an int id.
 * Nothing in the class links the two lists to each other.
 */
package com.synetix.sgps.model;

import java.util.List;

public class CustomAppSchoolVideoLink {

    public int id;
    /**
     * Both lists start null. The setters store the given references, so changes the caller makes
     * after setting are visible here.
     */
    private List<AppSchoolVideoLink> videoLinkList;

    private List<AppSchoolImageGallery> schoolimageList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<AppSchoolVideoLink> getVideoLinkList() {
        return videoLinkList;
    }

    public void setVideoLinkList(List<AppSchoolVideoLink> videoLinkList) {
        this.videoLinkList = videoLinkList;
    }

    public List<AppSchoolImageGallery> getSchoolimageList() {
        return schoolimageList;
    }

    public void setSchoolimageList(List<AppSchoolImageGallery> schoolimageList) {
        this.schoolimageList = schoolimageList;
    }
}
