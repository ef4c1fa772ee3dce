package com.weltanex.bean;

import java.util.Date;

/**
 * One application record as parsed from the application list; state "init" is what separates the
 * two list tabs.
 */
public class Apply {
	/**_bizUser*/
	public String _bizUser;
	/**_id*/
	public String _id;
	/**job*/
	public Job _job;
	/**resume*/
	public String _resume;
	/**_studentUser*/
	public String _studentUser;
	/**state*/
	public String state;
	/**lastModified*/
	public Date lastModified;
}
