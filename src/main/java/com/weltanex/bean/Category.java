package com.weltanex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A subject category with its majors; it travels as an Intent extra, so it stays Serializable.
 */
public class Category implements Serializable {
	private static final long serialVersionUID = 1L;
	/**id*/
	public String id;
	/**name*/
	public String name;
	/**majors*/
	public List<Major> majors;

	public Category(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public static class Major implements Serializable {
		private static final long serialVersionUID = 1L;
		/**id*/
		public String id;
		/**name*/
		public String name;

		public Major(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}
}
