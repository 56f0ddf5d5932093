/*
 * Holds one region row as five strings, one for each non-id column of REGIN_INFO; DBInvHandler
 * fills it from cursors and reads it back when inserting.
 */
package com.meltavan.taxterminal.util;

/**
 * ClassName: ReginBean 
 */
public class ReginBean {
    /**
     * This is not the table's auto-increment id, which is never copied into this bean.
     */
    private String xzqh_id;//行政区划ID
    private String xzqh_dm;//行政区划代码
    private String xzqhmc;//行政区划名称
    private String xzqhqc;//行政区划全程
    /**
     * Matches the parent row's xzqh_id; the child-region query links rows through it.
     */
    private String sjxzqh_id;//上级行政区划ID

    
    public String getXzqh_id() {
        return xzqh_id;
    }

     
    public void setXzqh_id(String xzqh_id) {
        this.xzqh_id = xzqh_id;
    }


    public String getXzqh_dm() {
        return xzqh_dm;
    }

  
    public void setXzqh_dm(String xzqh_dm) {
        this.xzqh_dm = xzqh_dm;
    }

    
    public String getXzqhmc() {
        return xzqhmc;
    }


    public void setXzqhmc(String xzqhmc) {
        this.xzqhmc = xzqhmc;
    }


    public String getXzqhqc() {
        return xzqhqc;
    }


    public void setXzqhqc(String xzqhqc) {
        this.xzqhqc = xzqhqc;
    }


    public String getSjxzqh_id() {
        return sjxzqh_id;
    }


    public void setSjxzqh_id(String sjxzqh_id) {
        this.sjxzqh_id = sjxzqh_id;
    }

    
}
