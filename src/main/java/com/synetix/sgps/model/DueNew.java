/*
 * Pairs a category label with the list of Due entries under it. The list reference is stored as
 * given, and it is null after the empty constructor.
 */
package com.synetix.sgps.model;

import java.util.List;

public class DueNew {

    String category;
    List<Due> duelist;

    public DueNew() {
    }

    public DueNew(String category, List<Due> duelist) {
        this.category = category;
        this.duelist = duelist;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<Due> getDuelist() {
        return duelist;
    }

    public void setDuelist(List<Due> duelist) {
        this.duelist = duelist;
    }
}
