/*
 * Carries a title, an id and a show flag; id has a setter but no getter, so code here can write it
 * but never read it back.
 */
package com.ixlezo.lzmj.home.bean;

/**
 * A selectable day (title) in a row of icons.
 */
public class IconBean {
    private String title;
    private String id;
    private boolean show;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
