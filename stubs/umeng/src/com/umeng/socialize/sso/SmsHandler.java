// A plain stand-in for the Umeng share SDK's SmsHandler (com.umeng.socialize.sso).
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
