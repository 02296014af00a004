/*
 * Runtime exception that carries a server code, a message and an optional interface name, built
 * from a NetworkResult or from given values. Lombok's @Data generates the accessors, and
 * getMessage prefers the stored message and falls back to the code as text.
 */
package com.fensazo.android.child.error;

import com.fensazo.android.child.bean.NetworkResult;

import lombok.Data;

@Data
public class CustomException extends RuntimeException {
    public static int DEFAULT_CODE = 40003;
    /*
     * 错误信息
     */
    private String errorMessage;
    //接口名称
    private String interfaceName;
    //code
    private int code;

    /**
     * Leaves code at 0 and interfaceName null.
     */
    public CustomException(String errorMessage) {
        this.errorMessage = errorMessage;
    }
    public CustomException(int code,String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }
    public CustomException(NetworkResult result, String interfaceName) {
        this.code = result.getCode();
        this.errorMessage = result.getMessage();
        this.interfaceName = interfaceName;
    }

    /**
     * Same as the two-argument result constructor, but interfaceName stays null.
     */
    public CustomException(NetworkResult result) {
        this.code = result.getCode();
        this.errorMessage = result.getMessage();
    }

    /**
     * 重写获取信息
     */
    @Override
    public String getMessage() {
        // The constructors never pass a message to the superclass, so this override is the message
        // callers see; code 40003 with no message gives "40003".
        if (errorMessage != null) {
            return errorMessage;
        }
        return code + "";
    }
}
