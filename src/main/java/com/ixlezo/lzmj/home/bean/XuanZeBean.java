package com.ixlezo.lzmj.home.bean;

/**
 * A picked image: its URL and whether it is selected.
 */
public class XuanZeBean {
    private String url;
    private String id;
    private boolean sel;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
