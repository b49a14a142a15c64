/*
 * Declares the account operations a login logic carries out. Each takes plain strings and returns
 * nothing, so results must reach callers some other way than a return value.
 */
package com.dralarex.souchengapp.logic.login;

/**
 * Arguments are passed through as given. The mobile number identifies the account in the SMS,
 * register and password calls.
 */
public interface ILoginLogic {

    /**
     * 登录
     * @param loginname
     * @param password
     */
    void login(String loginname,String password);

    /**
     * 获取用户验证码(注册，忘记密码)
     * @param mobile
     * @param mode
     */
    void getSMS(String mobile,String mode);

    /**
     * 验证注册的验证码
     * @param mobile
     * @param sms
     */
    void validateRegisterSMS(String mobile, String sms);

    /**
     * 注册
     * @param mobile
     * @param password
     */
    void register(String mobile , String password);

    /**
     * 修改用户信息
     * @param userId
     * @param picture
     * @param name
     * @param sex
     */
    void updateUser(String userId, String picture, String name, String sex);

    /**
     * 忘记密码
     * @param mobile
     * @param old_password
     * @param password
     */
    void forgetPassword(String mobile , String old_password, String password);

    /**
     * 修改密码
     * @param mobile
     * @param password
     */
    void updatePassword(String mobile , String password);

}
