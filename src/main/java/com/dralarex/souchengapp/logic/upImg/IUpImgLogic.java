/*
 * Declares the operation that uploads an image string together with its type.
 */
package com.dralarex.souchengapp.logic.upImg;

public interface IUpImgLogic {
	void upImage( String img, String type);
}
