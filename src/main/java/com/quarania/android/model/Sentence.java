/*
 * Sentence is a stored row of the sentence table and holds a sentence's text, audio path, storage
 * path, server id and its course, paragraph and content positions. Unlike the other model types
 * here, equals and hashCode cover every field including uid, so two copies of one sentence with
 * different uid values are unequal. Practice reads course_id, id, paragraph_index and
 * content_index from it through its Sentence constructor.
 */
package com.quarania.android.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "sentence")
/** 句子 */
public class Sentence {
    /**
     * Stays 0 until set. Because equals reads it, an object whose uid is still 0 does not equal
     * the same sentence with its uid set.
     */
    @Id(column = "uid")
    private int uid;
    /**
     * Copied into Practice.content_id by the Practice(Sentence) constructor.
     */
    private int id;
    private String sentence_text;
    private String audio_path;
    private int paragraph_index;

    private int content_index;
    private int course_id;
    
    private String storage_path;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Sentence other = (Sentence) obj;
        if (audio_path == null) {
            if (other.audio_path != null)
                return false;
        } else if (!audio_path.equals(other.audio_path))
            return false;
        if (content_index != other.content_index)
            return false;
        if (course_id != other.course_id)
            return false;
        if (id != other.id)
            return false;
        if (paragraph_index != other.paragraph_index)
            return false;
        if (sentence_text == null) {
            if (other.sentence_text != null)
                return false;
        } else if (!sentence_text.equals(other.sentence_text))
            return false;
        if (storage_path == null) {
            if (other.storage_path != null)
                return false;
        } else if (!storage_path.equals(other.storage_path))
            return false;
        if (uid != other.uid)
            return false;
        return true;
    }

    public String getAudio_path() {
        return audio_path;
    }

    public int getContent_index() {
        return content_index;
    }

    public int getCourse_id() {
        return course_id;
    }

    public int getId() {
        return id;
    }

    public int getParagraph_index() {
        return paragraph_index;
    }

    public String getSentence_text() {
        return sentence_text;
    }

    public String getStorage_path() {
        return storage_path;
    }

    public int getUid() {
        return uid;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((audio_path == null) ? 0 : audio_path.hashCode());
        result = prime * result + content_index;
        result = prime * result + course_id;
        result = prime * result + id;
        result = prime * result + paragraph_index;
        result = prime * result
                + ((sentence_text == null) ? 0 : sentence_text.hashCode());
        result = prime * result
                + ((storage_path == null) ? 0 : storage_path.hashCode());
        result = prime * result + uid;
        return result;
    }

    public void setAudio_path(String audio_path) {
        this.audio_path = audio_path;
    }

    public void setContent_index(int content_index) {
        this.content_index = content_index;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParagraph_index(int paragraph_index) {
        this.paragraph_index = paragraph_index;
    }

    public void setSentence_text(String sentence_text) {
        this.sentence_text = sentence_text;
    }

    public void setStorage_path(String storage_path) {
        this.storage_path = storage_path;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "Sentence [uid=" + uid + ", id=" + id + ", sentence_text="
                + sentence_text + ", audio_path=" + audio_path
                + ", paragraph_index=" + paragraph_index + ", content_index="
                + content_index + ", course_id=" + course_id
                + ", storage_path=" + storage_path + ", getUid()=" + getUid()
                + ", getId()=" + getId() + ", getSentence_text()="
                + getSentence_text() + ", getAudio_path()=" + getAudio_path()
                + ", getParagraph_index()=" + getParagraph_index()
                + ", getContent_index()=" + getContent_index()
                + ", getCourse_id()=" + getCourse_id()
                + ", getStorage_path()=" + getStorage_path() + ", hashCode()="
                + hashCode() + ", toString()=" + super.toString() + "]";
    }

}
