/*
 * Read-only record of one contract: seven strings through getters. The dates stay as text and are
 * not parsed, so any date logic must parse startDate and endDate itself. mobile is the adviser's
 * phone number and contractUrl is the page that shows the contract.
 */
package com.lorrebex.app.android.model.bean.main;

/**
 * A contract of the student that the CRM reminds about (shown once a day on the main screen): its number,
 * type, class, dates, the adviser's phone and the page of the contract.
 */
public class CrmContractRecordDto {

    private String fudaoNumber;
    private String contractType;
    private String className;
    private String startDate;
    private String endDate;
    private String mobile;
    private String contractUrl;

    public String getFudaoNumber() {
        return fudaoNumber;
    }

    public String getContractType() {
        return contractType;
    }

    public String getClassName() {
        return className;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getMobile() {
        return mobile;
    }

    public String getContractUrl() {
        return contractUrl;
    }
}
