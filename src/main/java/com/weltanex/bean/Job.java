package com.weltanex.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

/**
 * 职位信息实体bean
 */
public class Job implements Serializable {
	/**
	 * Job travels as an Intent extra, so it and every field type must stay Serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**_bizUser*/
	public String _bizUser;
	/**_id*/
	public String _id;
	/**available*/
	public boolean available;
	/**category*/
	public String category;
	/**city*/
	public String city;
	/**daysPerWeek*/
	public Integer daysPerWeek;
	/**degree*/
	public String degree;
	/**exclusive*/
	public boolean exclusive;
	/**headCount*/
	public Integer headCount;
	/**internType*/
	public String internType;
	/**logoUrl*/
	public String logoUrl;
	/**title*/
	public String title;
	/**weight*/
	public int weight;
	/**address*/
	public String address;
	/**companyName*/
	public String companyName;
	/**description*/
	public String description;
	/**maxSalary*/
	public Double maxSalary;
	/**minSalary*/
	public Double minSalary;
	/**expireDate*/
	@JSONField(format = "yyyy-MM-dd")
	public Date expireDate;
	/**publishDate*/
	@JSONField(format = "yyyy-MM-dd")
	public Date publishDate;
}
