package com.ralvalix.hugong.manager.entity.base;

/**
 * 基础返回实体类
 */
public class BaseEntity {
    private int code;
    private String message;

    /**
     * No-arg constructor for deserialization; code defaults to 0 and message to null.
     */
    public BaseEntity() {
    }

    public BaseEntity(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
