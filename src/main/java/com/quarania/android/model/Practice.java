/*
 * Practice is a stored row of the practice table and holds a user answer and HTML result tied to
 * one sentence's content, plus date strings, a sync flag and a counter. The Sentence constructor
 * copies the sentence's course, id and positions and leaves the answer fields at their defaults.
 * equals and hashCode use content_id, practice_index, user_answer and the two date strings, and
 * ignore uid, html_result, the sync and counter fields and the copied positions.
 */
package com.quarania.android.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "practice")
/** 练习 */
public class Practice {
    @Id(column = "uid")
    private int uid;
    /**
     * Filled from Sentence.getId by the Sentence constructor, not from the sentence's uid.
     */
    private int content_id;
    private int practice_index = 0;
    /**
     * Defaults to the literal "_BLANK_" rather than null, so a new Practice takes the non-null
     * branch in equals and hashCode.
     */
    private String user_answer = "_BLANK_";
    private String finished_date;
    private String modified;
    /**
     * Shares the "_BLANK_" default with user_answer but is not compared by equals.
     */
    private String html_result = "_BLANK_";
    private int is_synced = 0;
    /**
     * Starts at -1 instead of the int default of 0 and takes no part in equals or hashCode.
     */
    private int left_times = -1;
    private int course_id;
    private int paragraph_index;
    private int content_index;

    public Practice() {
        super();
    }

    /**
     * Copies four values from the sentence and keeps every other field at its initializer; a null
     * sentence throws NullPointerException at the first getter. Example: a sentence with id 40,
     * course_id 7, paragraph_index 2 and content_index 5 gives content_id 40, those same
     * positions, practice_index 0 and user_answer "_BLANK_".
     */
    public Practice(Sentence sentence) {
        super();
        this.course_id = sentence.getCourse_id();
        this.content_id = sentence.getId();
        this.paragraph_index = sentence.getParagraph_index();
        this.content_index = sentence.getContent_index();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Practice other = (Practice) obj;
        if (content_id != other.content_id)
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
        if (user_answer == null) {
            if (other.user_answer != null)
                return false;
        } else if (!user_answer.equals(other.user_answer))
            return false;
        return true;
    }

    public int getContent_id() {
        return content_id;
    }

    public int getContent_index() {
        return content_index;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getFinished_date() {
        return finished_date;
    }

    public String getHtml_result() {
        return html_result;
    }

    public int getIs_synced() {
        return is_synced;
    }

    public int getLeft_times() {
        return left_times;
    }

    public String getModified() {
        return modified;
    }

    public int getParagraph_index() {
        return paragraph_index;
    }

    public int getPractice_index() {
        return practice_index;
    }

    public int getUid() {
        return uid;
    }

    public String getUser_answer() {
        return user_answer;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + content_id;
        result = prime * result
                + ((finished_date == null) ? 0 : finished_date.hashCode());
        result = prime * result + ((modified == null) ? 0 : modified.hashCode());
        result = prime * result + practice_index;
        result = prime * result
                + ((user_answer == null) ? 0 : user_answer.hashCode());
        return result;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public void setContent_index(int content_index) {
        this.content_index = content_index;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setFinished_date(String finished_date) {
        this.finished_date = finished_date;
    }

    public void setHtml_result(String html_result) {
        this.html_result = html_result;
    }

    public void setIs_synced(int is_synced) {
        this.is_synced = is_synced;
    }

    public void setLeft_times(int left_times) {
        this.left_times = left_times;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setParagraph_index(int paragraph_index) {
        this.paragraph_index = paragraph_index;
    }

    public void setPractice_index(int practice_index) {
        this.practice_index = practice_index;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    @Override
    public String toString() {
        return "Practice [uid=" + uid + ", content_id=" + content_id
                + ", practice_index=" + practice_index + ", user_answer="
                + user_answer + ", finished_date=" + finished_date
                + ", modified=" + modified + ", html_result=" + html_result
                + ", course_id=" + course_id + ", paragraph_index="
                + paragraph_index + ", content_index=" + content_index
                + ", is_synced=" + is_synced + ", left_times=" + left_times
                + "]";
    }

}
