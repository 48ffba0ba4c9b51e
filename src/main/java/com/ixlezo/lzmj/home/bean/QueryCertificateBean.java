/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.ixlezo.lzmj.home.bean;

public class QueryCertificateBean {
}
