package com.obnero.obnero.Data.Models;

/**
 * A distillery of a whisky. shown and selected are list state only: a distillery is shown until
 * a search hides it, and selected once picked in the filter.
 */
public class Distillery extends BaseModel {

    int id;

    String name;

    boolean shown = true;

    boolean selected;

    public Distillery() {
    }

    public Distillery(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
