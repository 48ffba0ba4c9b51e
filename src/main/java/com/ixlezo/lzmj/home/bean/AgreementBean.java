/*
 * Mutable holder for one text value, agreementContent, read and written through its getter and
 * setter.
 */
package com.ixlezo.lzmj.home.bean;

public class AgreementBean {
    String agreementContent;

    public String getAgreementContent() {
        return agreementContent;
    }

    public void setAgreementContent(String agreementContent) {
        this.agreementContent = agreementContent;
    }
}
