/*
 * Read-only holder for one listed item whose fields cover several kinds of entry: job requirements
 * and treatment, résumé and hoped salary, and goods with a price and varieties. These sit beside a
 * type_name, up to five picture names and contact and location strings. Only getters exist, so
 * instances are filled from outside the class. Identity rests on id alone.
 */
package com.dralarex.souchengapp.bean;

public class UserCommodityBean {

	/**
	 * The only field that equals and hashCode look at; the other fields never affect equality.
	 */
	private int id;
	private String type_name;
	private String name;
	private String picture;
	private String picture2;
	private String picture3;
	private String picture4;
	private String picture5;
	private String phone;
	private String educational;
	private String work_experience;
	private String age_require;
	private String post_require;
	private String work_treatmen;
	private String resume;
	private String hope_salary;
	private String recommend;
	private String goods;
	private String price;
	private String address;
	private String area;
	private String varieties;

	public int getId() {
		return id;
	}

	public String getType_name() {
		return type_name;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public String getPicture2() {
		return picture2;
	}

	public String getPicture3() {
		return picture3;
	}

	public String getPicture4() {
		return picture4;
	}

	public String getPicture5() {
		return picture5;
	}

	public String getPhone() {
		return phone;
	}

	public String getEducational() {
		return educational;
	}

	public String getWork_experience() {
		return work_experience;
	}

	public String getAge_require() {
		return age_require;
	}

	public String getPost_require() {
		return post_require;
	}

	public String getWork_treatmen() {
		return work_treatmen;
	}

	public String getResume() {
		return resume;
	}

	public String getHope_salary() {
		return hope_salary;
	}

	public String getRecommend() {
		return recommend;
	}

	public String getGoods() {
		return goods;
	}

	public String getPrice() {
		return price;
	}

	public String getAddress() {
		return address;
	}

	public String getArea() {
		return area;
	}

	public String getVarieties() {
		return varieties;
	}

	/**
	 * Returns the id directly, matching equals. Two entries that share an id count as one in a
	 * HashSet or as the same key in a HashMap, even when every other field differs.
	 */
	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof UserCommodityBean)) {
			return false;
		}
		UserCommodityBean other = (UserCommodityBean) obj;
		return id == other.id;
	}

}
