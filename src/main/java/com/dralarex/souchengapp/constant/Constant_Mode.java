/*
 * Integer codes that tell SMS handling which flow it serves.
 */
package com.dralarex.souchengapp.constant;

public interface Constant_Mode {

	
	public interface IMode_SMS {

		int MODE_LOGIN = 0;
		
		int MODE_REGISTER = 1;
		
		int MODE_FORGETPASSWORD = 2;

	}
}
