package com.dralarex.souchengapp.constant;

/**
 * 请求参数 (request parameter keys; the code writes them inline, so no member is needed)
 */
public interface Constant_Params {

}
