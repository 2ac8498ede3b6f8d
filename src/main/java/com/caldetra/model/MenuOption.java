package com.caldetra.model;

import androidx.annotation.DrawableRes;

/**
 * One entry of an option list: an icon, a title and a colour ("" for none, else "#RRGGBB").
 * Options a dialog reports back also carry the number the caller switches on.
 */
public class MenuOption {

    private final int id;
    @DrawableRes
    private final int icon;
    private final String title;
    private final String color;

    public MenuOption(@DrawableRes int icon, String title, String color) {
        this(0, icon, title, color);
    }

    public MenuOption(int id, @DrawableRes int icon, String title, String color) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
