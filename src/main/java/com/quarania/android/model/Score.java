/*
 * Score is a stored row of the Score table and stores a course's score, practice time and index,
 * completion level, two date strings and a sync flag. equals compares seven fields and leaves out
 * uid and is_synched. hashCode uses six of those and also leaves out complete_level, so equal
 * objects still share a hash.
 */
package com.quarania.android.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Maps the class to the table named Score, with uid as its key column; course_id is a plain int,
 * not an object reference.
 */
@Table(name = "Score")
/** 分数 */
public class Score {
    @Id(column = "uid")
    private int uid;
    private int course_id;
    /**
     * Every counter starts at 0, so two new Score objects with the same course_id are equal until
     * a date or a count is set on one of them.
     */
    private int score = 0;
    private int practice_time = 0;
    private int practice_index = 0;
    private String finished_date;
    private String modified;
    private int complete_level = 0;
    /**
     * Excluded from equals and hashCode, so marking a row as synched does not change its equality.
     */
    private int is_synched = 0;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Score other = (Score) obj;
        if (course_id != other.course_id)
            return false;
        if (finished_date == null) {
            if (other.finished_date != null)
                return false;
        } else if (!finished_date.equals(other.finished_date))
            return false;
        if (modified == null) {
            if (other.modified != null)
                return false;
        } else if (!modified.equals(other.modified))
            return false;
        if (practice_index != other.practice_index)
            return false;
        if (practice_time != other.practice_time)
            return false;
        if (score != other.score)
            return false;
        if (complete_level != other.complete_level)
            return false;
        return true;
    }

    public int getComplete_level() {
        return complete_level;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getFinished_date() {
        return finished_date;
    }

    public int getIs_synched() {
        return is_synched;
    }

    public String getModified() {
        return modified;
    }

    public int getPractice_index() {
        return practice_index;
    }

    public int getPractice_time() {
        return practice_time;
    }

    public int getScore() {
        return score;
    }

    public int getUid() {
        return uid;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + course_id;
        result = prime * result
                + ((finished_date == null) ? 0 : finished_date.hashCode());
        result = prime * result + ((modified == null) ? 0 : modified.hashCode());
        result = prime * result + practice_index;
        result = prime * result + practice_time;
        result = prime * result + score;
        return result;
    }

    public void setComplete_level(int complete_level) {
        this.complete_level = complete_level;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setFinished_date(String finished_date) {
        this.finished_date = finished_date;
    }

    public void setIs_synched(int is_synched) {
        this.is_synched = is_synched;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setPractice_index(int practice_index) {
        this.practice_index = practice_index;
    }

    public void setPractice_time(int practice_time) {
        this.practice_time = practice_time;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "Score [uid=" + uid + ", course_id=" + course_id + ", score="
                + score + ", practice_time=" + practice_time
                + ", practice_index=" + practice_index + ", finished_date="
                + finished_date + ", modified=" + modified
                + ", complete_level=" + complete_level + "]" + ", is_synched="
                + is_synched + "]";
    }

}
