/*
 * Holds the signed-in user's profile, the alarm profile and, when present, the rescuer record as
 * nested objects; every field has only a getter, so values arrive by reflection from a JSON mapper
 * and the object is read-only afterwards. RegisterActivity reads userMobile to prefill the phone
 * field and id to tag the registration request.
 */
package com.ixlezo.lzmj.home.bean;

import java.util.List;

/**
 * The user object of /app/user/queryUserToApp. guardPayEndTime is epoch milliseconds as digits;
 * communityIds[0] is the user's community.
 */
public class UserInfoBean {
    private String id;
    private String userName;
    private String userMobile;
    private String userSex;
    private String createTime;
    private String headPortrait;
    private String provinceName;
    private String cityName;
    private String districtName;
    private String streetName;
    private String clockInFlag;
    /**
     * Being text, it must be parsed with Long.parseLong before comparing with
     * System.currentTimeMillis(); a null or non-digit value throws at that parse.
     */
    private String guardPayEndTime;
    private String guardPayType;
    private String openRescuer;
    private String subscribeCalled;
    private String unionId;
    /**
     * May be null or empty, so reading element 0 for the user's community needs a size check; the
     * Long elements are boxed and can themselves be null.
     */
    private List<Long> communityIds;
    /**
     * userAlarmInfo and userRescuer are null when the reply omits them; the rescuer object in
     * particular depends on openRescuer, as noted on its class.
     */
    private UserAlarmInfoDTO userAlarmInfo;
    private UserRescuerDTO userRescuer;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getClockInFlag() {
        return clockInFlag;
    }

    public String getGuardPayEndTime() {
        return guardPayEndTime;
    }

    public String getGuardPayType() {
        return guardPayType;
    }

    public String getOpenRescuer() {
        return openRescuer;
    }

    public String getSubscribeCalled() {
        return subscribeCalled;
    }

    public String getUnionId() {
        return unionId;
    }

    public List<Long> getCommunityIds() {
        return communityIds;
    }

    public UserAlarmInfoDTO getUserAlarmInfo() {
        return userAlarmInfo;
    }

    public UserRescuerDTO getUserRescuer() {
        return userRescuer;
    }

    public static class UserAlarmInfoDTO {
        private String alarmName;
        private String alarmAddress;
        private String alarmBirthday;
        private String alarmPersonalInfo;
        private String alarmEmergencyMobiles;
        private String headPortrait;
        /**
         * soundSensitivity and typeAssistance are stored as received strings; this class enforces
         * no range or allowed set for them.
         */
        private String soundSensitivity;
        private String typeAssistance;

        public String getAlarmName() {
            return alarmName;
        }

        public String getAlarmAddress() {
            return alarmAddress;
        }

        public String getAlarmBirthday() {
            return alarmBirthday;
        }

        public String getAlarmPersonalInfo() {
            return alarmPersonalInfo;
        }

        public String getAlarmEmergencyMobiles() {
            return alarmEmergencyMobiles;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getSoundSensitivity() {
            return soundSensitivity;
        }

        public String getTypeAssistance() {
            return typeAssistance;
        }
    }

    /**
     * Present once the user has applied as a rescuer (openRescuer != "0").
     */
    public static class UserRescuerDTO {
        /**
         * onLine is a string flag rather than a boolean, so a check has to compare the text with
         * equals.
         */
        private String onLine;
        private String rescuerCareer;
        private String rescuerNotes;
        /**
         * rescuerRole holds the code and rescuerRoleName its display text; nothing here keeps the
         * two consistent.
         */
        private String rescuerRole;
        private String rescuerRoleName;

        public String getOnLine() {
            return onLine;
        }

        public String getRescuerCareer() {
            return rescuerCareer;
        }

        public String getRescuerNotes() {
            return rescuerNotes;
        }

        public String getRescuerRole() {
            return rescuerRole;
        }

        public String getRescuerRoleName() {
            return rescuerRoleName;
        }
    }
}
