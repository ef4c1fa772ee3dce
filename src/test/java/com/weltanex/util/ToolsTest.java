/*
 * Plain JUnit tests, with no Android runtime, that call the static Tools helpers directly and
 * check fixed positions in their built-in lists, the phone rule and the code-to-label maps.
 */
package com.weltanex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weltanex.bean.Category;
import com.weltanex.bean.Province;

import org.junit.Test;

import java.util.List;

/** The rules the screens take from Tools: phone numbers, the pickers' lists and the code maps. */
public class ToolsTest {

	@Test
	public void aPhoneIsElevenDigitsWithAMobilePrefix() {
		assertTrue(Tools.isPhone("13812345678"));
		assertTrue(Tools.isPhone("18812345678"));
		assertTrue(Tools.isPhone("16612345678"));
		assertTrue(Tools.isPhone("19912345678"));
		// Second digits 3, 8, 6 and 9 pass and 2 fails; a non-digit, ten digits or a country code
		// in front also fail.
		assertFalse(Tools.isPhone("1,812345678"));
		assertFalse(Tools.isPhone("12812345678"));
		assertFalse(Tools.isPhone("1381234567"));
		assertFalse(Tools.isPhone("+8613812345678"));
	}

	@Test
	public void theProvinceListStartsWithTheCancelEntryAndNumbersByPosition() {
		List<Province> provinces = Tools.getparentListInfo();
		// Entry 0 is the cancel entry with id 0, so real provinces start at 1 and a province's id
		// is its position. Cities are numbered from 1 within their province, and 北京 has null
		// cities, not an empty list.
		assertEquals("0", provinces.get(0).id);
		assertEquals("北京", provinces.get(1).name);
		assertEquals("1", provinces.get(1).id);
		assertNull(provinces.get(1).cities);
		Province hebei = provinces.get(5);
		assertEquals("河北", hebei.name);
		assertEquals("1", hebei.cities.get(0).id);
		assertEquals("石家庄", hebei.cities.get(0).name);
	}

	@Test
	public void eachCategoryHasItsMajorsAfterACancelEntry() {
		List<Category> categories = Tools.getCategoryListInfo();
		// Eleven categories, counting the leading cancel one. Each category's majors also begin
		// with a cancel entry, which puts 计算机类 at index 9 of 工学, the index ResumeTest picks.
		assertEquals(11, categories.size());
		assertEquals("工学", categories.get(7).name);
		assertEquals("取消筛选", categories.get(7).majors.get(0).name);
		assertEquals("计算机类", categories.get(7).majors.get(9).name);
		assertEquals(categories.get(7).majors.size(), Tools.getMajorsListByCategoryName("工学").size());
		// An unknown category gives null rather than an empty list, while id 0 gives a list of one
		// entry.
		assertNull(Tools.getMajorsListByCategoryName("天文"));
		assertEquals(1, Tools.getMajorListById("0").size());
	}

	@Test
	public void theCodeMapsGoBothWays() {
		// Degree keys carry a prefix such as 5-, and a bare 0 is no key. Each value maps back to
		// its key, and an unknown label gives null.
		assertEquals("5-master", Tools.getDegreeMapKey(Tools.getDegreeMapValue("5-master")));
		assertNull(Tools.getDegreeMapValue("0"));
		assertEquals("summer", Tools.getInternTypeMapKey(Tools.getInternTypeMapValue("summer")));
		assertEquals("female", Tools.getSexMapKey(Tools.getSexMapValue("female")));
		assertNull(Tools.getSexMapKey("未知"));
	}

	@Test
	public void onlyChineseCharactersAreUrlEncoded() {
		// The Chinese character becomes percent-escaped bytes while the slashes, colon, dot and
		// ASCII letters stay as they are; null passes through as null.
		assertEquals("http://h/%E5%B7%A5a.png", Tools.URLEncoder("http://h/工a.png"));
		assertNull(Tools.URLEncoder(null));
	}
}
