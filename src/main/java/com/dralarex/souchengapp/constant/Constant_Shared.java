/*
 * Each nested interface names one stored settings file and the string keys used inside that file.
 */
package com.dralarex.souchengapp.constant;

public interface Constant_Shared {
	
	public interface IConfig {
		
		String FILENAME = "Config";
		
		/**
		 * These keys hold modify times for welcome ad, city and business type data.
		 */
		String WELCOME_ADV_MODIFY_TIME = "weLcome_adv_modify_time";
		
		String CITY_MODIFY_TIME = "city_modify_time";
		
		String BUSINESS_TYPE_MODIFY_TIME = "business_type_modify_time";
	}
	
	public interface IMyCityConfig {
		
		String FILENAME = "MyCityConfig";
		
		String ID = "id";
		
		String CKEY = "ckey";
		
		String NAME = "name";
		
		String PINGYING = "pingying";
		
		String CODE = "code";
	}
	
	public interface IUserConfig {
		
		String FILENAME = "UserConfig";
		
		String ID  = "id";
		
		String MOBILE = "mobile";
		
		String NAME = "name";
		
		String PICTURE = "picture";
		
		/**
		 * Changing any key string leaves values already saved under the old key unreadable.
		 */
		String PASSWORD = "passwod";
		
		String TYPE = "type";
		
		String SEX = "sex";
		
	}

}
