/*
 * Public-field pair of an activity name and the address of its agreement page.
 */
package com.fentalio.bhsb.bean;

/**
 * 活动：名称与参赛协议页面
 */
public class TypeUser {
    public String typeName;
    public String readmeUrl;
}
