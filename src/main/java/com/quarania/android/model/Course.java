/*
 * Course is a stored row of the course table, mapped through the afinal SQLite annotations, and
 * holds a course's server id, title, subtitle, level, category, duration, counts and two status
 * flags. Its getters and setters hold no logic except setSubtitle, which turns null into an empty
 * string. equals and hashCode compare content fields and leave out uid, subtitle and
 * download_status, so two objects that differ only in those compare equal.
 */
package com.quarania.android.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Maps the class to the table named course, with uid below as its key column, separate from the id
 * field.
 */
@Table(name = "course")
/** 课程 */
public class Course {
    @Id(column = "uid")
    private int uid;
    private int id;
    /**
     * Starts as the literal "Unknown", but setTitle accepts null, and equals and hashCode handle
     * null as a case of its own.
     */
    private String title = "Unknown";
    private int duration;
    private String subtitle = "";
    private int level;
    private int category_id;
    private int paragraphs_count;
    /**
     * Starts at 0 and is read by neither equals nor hashCode, so changing it never alters equality
     * or the hash.
     */
    private int download_status = 0;
    private int word_count;
    private int enable_flag = 1;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Course other = (Course) obj;
        if (category_id != other.category_id)
            return false;
        if (id != other.id)
            return false;
        if (duration != other.duration)
            return false;
        if (word_count != other.word_count)
            return false;
        if (enable_flag != other.enable_flag)
            return false;
        if (level != other.level)
            return false;
        if (paragraphs_count != other.paragraphs_count)
            return false;
        if (title == null) {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;
        return true;
    }

    public int getCategory_id() {
        return category_id;
    }

    public int getDownload_status() {
        return download_status;
    }

    public int getDuration() {
        return duration;
    }

    public int getEnable_flag() {
        return enable_flag;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getParagraphs_count() {
        return paragraphs_count;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getUid() {
        return uid;
    }

    public int getWord_count() {
        return word_count;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + enable_flag;
        result = prime * result + category_id;
        result = prime * result + id;
        result = prime * result + level;
        result = prime * result + paragraphs_count;
        result = prime * result + word_count;
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setDownload_status(int download_status) {
        this.download_status = download_status;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnable_flag(int enable_flag) {
        this.enable_flag = enable_flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParagraphs_count(int paragraphs_count) {
        this.paragraphs_count = paragraphs_count;
    }

    public void setSubtitle(String subtitle) {
        // Stores an empty string in place of null, which keeps the field in the same non-null form
        // as its initial value.
        this.subtitle = (subtitle == null) ? "" : subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWord_count(int word_count) {
        this.word_count = word_count;
    }

    @Override
    public String toString() {
        return "Course [uid=" + uid + ", id=" + id + ", title=" + title
                + ", duration=" + duration + ", subtitle=" + subtitle
                + ", level=" + level + ", category_id=" + category_id
                + ", paragraphs_count=" + paragraphs_count
                + ", download_status=" + download_status + ", word_count="
                + word_count + ", enable_flag=" + enable_flag + "]";
    }

}
