/*
 * Describes one open alarm from another user together with the alarm owner's profile in a nested
 * object; every field has only a getter and there is no constructor taking values, so instances
 * can only be filled by reflection, as a JSON mapper writing fields does, and are read-only to the
 * rest of the code.
 */
package com.ixlezo.lzmj.home.bean;

/**
 * An open alarm of another user, as a rescuer sees it (/app/member/queryResidentSOS). userLat/userLng
 * are GCJ-02.
 */
public class ResidentSOSBean {
    private String id;
    private String userId;
    private String userAlarmId;
    /**
     * distance is text as sent, so any unit or rounding is whatever the server put in the string.
     */
    private String distance;
    private String payType;
    private String distressType;
    private String helpType;
    private String helpContent;
    private String userName;
    /**
     * Boxed Doubles stay null when a coordinate is absent, so unboxing them into a map call
     * without a null check would throw.
     */
    private Double userLat;
    private Double userLng;
    /**
     * Null when the reply has no nested profile; calls on its getters must be guarded by the
     * caller.
     */
    private UserAlarmInfoDTO userAlarmInfo;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserAlarmId() {
        return userAlarmId;
    }

    public String getDistance() {
        return distance;
    }

    public String getPayType() {
        return payType;
    }

    public String getDistressType() {
        return distressType;
    }

    public String getHelpType() {
        return helpType;
    }

    public String getHelpContent() {
        return helpContent;
    }

    public String getUserName() {
        return userName;
    }

    public Double getUserLat() {
        return userLat;
    }

    public Double getUserLng() {
        return userLng;
    }

    public UserAlarmInfoDTO getUserAlarmInfo() {
        return userAlarmInfo;
    }

    public static class UserAlarmInfoDTO {
        private String alarmAddress;
        private String alarmEmergencyPhoneOne;
        private String alarmPersonalInfo;
        private String headPortrait;
        private String createTime;
        private String alarmSex;
        private String alarmBirthday;

        public String getAlarmAddress() {
            return alarmAddress;
        }

        public String getAlarmEmergencyPhoneOne() {
            return alarmEmergencyPhoneOne;
        }

        public String getAlarmPersonalInfo() {
            return alarmPersonalInfo;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAlarmSex() {
            return alarmSex;
        }

        public String getAlarmBirthday() {
            return alarmBirthday;
        }
    }
}
