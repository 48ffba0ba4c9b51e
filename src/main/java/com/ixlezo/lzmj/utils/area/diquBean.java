/*
 * Holds one province of an area tree. Each level has a code, a name and a list of children, all of
 * the same ChildrenDTO type, so the depth depends only on the data. Nothing sets children by
 * default, so a node without children has a null list, not an empty one.
 */
package com.ixlezo.lzmj.utils.area;

import java.util.List;

/**
 * A province with its cities; each ChildrenDTO holds its own children down to the streets.
 */
public class diquBean {
    private String code;
    private String name;
    private List<ChildrenDTO> children;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChildrenDTO> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenDTO> children) {
        this.children = children;
    }

    /**
     * ChildrenDTO is an inner, non-static class that nests itself, so the tree can go to any
     * depth. Creating one with new needs an enclosing diquBean instance.
     */
    public class ChildrenDTO {
        private String code;
        private String name;
        private List<ChildrenDTO> children;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChildrenDTO> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenDTO> children) {
            this.children = children;
        }
    }
}
