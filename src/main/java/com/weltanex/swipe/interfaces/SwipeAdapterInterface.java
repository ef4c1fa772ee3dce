/*
 * Lets a swipe adapter report the layout id for each item position.
 */
package com.weltanex.swipe.interfaces;

public interface SwipeAdapterInterface {
	public int getSwipeLayoutResourceId(int position);
}
