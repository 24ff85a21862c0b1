/*
 * Entity for a user record that the afinal annotations map to the table named user, with uid as
 * its key column. Fields are read and written only through plain getters and setters. equals and
 * hashCode are built over the same ten fields, so two equal instances also hash alike. uid is left
 * out of both, so two rows that differ only by uid count as the same key in a HashMap or HashSet.
 */
package com.quarania.android.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 对象说明：
 * 	用户实体对象
 */
@Table(name = "user")
public class User 
{
	/**
	 * Mapped to the uid column as the table key; this is separate from the id field below, which
	 * equals and hashCode do compare.
	 */
	@Id(column = "uid")
	private int uid;
	private int id;
	private String nickname;
	private String avatar;
	private String level;
	private String note;
	/**
	 * New instances start with sex "2" and role 0 rather than null, so an object built without
	 * setters already carries these values in equals, hashCode and toString.
	 */
	private String sex = "2";
	private String mobile_number;
	private String address;
	private String school;
	private int role = 0;

	/**
	 * Requires the exact same runtime class, so a subclass instance never equals a User. Each
	 * String field is then compared null-safely, with both null counting as equal, and id and role
	 * are compared by value. Example: two users alike except that one has note null and the other
	 * has note "" are not equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		User other = (User) obj;
		if (address == null) {
			if (other.address != null)
				return false;
		} else if (!address.equals(other.address))
			return false;
		if (avatar == null) {
			if (other.avatar != null)
				return false;
		} else if (!avatar.equals(other.avatar))
			return false;
		if (id != other.id)
			return false;
		if (level == null) {
			if (other.level != null)
				return false;
		} else if (!level.equals(other.level))
			return false;
		if (mobile_number == null) {
			if (other.mobile_number != null)
				return false;
		} else if (!mobile_number.equals(other.mobile_number))
			return false;
		if (nickname == null) {
			if (other.nickname != null)
				return false;
		} else if (!nickname.equals(other.nickname))
			return false;
		if (note == null) {
			if (other.note != null)
				return false;
		} else if (!note.equals(other.note))
			return false;
		if (role != other.role)
			return false;
		if (school == null) {
			if (other.school != null)
				return false;
		} else if (!school.equals(other.school))
			return false;
		if (sex == null) {
			if (other.sex != null)
				return false;
		} else if (!sex.equals(other.sex))
			return false;
		return true;
	}

	public String getAddress() {
		return address;
	}
	public String getAvatar() {
		return avatar;
	}
	public int getId() {
		return id;
	}
	public String getLevel() {
		return level;
	}
	public String getMobile_number() {
		return mobile_number;
	}
	public String getNickname() {
		return nickname;
	}
	public String getNote() {
		return note;
	}
	public int getRole() {
		return role;
	}
	public String getSchool() {
		return school;
	}
	public String getSex() {
		return sex;
	}
	public int getUid() {
		return uid;
	}

	/**
	 * Folds address, avatar, id, level, mobile_number, nickname, note, role, school and sex in
	 * that order as result = 31 * result + fieldHash, using 0 for a null String. The int
	 * arithmetic may overflow and wrap, which is harmless for a hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		result = prime * result + ((avatar == null) ? 0 : avatar.hashCode());
		result = prime * result + id;
		result = prime * result + ((level == null) ? 0 : level.hashCode());
		result = prime * result
				+ ((mobile_number == null) ? 0 : mobile_number.hashCode());
		result = prime * result
				+ ((nickname == null) ? 0 : nickname.hashCode());
		result = prime * result + ((note == null) ? 0 : note.hashCode());
		result = prime * result + role;
		result = prime * result + ((school == null) ? 0 : school.hashCode());
		result = prime * result + ((sex == null) ? 0 : sex.hashCode());
		return result;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setRole(int role) {
		this.role = role;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	/**
	 * Lists every field, uid included, in declaration order; null Strings print as null.
	 */
	@Override
	public String toString() {
		return "User [uid=" + uid + ", id=" + id + ", nickname=" + nickname
				+ ", avatar=" + avatar + ", level=" + level + ", note=" + note
				+ ", sex=" + sex + ", mobile_number=" + mobile_number
				+ ", address=" + address + ", school=" + school + ", role="
				+ role + "]";
	}
	
	
	
}
