/*
 * Contract for loading adverts for a business type and city. Results arrive as messages, not
 * return values.
 */
package com.dralarex.souchengapp.logic.adv;

public interface IAdvLogic {
    public void getHomeAdv(String businessTypeId,String cityId);
}
