/*
 * Feedback carries one feedback message (app version name and number, user id and text) as a plain
 * bean with only getters, setters and toString, and unlike the surrounding model classes it has no
 * table annotation and no equals or hashCode.
 */
package com.quarania.android.model;

public class Feedback {
    private String version_num;
    private int version_code;
    private String user_id;
    private String content;

    public String getContent() {
        return content;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_num() {
        return version_num;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setVersion_num(String version_num) {
        this.version_num = version_num;
    }

    @Override
    public String toString() {
        return "Feedback [version_num=" + version_num + ", version_code="
                + version_code + ", user_id=" + user_id + ", content="
                + content + "]";
    }

}
