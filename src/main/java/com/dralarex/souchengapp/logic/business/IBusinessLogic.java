/*
 * Declares the business operations: listing and paging businesses, searching, adding, editing and
 * quitting a business, comments, stars, sign-ups, commodities and collections. Every method
 * returns void, so results must come back by another route, as the shown logic classes do with
 * messages. Ids and page numbers are passed as strings.
 */
package com.dralarex.souchengapp.logic.business;

public interface IBusinessLogic {
    /**
     * pageNum is a String, so any numeric check or conversion is left to the implementation.
     */
    public void getBusinessList(String cityId,String businessTypeId,String pageNum);
     public void getAllBusinessType();
     public void addBusiness(String storeName,String recommend,String address,String phone,String picture
     								,String cityId,String businessTypeId,String userId);
     public void sreachBusiness(String name);
     public void addBusinessComment(String businessId,String userId,String comment);
     public void addStar(String businessId,String userId);

    /**
     * 获取商家评论
     * @param businessId
     */
     public void getbusinessCommentById(String businessId);
     public void getBusinessDetail(String businessId);

    public void getRecommendBusiness(String pageNum);

    public void addBusinessSign(String businessId,String userName,String userPhone,String comment);

    public void getBusinessTypeValidateTime();

    public void getBusinessCommodity(String businessId);

    public void addBusinessCommodity(String businessId,String commodityName,String commodityPrice,String commodityPicture);

    public void getEditDetailById(String editId);
    public void checkBusiness(String storeName,String recommend,String address,String phone,String picture,String businessId);
    public void quitBusiness(String businessId);
    public void getBusinessReleaseByMe(String userId);
    /**
     * userId is an int here, while every other id in this interface is a String.
     */
    public void getBusinessCollect(int userId,String pageNum);
}
