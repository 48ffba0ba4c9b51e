package com.ixlezo.lzmj.home.bean;

/**
 * Upload reply data; no field of it is read.
 */
public class ImgBean {
}
