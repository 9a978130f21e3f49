package com.synetix.sgps.model;

/**
 * One store item of a child's request or bill. code holds the quantity as text and is set only
 * through setCode; description is never set by the app.
 */
public class ItemMaster {
    int id;
    String item_specification;
    int quantity;
    /**
     * "Y" for an item already requested, "N" for a new one. In a bill row it holds the price text.
     */
    String active;
    /**
     * The item id of a request row, or the amount text of a bill row.
     */
    String remarks;
    String code;
    String description;
    boolean selected;

    public ItemMaster(int id, String item_specification, int quantity, String active, String remarks) {
        this.id = id;
        this.item_specification = item_specification;
        this.quantity = quantity;
        this.active = active;
        this.remarks = remarks;
    }

    public ItemMaster(int id, String item_specification, int quantity, boolean selected) {
        this.id = id;
        this.item_specification = item_specification;
        this.quantity = quantity;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getItem_specification() {
        return item_specification;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getActive() {
        return active;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
