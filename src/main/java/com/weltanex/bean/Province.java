package com.weltanex.bean;

import java.util.List;

/**
 * A province of the work place picker with its cities; parsed by fastjson, so it keeps a
 * no-argument constructor.
 */
public class Province {
	/**id*/
	public String id;
	/**name*/
	public String name;
	/**cities*/
	public List<City> cities;

	public Province() {
	}

	public Province(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public static class City {
		/**id*/
		public String id;
		/**name*/
		public String name;
	}
}
