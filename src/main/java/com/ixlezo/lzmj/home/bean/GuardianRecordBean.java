/*
 * Wraps the row type of a help-seeking record list; the outer class itself has no fields, so only
 * RowsDTO carries data.
 */
package com.ixlezo.lzmj.home.bean;

/**
 * Help-seeking records; each row is filled from the reply's rows.
 */
public class GuardianRecordBean {
    /**
     * alarmStatus: "0" 报警中, "1" 已接警, "2" 已到达, "3" 已处理 ("4" 已取消, "5" 支付中).
     */
    public static class RowsDTO {
        private String id;
        private String alarmName;
        /**
         * Stored as a string, so checks compare with equals on "0" to "5" rather than parsing; an
         * unknown code passes through unchanged.
         */
        private String alarmStatus;
        /**
         * createTime is the server's text as received; nothing here parses or formats it.
         */
        private String createTime;
        /**
         * sosType and flagStatus are carried as opaque strings; no code here gives their values a
         * meaning.
         */
        private String sosType;
        private String flagStatus;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAlarmName() {
            return alarmName;
        }

        public void setAlarmName(String alarmName) {
            this.alarmName = alarmName;
        }

        public String getAlarmStatus() {
            return alarmStatus;
        }

        public void setAlarmStatus(String alarmStatus) {
            this.alarmStatus = alarmStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getSosType() {
            return sosType;
        }

        public void setSosType(String sosType) {
            this.sosType = sosType;
        }

        public String getFlagStatus() {
            return flagStatus;
        }

        public void setFlagStatus(String flagStatus) {
            this.flagStatus = flagStatus;
        }
    }
}
