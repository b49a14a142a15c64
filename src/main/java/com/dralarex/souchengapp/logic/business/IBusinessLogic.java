package com.dralarex.souchengapp.logic.business;

/**
 * Every method returns void, so results must come back some other way than a return value.
 */
public interface IBusinessLogic {
    public void getBusinessList(String businessTypeId,String cityId,String currentPage);
     public void getAllBusinessType();
     public void addBusiness(String storeName,String busType,String cityId,String address,String mainProducts
     								,String information,String pics,String userId);
     public void sreachBusiness(String typeId);
     public void addBusinessComment(String businessId,String userId,String comment);
     public void addStar(String businessId,String userId);

    /**
     * 获取商家评论
     * @param businessId
     */
     public void getbusinessCommentById(String businessId);
     public void getBusinessDetail(String businessId);

    public void getRecommendBusiness(String cityId);

    public void addBusinessSign(String businessId,String userId,String signPosX,String signPosY);

    public void getBusinessTypeValidateTime();

    public void getBusinessCommodity(String businessId);

    public void addBusinessCommodity(String businessId,String commodityName,String commodityPrice,String commodityInfo);

    public void getEditDetailById(String businessId);
    public void checkBusiness(String businessId,String userId,String storeName,String phone,String address,String status);
    public void quitBusiness(String userId);
    public void getBusinessReleaseByMe(String userId);
    /**
     * userId is an int here, unlike the String ids everywhere else in this interface.
     */
    public void getBusinessCollect(int userId,String cityId);
}
