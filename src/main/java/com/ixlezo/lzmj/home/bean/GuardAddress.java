/*
 * Holds a list of housing rooms, each a flat set of address parts from province down to room plus
 * a numeric community id; every field is private and reached through a plain getter and setter
 * pair, so a mapper that works through accessors can fill and read it without extra code.
 */
package com.ixlezo.lzmj.home.bean;

import java.util.List;

/**
 * The guard address (/app/assistApply/queryUserSetting), read and posted back with fastjson.
 */
public class GuardAddress {
    /**
     * Null until set or mapped; no getter here substitutes an empty list, so callers iterating it
     * must check for null first.
     */
    private List<HousingRoomListDTO> housingRoomList;

    public List<HousingRoomListDTO> getHousingRoomList() {
        return housingRoomList;
    }

    public void setHousingRoomList(List<HousingRoomListDTO> housingRoomList) {
        this.housingRoomList = housingRoomList;
    }

    /**
     * One room's address from the largest unit to the smallest; the parts are independent strings
     * and nothing here checks that a city belongs to its province or that an id matches its name.
     */
    public static class HousingRoomListDTO {
        private String provinceName;
        private String cityName;
        private String countyName;
        private String streetName;
        /**
         * streetId and housingId are kept as strings alongside their names, so an id is carried
         * exactly as received, leading zeros included.
         */
        private String streetId;
        private String communityName;
        private String housingId;
        private String housingName;
        private String buildingNum;
        private String unitNum;
        private String roomNum;
        private String areaNum;
        /**
         * The only numeric field; as a boxed Long it stays null when the value is absent rather
         * than becoming 0, as a primitive long would.
         */
        private Long communityId;

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCountyName() {
            return countyName;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public String getStreetName() {
            return streetName;
        }

        public void setStreetName(String streetName) {
            this.streetName = streetName;
        }

        public String getStreetId() {
            return streetId;
        }

        public void setStreetId(String streetId) {
            this.streetId = streetId;
        }

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public String getHousingId() {
            return housingId;
        }

        public void setHousingId(String housingId) {
            this.housingId = housingId;
        }

        public String getHousingName() {
            return housingName;
        }

        public void setHousingName(String housingName) {
            this.housingName = housingName;
        }

        public String getBuildingNum() {
            return buildingNum;
        }

        public void setBuildingNum(String buildingNum) {
            this.buildingNum = buildingNum;
        }

        public String getUnitNum() {
            return unitNum;
        }

        public void setUnitNum(String unitNum) {
            this.unitNum = unitNum;
        }

        public String getRoomNum() {
            return roomNum;
        }

        public void setRoomNum(String roomNum) {
            this.roomNum = roomNum;
        }

        public String getAreaNum() {
            return areaNum;
        }

        public void setAreaNum(String areaNum) {
            this.areaNum = areaNum;
        }

        public Long getCommunityId() {
            return communityId;
        }

        public void setCommunityId(Long communityId) {
            this.communityId = communityId;
        }
    }
}
