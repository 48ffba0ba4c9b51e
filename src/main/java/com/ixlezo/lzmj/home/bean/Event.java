/*
 * Pairs an event-type string with a message; the one-argument constructor leaves message empty,
 * not null.
 */
package com.ixlezo.lzmj.home.bean;

public class Event {
    String message="";
    String eventType;
    public Event(String eventType){
        this.eventType=eventType;
    }
    public Event(String eventType,String message){
        this.message=message;
        this.eventType=eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public String getMessage() {
        return message;
    }
}
