/*
 * Serializable holder for an id and a display name, both set by its constructor.
 */
package com.weltanex.bean;

import java.io.Serializable;

public class Degree implements Serializable{
		/**id*/
		public  String id;
		/**name*/
		public  String name;
		/**Degree*/
		public Degree(String id, String name) {
			super();
			this.id = id;
			this.name = name;
		}
}
