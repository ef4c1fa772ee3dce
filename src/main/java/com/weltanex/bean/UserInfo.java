/*
 * Data model for a user as exchanged in JSON: login phone and password, a last refresh time, the
 * ids of applied jobs, starred jobs as full Job objects, and a nested resume. The resume holds
 * lists of education and work entries. Only the resume's birth date carries a fastjson yyyy-MM-dd
 * format; the other dates use fastjson's default date handling. Both job lists start as empty
 * ArrayLists, so a freshly built object can be added to at once.
 */
package com.weltanex.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 用户信息实体bean
 */
public class UserInfo {
	/** _id */
	public String _id;
	/**phone*/
	public String phone;
	/** password*/	
	public String password;
	
	/**时间*/
	public Date lastRefresh;
	/** appliedJobs*/
	public List<String> _appliedJobs=new ArrayList<String>();
	/** starredJobs*/
	public List<Job> _starredJobs=new ArrayList<Job>();
	/**resume*/
	public Resume _resume;
	
	/**
	 * Resume details with education and work lists; these two lists start out null until they are
	 * assigned.
	 */
	public static class Resume {
		/**_id*/
		public String _id;
		/** category */
		public String category;
		
		/** sex */
		public String sex;
		
		/** name */
		public String name;
		
		/** remark*/
		public String remark;
		
		/**birthDate*/
		@JSONField(format = "yyyy-MM-dd")
		public Date birthDate;
		
		/**email*/
		public String email;
		/**internType*/
		public String internType;
		/**major*/
		public String major;
		/**phone*/
		public String phone;
		/**city*/
		public String city;
		/**education*/
		public List<Education> education;
		/**work*/
		public List<Work> work;
		
		public static class Education {
			/**beginDate*/
			public Date beginDate;
			/**degree*/
			public String degree;
			/**endDate*/
			public Date endDate;
			/**major*/
			public String major;
			/**school*/
			public String school;
		};
		
		/**
		 * Work entry whose dates are also reachable through getters and setters.
		 */
		public static class Work {
			/**beginDate*/
			public Date beginDate;
			/**company*/
			public String company;
			/**endDate*/
			public Date endDate;
			/**title*/
			public String title;
			
			/**
			 * Returns the stored begin date unchanged, which may be null.
			 */
			public Date getBeginDate(){
				Date newDate;
				try {
					newDate = beginDate;
				} catch (Exception e) {
					newDate = new Date();
				}
				return newDate;
			}
			
			/**
			 * Stores the given date unchanged, null included.
			 */
			public void setBeginDate(Date beginDate){
				try {
					this.beginDate = beginDate;
				} catch (Exception e) {
					this.beginDate = new Date();
				}
			}
			
			public Date getEndDate(){
				Date newDate;
				try {
					newDate = this.endDate;
				} catch (Exception e) {
					newDate = new Date();
				}
				return newDate;
			}
			
			public void setEndDate(Date endDate){
				try {
					this.endDate = endDate;
				} catch (Exception e) {
					this.endDate = new Date();
				}
			}
		};
	};
	
	/**
	 * Has the same fields as Job, but without the yyyy-MM-dd format annotations on its dates; the
	 * _starredJobs list holds Job rather than this type.
	 */
	public static class StarredJob {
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
		public Date expireDate;
		/**publishDate*/
		public Date publishDate;
	};
};
