/*
 * Declares the single request for fetching one page of authorized businesses.
 */
package com.dralarex.souchengapp.logic.issign;

public interface IisSignLogic {

    /**
     * 获取授权企业
     * @param id
     * @param pagenum
     */
    void getIsSign( String id, String pagenum);

}
