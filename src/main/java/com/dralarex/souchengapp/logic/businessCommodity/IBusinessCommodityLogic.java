/*
 * Contract for loading one business's commodities by its id. The shown implementation answers with
 * messages.
 */
package com.dralarex.souchengapp.logic.businessCommodity;

public interface IBusinessCommodityLogic {
    public void getBusinessCommodityByBusinessID(String businessId);
}
