/*
 * Plain holder for a pid, id and info string, filled by its constructor.
 */
package com.weltanex.util;

public class ItemStore {
	public String pid;
	public String id;
	public String info;
	public ItemStore(String pid,String id,String info){
		this.pid=pid;
		this.id=id;
		this.info=info;
	}
}
