// Stand-in for HMS Core's ApiException: a failed call to the push service.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
