/*
 * Static helpers for an Android app. The largest part builds fixed pick-lists: provinces with
 * their cities, subject categories with their majors, and degrees. Each list starts with a "0"
 * entry whose label means cancel or clear, and ids are assigned by position. Paired lookup methods
 * translate between stored codes and Chinese display labels. The remaining helpers show a dialog
 * or popup, check connectivity, read package version and the device id, validate a phone number
 * and percent-encode Chinese characters. No state is kept between calls except the directory
 * constants, so every list is newly built on each call.
 */
package com.weltanex.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.weltanex.app.R;
import com.weltanex.bean.Category;
import com.weltanex.bean.Category.Major;
import com.weltanex.bean.Degree;
import com.weltanex.bean.Province;
import com.weltanex.bean.Province.City;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stateless holder of static methods; nothing here needs an instance or any call order.
 */
public class Tools {
		
	/**
	 * 目录
	 */
	public static class Directorys {
		/**
		 * Evaluated once, when the nested class is first loaded. It is not final, but ROOT and the
		 * paths below copy its value at that moment, so reassigning it later does not move them.
		 */
		public static String SDCARD = Environment.getExternalStorageDirectory().toString();
		/**
		 * Every path constant ends with a separator, so callers append a file name directly, e.g.
		 * CAMERA + "x.jpg".
		 */
		public static final String ROOT = SDCARD + File.separator + "weltanex" + File.separator;
		public static final String CAMERA = ROOT + "camera" + File.separator;
		public static final String TEMP = ROOT + "temp" + File.separator;
		public static final String APK = ROOT + "apk" + File.separator;
	}
	
	/**
	 * Builds the province list from single-quoted JSON text, which the fastjson parse below must
	 * accept. Entries with no city array (the four municipalities, 港澳台, 海外) come back with cities
	 * unset.
	 */
	public static List<Province> getparentListInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append("{'name': '北京'},");
		sb.append("{ 'name': '上海'},");
		sb.append("{ 'name': '天津'},");
		sb.append("{ 'name': '重庆'},");
		sb.append("{ 'name': '河北', 'cities': [{'name':'石家庄'}, {'name':'秦皇岛'}, {'name':'廊坊'}, {'name':'保定'}, {'name':'邯郸'}, {'name':'唐山'}, {'name':'邢台'}, {'name':'衡水'}, {'name':'张家口'}, {'name':'承德'}, {'name':'沧州'}] },");
		sb.append("{ 'name': '山西', 'cities': [{'name':'太原'}, {'name':'大同'}, {'name':'长治'}, {'name':'晋中'}, {'name':'阳泉'}, {'name':'朔州'}, {'name':'运城'}, {'name':'临汾'}] },");
		sb.append("{ 'name': '内蒙古', 'cities': [{'name':'呼和浩特'}, {'name':'赤峰'}, {'name':'通辽'}, {'name':'锡林郭勒'}, {'name':'兴安'}] },");
		sb.append("{ 'name': '辽宁', 'cities': [{'name':'大连'}, {'name':'沈阳'}, {'name':'鞍山'}, {'name':'抚顺'}, {'name':'营口'}, {'name':'锦州'}, {'name':'丹东'}, {'name':'朝阳'}, {'name':'辽阳'}, {'name':'阜新'}, {'name':'铁岭'}, {'name':'盘锦'}, {'name':'本溪'}, {'name':'葫芦岛'}] },");
		sb.append("{ 'name': '吉林', 'cities': [{'name':'长春'}, {'name':'吉林'}, {'name':'四平'}, {'name':'辽源'}, {'name':'通化'}, {'name':'延吉'}, {'name':'白城'}, {'name':'松原'}, {'name':'临江'}, {'name':'珲春'}] },");
		sb.append("{ 'name': '黑龙江', 'cities': [{'name':'哈尔滨'}, {'name':'齐齐哈尔'}, {'name':'大庆'}, {'name':'牡丹江'}, {'name':'鹤岗'}, {'name':'佳木斯'}, {'name':'绥化'}] },");
		sb.append("{ 'name': '江苏', 'cities': [{'name':'南京'}, {'name':'苏州'}, {'name':'无锡'}, {'name':'常州'}, {'name':'扬州'}, {'name':'徐州'}, {'name':'南通'}, {'name':'镇江'}, {'name':'泰州'}, {'name':'淮安'}, {'name':'连云港'}, {'name':'宿迁'}, {'name':'盐城'}, {'name':'淮阴'}, {'name':'沐阳'}, {'name':'张家港'}] },");
		sb.append("{ 'name': '浙江', 'cities': [{'name':'杭州'}, {'name':'金华'}, {'name':'宁波'}, {'name':'温州'}, {'name':'嘉兴'}, {'name':'绍兴'}, {'name':'丽水'}, {'name':'湖州'}, {'name':'台州'}, {'name':'舟山'}, {'name':'衢州'}] },");
		sb.append("{ 'name': '安徽', 'cities': [{'name':'合肥'}, {'name':'马鞍山'}, {'name':'蚌埠'}, {'name':'黄山'}, {'name':'芜湖'}, {'name':'淮南'}, {'name':'铜陵'}, {'name':'阜阳'}, {'name':'宣城'}, {'name':'安庆'}] },");
		sb.append("{ 'name': '福建', 'cities': [{'name':'福州'}, {'name':'厦门'}, {'name':'泉州'}, {'name':'漳州'}, {'name':'南平'}, {'name':'龙岩'}, {'name':'莆田'}, {'name':'三明'}, {'name':'宁德'}] },");
		sb.append("{ 'name': '江西', 'cities': [{'name':'南昌'}, {'name':'景德镇'}, {'name':'上饶'}, {'name':'萍乡'}, {'name':'九江'}, {'name':'吉安'}, {'name':'宜春'}, {'name':'鹰潭'}, {'name':'新余'}, {'name':'赣州'}] },");
		sb.append("{ 'name': '山东', 'cities': [{'name':'青岛'}, {'name':'济南'}, {'name':'淄博'}, {'name':'烟台'}, {'name':'泰安'}, {'name':'临沂'}, {'name':'日照'}, {'name':'德州'}, {'name':'威海'}, {'name':'东营'}, {'name':'荷泽'}, {'name':'济宁'}, {'name':'潍坊'}, {'name':'枣庄'}, {'name':'聊城'}] },");
		sb.append("{ 'name': '河南', 'cities': [{'name':'郑州'}, {'name':'洛阳'}, {'name':'开封'}, {'name':'平顶山'}, {'name':'濮阳'}, {'name':'安阳'}, {'name':'许昌'}, {'name':'南阳'}, {'name':'信阳'}, {'name':'周口'}, {'name':'新乡'}, {'name':'焦作'}, {'name':'三门峡'}, {'name':'商丘'}] },");
		sb.append("{ 'name': '湖北', 'cities': [{'name':'武汉'}, {'name':'襄樊'}, {'name':'孝感'}, {'name':'十堰'}, {'name':'荆州'}, {'name':'黄石'}, {'name':'宜昌'}, {'name':'黄冈'}, {'name':'恩施'}, {'name':'鄂州'}, {'name':'江汉'}, {'name':'随枣'}, {'name':'荆沙'}, {'name':'咸宁'}] },");
		sb.append("{ 'name': '湖南', 'cities': [{'name':'长沙'}, {'name':'湘潭'}, {'name':'岳阳'}, {'name':'株洲'}, {'name':'怀化'}, {'name':'永州'}, {'name':'益阳'}, {'name':'张家界'}, {'name':'常德'}, {'name':'衡阳'}, {'name':'湘西'}, {'name':'邵阳'}, {'name':'娄底'}, {'name':'郴州'}] },");
		sb.append("{ 'name': '广东', 'cities': [{'name':'广州'}, {'name':'深圳'}, {'name':'东莞'}, {'name':'佛山'}, {'name':'珠海'}, {'name':'汕头'}, {'name':'韶关'}, {'name':'江门'}, {'name':'梅州'}, {'name':'揭阳'}, {'name':'中山'}, {'name':'河源'}, {'name':'惠州'}, {'name':'茂名'}, {'name':'湛江'}, {'name':'阳江'}, {'name':'潮州'}, {'name':'云浮'}, {'name':'汕尾'}, {'name':'潮阳'}, {'name':'肇庆'}, {'name':'顺德'}, {'name':'清远'}] },");
		sb.append("{ 'name': '广西', 'cities': [{'name':'南宁'}, {'name':'桂林'}, {'name':'柳州'}, {'name':'梧州'}, {'name':'来宾'}, {'name':'贵港'}, {'name':'玉林'}, {'name':'贺州'}] },");
		sb.append("{ 'name': '海南', 'cities': [{'name':'海口'}, {'name':'三亚'}] },");
		sb.append("{ 'name': '四川', 'cities': [{'name':'成都'}, {'name':'达州'}, {'name':'南充'}, {'name':'乐山'}, {'name':'绵阳'}, {'name':'德阳'}, {'name':'内江'}, {'name':'遂宁'}, {'name':'宜宾'}, {'name':'巴中'}, {'name':'自贡'}, {'name':'康定'}, {'name':'攀枝花'}] },");
		sb.append("{ 'name': '贵州', 'cities': [{'name':'贵阳'}, {'name':'遵义'}, {'name':'安顺'}, {'name':'黔西南'}, {'name':'都匀'}] },");
		sb.append("{ 'name': '云南', 'cities': [{'name':'昆明'}, {'name':'丽江'}, {'name':'昭通'}, {'name':'玉溪'}, {'name':'临沧'}, {'name':'文山'}, {'name':'红河'}, {'name':'楚雄'}, {'name':'大理'}] },");
		sb.append("{ 'name': '西藏', 'cities': [{'name':'拉萨'}, {'name':'林芝'}, {'name':'日喀则'}, {'name':'昌都'}] },");
		sb.append("{ 'name': '陕西', 'cities': [{'name':'西安'}, {'name':'咸阳'}, {'name':'延安'}, {'name':'汉中'}, {'name':'榆林'}, {'name':'商南'}, {'name':'略阳'}, {'name':'宜君'}, {'name':'麟游'}, {'name':'白河'}] },");
		sb.append("{ 'name': '甘肃', 'cities': [{'name':'兰州'}, {'name':'金昌'}, {'name':'天水'}, {'name':'武威'}, {'name':'张掖'}, {'name':'平凉'}, {'name':'酒泉'}] },");
		sb.append("{ 'name': '青海', 'cities': [{'name':'黄南'}, {'name':'海南'}, {'name':'西宁'}, {'name':'海东'}, {'name':'海西'}, {'name':'海北'}, {'name':'果洛'}, {'name':'玉树'}] },");
		sb.append("{ 'name': '宁夏', 'cities': [{'name':'银川'}, {'name':'吴忠'}] },");
		sb.append("{ 'name': '新疆', 'cities': [{'name':'乌鲁木齐'}, {'name':'哈密'}, {'name':'喀什'}, {'name':'巴音郭楞'}, {'name':'昌吉'}, {'name':'伊犁'}, {'name':'阿勒泰'}, {'name':'克拉玛依'}, {'name':'博尔塔拉'}] },");
		sb.append("{ 'name': '港澳台'},");
		sb.append("{ 'name': '海外'}");
		sb.append("]");

		// Parsing yields Province objects whose cities lists hold City objects; ids are not in the
		// text and are filled in below.
		List<Province> parentListInfo = JSONArray.parseArray(sb.toString(), Province.class);
		// Placeholder for clearing the selection. It is created now but inserted only after
		// numbering so it takes no part in the id loop.
		Province province = new Province("0", "取消选择");
		// Province ids are 1-based positions in the JSON order: 北京 gets "1", 上海 "2", 河北 "5". After
		// the placeholder is inserted at index 0, each province's list index equals its id.
		for(int i=0; i<parentListInfo.size(); i++) {
			Province pro = parentListInfo.get(i);
			pro.id = "" + (i + 1);
			// The null check covers provinces parsed without a cities array, which would otherwise
			// throw here.
			if(pro.cities != null && pro.cities.size() > 0) {
				for(int j=0; j<pro.cities.size(); j++) {
					City city = pro.cities.get(j);
					// City ids restart at "1" inside each province (石家庄 is "1" under 河北, 太原 is "1"
					// under 山西), so a city id is only unique together with its province id.
					city.id = "" + (j+ 1);
				}
			}
		}
		// Inserting at index 0 shifts every real entry up by one position, which lines indexes up
		// with the ids assigned above.
		parentListInfo.add(0, province);
		return parentListInfo;
	}

	
	/**
	 * Builds a new map on each call and returns null for any unknown key, including "0" from the
	 * cancel entry of getDegreeListInfo. The codes match the ids used in getDegreeListInfo, e.g.
	 * "5-master" gives 硕士.
	 */
	public static String getDegreeMapValue(String key) {
		Map<String, String> map = new HashMap<String, String>();
	    map.put("3-bachelor", "本科");
	    map.put("5-master", "硕士");
	    map.put("7-doctor", "博士");
	    return map.get(key);
	}
	
	/**
	 * Inverse of getDegreeMapValue; a label not among the three gives null.
	 */
	public static String getDegreeMapKey(String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("本科", "3-bachelor");
		map.put("硕士", "5-master");
		map.put("博士", "7-doctor");
	    return map.get(value);
	}
	
	/**
	 * Maps intern-type codes to labels; "all" shows as 不限. Unknown keys give null.
	 */
	public static String getInternTypeMapValue(String key) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("summer", "暑期实习");
		map.put("normal", "日常实习");
		map.put("all", "不限");
	    return map.get(key);
	}
	
	/**
	 * Inverse of getInternTypeMapValue, e.g. 暑期实习 gives "summer"; other input gives null.
	 */
	public static String getInternTypeMapKey(String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("暑期实习", "summer");
		map.put("日常实习", "normal");
		map.put("不限", "all");
	    return map.get(value);
	}
	
	/**
	 * Only "male" and "female" are mapped; anything else, including null, returns null.
	 */
	public static String getSexMapValue(String key) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("male", "男");
	    map.put("female", "女");
	    return map.get(key);
	}
	
	/**
	 * Inverse of getSexMapValue; labels other than 男 and 女 give null.
	 */
	public static String getSexMapKey(String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("男", "male");
	    map.put("女", "female");
	    return map.get(value);
	}
	
	/**
	 * Returns eleven categories: the "0" clear entry and ids "1" to "10". Each real category gets
	 * its majors from getMajorListById with its own id. The clear entry is left with whatever
	 * majors the Category constructor sets.
	 */
	public static List<Category> getCategoryListInfo() {
		List<Category> sectionListInfo = new ArrayList<Category>();
		Category category = new Category("0", "取消筛选");
		sectionListInfo.add(category);
		Category category1 = new Category("1", "文史哲");
		// Each majors list comes from a separate getMajorListById call, so no two categories share
		// a list object.
		category1.majors = getMajorListById(category1.id);
		sectionListInfo.add(category1);
		Category category2 = new Category("2", "经济");
		category2.majors = getMajorListById(category2.id);
		sectionListInfo.add(category2);
		Category category3 = new Category("3", "法学");
		category3.majors = getMajorListById(category3.id);
		sectionListInfo.add(category3);
		Category category4 = new Category("4", "管理");
		category4.majors = getMajorListById(category4.id);
		sectionListInfo.add(category4);
		Category category5 = new Category("5", "教育");
		category5.majors = getMajorListById(category5.id);
		sectionListInfo.add(category5);
		Category category6 = new Category("6", "理学");
		category6.majors = getMajorListById(category6.id);
		sectionListInfo.add(category6);
		Category category7 = new Category("7", "工学");
		category7.majors = getMajorListById(category7.id);
		sectionListInfo.add(category7);
		Category category8 = new Category("8", "农学");
		category8.majors = getMajorListById(category8.id);
		sectionListInfo.add(category8);
		Category category9 = new Category("9", "医学");
		category9.majors = getMajorListById(category9.id);
		sectionListInfo.add(category9);
		Category category10 = new Category("10", "艺术");
		category10.majors = getMajorListById(category10.id);
		sectionListInfo.add(category10);
		return sectionListInfo;
	}
	
	/**
	 * Looks up majors by category display name, not id. The whole category tree is rebuilt on
	 * every call, and the first name match wins. Unknown names and null return null, because
	 * equals on a null argument is false for every entry.
	 */
	public static List<Major> getMajorsListByCategoryName(String category) {
		List<Category> sectionListInfo = getCategoryListInfo();
		for(Category cate : sectionListInfo) {
			if(cate.name.equals(category)) {
				return cate.majors;
			}
		}
		return null;
	}
	
	/**
	 * Builds a major list for one category id: always the "0" clear entry first, then the majors
	 * of that category. Major ids restart at "1" inside each category, e.g. id "6" yields the
	 * placeholder plus 15 majors, 16 entries in all.
	 */
	public static List<Major> getMajorListById(String category_id) {
		List<Major> majorListInfo = new ArrayList<Major>();
		Major major = new Major("0", "取消筛选");
		majorListInfo.add(major);
		// Integer.valueOf throws NumberFormatException for null or non-numeric ids, such as a
		// display name passed by mistake.
		switch (Integer.valueOf(category_id)) {
			case 1:
				Major major1=new Major("1", "哲学");
				majorListInfo.add(major1);
				Major major2=new Major("2", "中国语言文学类");
				majorListInfo.add(major2);
				Major major3=new Major("3", "新闻传播学类");
				majorListInfo.add(major3);
				Major major4=new Major("4", "外国语言文学类");
				majorListInfo.add(major4);
				Major major5=new Major("5", "艺术学");
				majorListInfo.add(major5);
				Major major6=new Major("6", "历史学");
				majorListInfo.add(major6);
				break;
			case 2:
				Major major12=new Major("1", "经济学类");
				majorListInfo.add(major12);
				Major major22=new Major("2", "财政学类");
				majorListInfo.add(major22);
				Major major32=new Major("3", "金融学类");
				majorListInfo.add(major32);
				Major major42=new Major("4", "经济与贸易类");
				majorListInfo.add(major42);
				Major major52=new Major("5", "理论经济学");
				majorListInfo.add(major52);
				Major major62=new Major("6", "应用经济学");
				majorListInfo.add(major62);
				break;
			case 3:
				Major major13=new Major("1", "法学");
				majorListInfo.add(major13);
				Major major23=new Major("2", "社会学");
				majorListInfo.add(major23);
				Major major33=new Major("3", "政治学");
				majorListInfo.add(major33);
				Major major43=new Major("4", "民族学");
				majorListInfo.add(major43);
				Major major53=new Major("5", "马克思主义理论类");
				majorListInfo.add(major53);
				Major major63=new Major("6", "公安学类");
				majorListInfo.add(major63);
				break;
			case 4:
				Major major14=new Major("1", "管理科学与工程类");
				majorListInfo.add(major14);
				Major major24=new Major("2", "工商管理类");
				majorListInfo.add(major24);
				Major major34=new Major("3", "工业工程类");
				majorListInfo.add(major34);
				Major major44=new Major("4", "电子商务类");
				majorListInfo.add(major44);
				Major major54=new Major("5", "旅游管理类");
				majorListInfo.add(major54);
				Major major64=new Major("6", "公共管理类");
				majorListInfo.add(major64);
				Major major74=new Major("7", "农业经济管理类");
				majorListInfo.add(major74);
				Major major84=new Major("8", "图书档案学类");
				majorListInfo.add(major84);
				break;
			case 5:
				Major major15=new Major("1", "教育学类");
				majorListInfo.add(major15);
				Major major25=new Major("2", "体育学类");
				majorListInfo.add(major25);
				Major major35=new Major("3", "心理学类");
				majorListInfo.add(major35);
				break;
			case 6:
				Major major16=new Major("1", "数学类");
				majorListInfo.add(major16);
				Major major26=new Major("2", "物理学类");
				majorListInfo.add(major26);
				Major major36=new Major("3", "化学类");
				majorListInfo.add(major36);
				Major major46=new Major("4", "生物科学类");
				majorListInfo.add(major46);
				Major major56=new Major("5", "天文学类");
				majorListInfo.add(major56);
				Major major66=new Major("6", "地理科学类");
				majorListInfo.add(major66);
				Major major76=new Major("7", "海洋科学类");
				majorListInfo.add(major76);
				Major major86=new Major("8", "地球物理学类");
				majorListInfo.add(major86);
				Major major96=new Major("9", "地质学类");
				majorListInfo.add(major96);
				Major major106=new Major("10", "系统理论类");
				majorListInfo.add(major106);
				Major major116=new Major("11", "科学技术史");
				majorListInfo.add(major116);
				Major major126=new Major("12", "大气科学类");
				majorListInfo.add(major126);
				Major major136=new Major("13", "统计学类");
				majorListInfo.add(major136);
				Major major146=new Major("14", "力学类");
				majorListInfo.add(major146);
				Major major156=new Major("15", "心理学类");
				majorListInfo.add(major156);
				break;
			case 7:
				Major major17=new Major("1", "工程力学类");
				majorListInfo.add(major17);
				Major major27=new Major("2", "仪器仪表类");
				majorListInfo.add(major27);
				Major major37=new Major("3", "能源动力类");
				majorListInfo.add(major37);
				Major major47=new Major("4", "机械类");
				majorListInfo.add(major47);
				Major major57=new Major("5", "材料类");
				majorListInfo.add(major57);
				Major major67=new Major("6", "电气类");
				majorListInfo.add(major67);
				Major major77=new Major("7", "电子信息类");
				majorListInfo.add(major77);
				Major major87=new Major("8", "自动化类");
				majorListInfo.add(major87);
				Major major97=new Major("9", "计算机类");
				majorListInfo.add(major97);
				Major major107=new Major("10", "建筑学类");
				majorListInfo.add(major107);
				Major major117=new Major("11", "土木类");
				majorListInfo.add(major117);
				Major major127=new Major("12", "水利类");
				majorListInfo.add(major127);
				Major major137=new Major("13", "测绘类");
				majorListInfo.add(major137);
				Major major147=new Major("14", "化工与制药类");
				majorListInfo.add(major147);
				Major major157=new Major("15", "地质类");
				majorListInfo.add(major157);
				Major major167=new Major("16", "矿业类");
				majorListInfo.add(major167);
				Major major177=new Major("17", "纺织类");
				majorListInfo.add(major177);
				Major major187=new Major("18", "轻工类");
				majorListInfo.add(major187);
				Major major197=new Major("19", "交通运输类");
				majorListInfo.add(major197);
				Major major207=new Major("20", "海洋工程类");
				majorListInfo.add(major207);
				Major major217=new Major("21", "航空航天类");
				majorListInfo.add(major217);
				Major major227=new Major("22", "武器类");
				majorListInfo.add(major227);
				Major major237=new Major("23", "农业工程类");
				majorListInfo.add(major237);
				Major major247=new Major("24", "林业工程类");
				majorListInfo.add(major247);
				Major major257=new Major("25", "环境科学与工程类");
				majorListInfo.add(major257);
				Major major267=new Major("26", "生物医学工程类");
				majorListInfo.add(major267);
				Major major277=new Major("27", "食品工程类");
				majorListInfo.add(major277);
				Major major287=new Major("28", "安全科学与工程类");
				majorListInfo.add(major287);
				Major major297=new Major("29", "生物工程类");
				majorListInfo.add(major297);
				Major major307=new Major("30", "公安技术类");
				majorListInfo.add(major307);
				Major major317=new Major("31", "核工程类");
				majorListInfo.add(major317);
				Major major327=new Major("32", "光学工程");
				majorListInfo.add(major327);
				Major major337=new Major("33", "冶金工程");
				majorListInfo.add(major337);
				Major major347=new Major("34", "信息与通信工程");
				majorListInfo.add(major347);
				Major major357=new Major("35", "石油与天然气工程");
				majorListInfo.add(major357);
				Major major367=new Major("36", "交叉类");
				majorListInfo.add(major367);
				break;
			case 8:
				Major major18=new Major("1", "植物生产类");
				majorListInfo.add(major18);
				Major major28=new Major("2", "自然保护与环境生态类");
				majorListInfo.add(major28);
				Major major38=new Major("3", "水产类林学类(林学,园林,森林等)");
				majorListInfo.add(major38);
				Major major48=new Major("4", "林学");
				majorListInfo.add(major48);
				Major major58=new Major("5", "动物生产类");
				majorListInfo.add(major58);
				Major major68=new Major("6", "动物医学类");
				majorListInfo.add(major68);
				Major major78=new Major("7", "草学类");
				majorListInfo.add(major78);
				Major major88=new Major("8", "园艺学");
				majorListInfo.add(major88);
				Major major98=new Major("9", "农业资源利用");
				majorListInfo.add(major98);
				break;
			case 9:
				Major major19=new Major("1", "基础医学类");
				majorListInfo.add(major19);
				Major major29=new Major("2", "公共卫生与预防医学类");
				majorListInfo.add(major29);
				Major major39=new Major("3", "临床医学类");
				majorListInfo.add(major39);
				Major major49=new Major("4", "口腔医学类");
				majorListInfo.add(major49);
				Major major59=new Major("5", "中医学类");
				majorListInfo.add(major59);
				Major major69=new Major("6", "药学类");
				majorListInfo.add(major69);
				Major major79=new Major("7", "中药学类");
				majorListInfo.add(major79);
				Major major89=new Major("8", "中西医结合类");
				majorListInfo.add(major89);
				Major major99=new Major("9", "特种医学类");
				majorListInfo.add(major99);
				Major major109=new Major("10", "医学技术类");
				majorListInfo.add(major109);
				Major major119=new Major("11", "护理学类");
				majorListInfo.add(major119);
				break;
			case 10:
				Major major110=new Major("1", "艺术学理论类");
				majorListInfo.add(major110);
				Major major210=new Major("2", "音乐与舞蹈学类");
				majorListInfo.add(major210);
				Major major310=new Major("3", "美术学类");
				majorListInfo.add(major310);
				Major major410=new Major("4", "戏剧与影视学类");
				majorListInfo.add(major410);
				Major major510=new Major("5", "设计学类");
				majorListInfo.add(major510);
				break;
			// Numeric ids with no case, such as "0" or "11", return a list holding only the clear
			// entry rather than null.
			default:
				break;
		}
		return majorListInfo;
	}
	
	/**
	 * Degree ids are the same codes that getDegreeMapValue and getDegreeMapKey translate, so a
	 * selected Degree id can be passed straight to them.
	 */
	public static List<Degree> getDegreeListInfo() {
		List<Degree> degreeListInfo = new ArrayList<Degree>();
		Degree degree = new Degree("0", "取消选择");
		degreeListInfo.add(degree);
		Degree degree1 = new Degree("3-bachelor", "本科");
		degreeListInfo.add(degree1);
		Degree degree2 = new Degree("5-master", "硕士");
		degreeListInfo.add(degree2);
		Degree degree3 = new Degree("7-doctor", "博士");
		degreeListInfo.add(degree3);
		return degreeListInfo;
	}
	
	/**
	 * Shows a MyDialog with the text of the given string resource. Both of its buttons only
	 * dismiss it, so the dialog reports no choice back to the caller.
	 */
	public static void alert(Context context, int resource_alert){
		final MyDialog myDialog = new MyDialog(context, context.getResources().getString(resource_alert), false, true);
		myDialog.show();
		// The listeners are attached after show(); they are in place before the user can press
		// either button.
		myDialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myDialog.dismiss();
			}
		});
		myDialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myDialog.dismiss();
			}
		});
		
	}
	
	/**
	 * Returns true if any network the system reports is in the CONNECTED state, not only the
	 * active one. A missing ConnectivityManager or a null array gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Inflates dialog_layout into a wrap-content popup and centers it over the activity's content
	 * view. The window is neither returned nor given listeners here, so closing it depends on the
	 * layout or on the popup's own dismiss handling.
	 */
	public static void alertPopWindow(Activity activity){
		View showPupView = View.inflate(activity, R.layout.dialog_layout, null);
		PopupWindow sexPopupWindow = new PopupWindow(showPupView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Sets the popup background from the mypop_bg drawable.
		sexPopupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.mypop_bg));
		// Focusable lets the popup take key and touch focus from the activity while it is shown.
		sexPopupWindow.setFocusable(true);	
		sexPopupWindow.showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 判断是否有网络连接
	 */
	public static boolean hasInternet(Context context) {
		// Starts false, so a null context, a missing active network or any exception all yield
		// false.
		boolean hasInternet = false;
		if (context != null) {
			// The catch also covers a null ConnectivityManager, whose dereference below would
			// throw a NullPointerException.
			try {
				ConnectivityManager mConnectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNetworkInfo = mConnectivityManager
						.getActiveNetworkInfo();
				// getActiveNetworkInfo returns null when there is no default network. Unlike
				// isNetworkAvailable, only that one network's availability is checked.
				if (mNetworkInfo != null) {
					hasInternet = mNetworkInfo.isAvailable();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hasInternet;
	}
	
	public static int getVersionCode(Context context) {
		// Returns 0 when the app's own package cannot be resolved.
		int versionCode = 0;
		try {
			PackageInfo pi = context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getVersionName(Context context) {
		// Defaults to "UNKNOWN" if the lookup throws. A package declaring no versionName returns
		// null instead.
		String versionName = "UNKNOWN";
		try {
			PackageInfo pi = context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	public static String getUUID(Context context) {
		String uuid = null;
		try {
			// Reads the "android_id" secure setting of the device; on any exception the method
			// returns null.
			uuid = Settings.Secure.getString(context.getContentResolver(),"android_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uuid;
	}

	
	// 手机号码
    public static boolean isPhone(String phone){  
    	// Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more. "13812345678"
    	// matches, while "12812345678" and a 12-digit string do not. A null argument throws from
    	// matcher().
    	String regex = "^[1][3-9][0-9]{9}$";  
       return Pattern.compile(regex).matcher(phone).matches();  
    }  
    
    /**
     * 对中文字符进行URLEncoder.encode编码
     * @param str
     * @return 返回编码后的字符串
     */
    public static String URLEncoder(String str){
    	// Null input returns null and empty input returns "", so callers can tell the two apart.
    	String result="";
    	String st=null;
    	String regex="[\u4e00-\u9fa5]";//设置为正则匹配。 
    	if(str!=null){ 
    		for(int i=0;i < str.length();i++){ 
    			// Splitting by char means a character outside the BMP is seen as two surrogate
    			// halves; neither matches the range, so both are copied as they are.
    			st=str.substring(i,i+1);//遍历分隔为单个字符。
    			if(st.matches(regex)){
    				// The one-argument encode uses the platform default charset, UTF-8 on Android,
    				// so "a中" becomes "a%E4%B8%AD".
    				st = java.net.URLEncoder.encode(st);}//如果为汉字，则编码。 
    			// Encoded and unencoded pieces are concatenated in their original order, so only
    			// matching characters change.
    			result+=st; 
    			} 
    		return result;
    		} 
		return null; 
	}
    
}
