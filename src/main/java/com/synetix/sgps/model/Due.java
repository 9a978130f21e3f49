package com.synetix.sgps.model;

/**
 * A generic row used in two ways. With an int id it backs most spinners: id, a label kept in
 * category and one extra value kept in month (class, section, fee category, tenure, term, route,
 * exam or subject). With four Strings it is a fee due line: category, month, name and admno.
 */
public class Due {
    int id;
    /**
     * The label of a spinner row, or the fee category of a due line.
     */
    String category;
    /**
     * The extra value of a spinner row, or the month (often the amount) of a due line.
     */
    String month;
    String name;
    String admno;

    public Due(int id, String category, String month) {
        this.id = id;
        this.category = category;
        this.month = month;
    }

    public Due(int id, String category) {
        this.id = id;
        this.category = category;
    }

    /**
     * id stays 0.
     */
    public Due(String category, String month, String name, String admno) {
        this.category = category;
        this.month = month;
        this.name = name;
        this.admno = admno;
    }

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public String getAdmno() {
        return admno;
    }
}
