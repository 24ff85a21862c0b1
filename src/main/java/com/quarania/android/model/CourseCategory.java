/*
 * CourseCategory is a stored row of the course_category table and holds a category's server id,
 * title, subtitle, image path, parent id, type and two flags. Every member is a plain accessor
 * except the equality pair and toString. equals and hashCode cover the same seven fields and leave
 * out uid and local_tag.
 */
package com.quarania.android.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Maps the class to the course_category table, with uid as its key column, distinct from the id
 * field.
 */
@Table(name = "course_category")
/** 课程分类 */
public class CourseCategory {
    @Id(column = "uid")
    private int uid;
    private int id;
    private String title;
    private String subtitle;
    private String image_path;
    private int parent_id;
    private int category_type;
    /**
     * Starts at 0 and is excluded from equals and hashCode, so it can change without affecting
     * equality.
     */
    private int local_tag = 0;
    /**
     * Starts at 1 and, unlike local_tag, takes part in equals and hashCode.
     */
    private int enable_flag = 1;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CourseCategory other = (CourseCategory) obj;
        if (category_type != other.category_type)
            return false;
        if (id != other.id)
            return false;
        if (image_path == null) {
            if (other.image_path != null)
                return false;
        } else if (!image_path.equals(other.image_path))
            return false;
        if (parent_id != other.parent_id)
            return false;
        if (enable_flag != other.enable_flag)
            return false;
        if (subtitle == null) {
            if (other.subtitle != null)
                return false;
        } else if (!subtitle.equals(other.subtitle))
            return false;
        if (title == null) {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;
        return true;
    }

    public int getCategory_type() {
        return category_type;
    }

    public int getEnable_flag() {
        return enable_flag;
    }

    public int getId() {
        return id;
    }

    public String getImage_path() {
        return image_path;
    }

    public int getLocal_tag() {
        return local_tag;
    }

    public int getParent_id() {
        return parent_id;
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

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + category_type;
        result = prime * result + enable_flag;
        result = prime * result + id;
        result = prime * result
                + ((image_path == null) ? 0 : image_path.hashCode());
        result = prime * result + parent_id;
        result = prime * result
                + ((subtitle == null) ? 0 : subtitle.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }

    public void setCategory_type(int category_type) {
        this.category_type = category_type;
    }

    public void setEnable_flag(int enable_flag) {
        this.enable_flag = enable_flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public void setLocal_tag(int local_tag) {
        this.local_tag = local_tag;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "CourseCategory [uid=" + uid + ", id=" + id + ", title=" + title
                + ", subtitle=" + subtitle + ", image_path=" + image_path
                + ", parent_id=" + parent_id + ", category_type="
                + category_type + ", local_tag=" + local_tag
                + ", enable_flag=" + enable_flag + "]";
    }

}
