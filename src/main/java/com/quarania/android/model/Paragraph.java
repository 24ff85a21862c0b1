/*
 * Paragraph is a stored row of the paragraph table and records a course id, a paragraph position
 * and a completion level. Equality rests on course_id, paragraph_index and completion_level only,
 * so uid never affects equals or hashCode.
 */
package com.quarania.android.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "paragraph")
/** 自然段 */
public class Paragraph {
    @Id(column = "uid")
    private int uid;
    private int course_id;
    private int paragraph_index;
    /**
     * Compared by equals, so the same course and paragraph index at two different completion
     * levels are two unequal objects.
     */
    private int completion_level;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Paragraph other = (Paragraph) obj;
        if (completion_level != other.completion_level)
            return false;
        if (course_id != other.course_id)
            return false;
        if (paragraph_index != other.paragraph_index)
            return false;
        return true;
    }

    public int getCompletion_level() {
        return completion_level;
    }

    public int getCourse_id() {
        return course_id;
    }

    public int getParagraph_index() {
        return paragraph_index;
    }

    public int getUid() {
        return uid;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + completion_level;
        result = prime * result + course_id;
        result = prime * result + paragraph_index;
        return result;
    }

    public void setCompletion_level(int completion_level) {
        this.completion_level = completion_level;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setParagraph_index(int paragraph_index) {
        this.paragraph_index = paragraph_index;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "Paragraph [uid=" + uid + ", course_id=" + course_id
                + ", paragraph_index=" + paragraph_index
                + ", completion_level=" + completion_level + "]";
    }

}
