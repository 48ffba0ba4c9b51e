package com.ixlezo.lzmj.home.bean;

import java.util.List;

/**
 * A page of bbs articles and videos: rows plus the total count.
 */
public class VideoListBean {
    private int total;
    private List<RowsDTO> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsDTO> getRows() {
        return rows;
    }

    /**
     * type "1" is a video (pics is its URL); other types are image and text.
     */
    public static class RowsDTO {
        private String id;
        private String tittle;
        private String source;
        private String isLike;
        private String readNum;
        private String createTime;
        private String type;
        private String showImg;
        private String pics;

        public String getId() {
            return id;
        }

        public String getTittle() {
            return tittle;
        }

        public String getSource() {
            return source;
        }

        public String getIsLike() {
            return isLike;
        }

        public String getReadNum() {
            return readNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getType() {
            return type;
        }

        public String getShowImg() {
            return showImg;
        }

        public String getPics() {
            return pics;
        }
    }
}
