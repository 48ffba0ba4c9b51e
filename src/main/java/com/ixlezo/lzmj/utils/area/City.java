package com.ixlezo.lzmj.utils.area;

/**
 * One entry of an area picker column.
 */
public class City {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
