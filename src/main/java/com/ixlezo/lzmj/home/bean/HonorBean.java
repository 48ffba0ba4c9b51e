/*
 * Pairs a certificate type with the address of its image through plain accessors; both are free
 * strings and neither is checked or parsed here.
 */
package com.ixlezo.lzmj.home.bean;

/**
 * A certificate: its type and image URL.
 */
public class HonorBean {
    private String certificateType;
    private String certificateUrl;

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }
}
