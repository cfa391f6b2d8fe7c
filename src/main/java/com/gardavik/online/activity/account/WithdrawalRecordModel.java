/*
 * Holds one withdrawal record as mapped from JSON by Gson through the @SerializedName keys, with
 * read accessors and a setter only for the status value. The nested account object carries the
 * bank name of the linked withdrawal account.
 */
package com.gardavik.online.activity.account;

import com.google.gson.annotations.SerializedName;

public class WithdrawalRecordModel {
    @SerializedName("isStatustiny")
    private int isStatustiny;
    @SerializedName("price")
    private float price;
    @SerializedName("withdrawalName")
    private String withdrawalName;
    @SerializedName("withdrawalCode")
    private String withdrawalCode;
    @SerializedName("withdrawalType")
    private String withdrawalType;
    @SerializedName("accountBalance")
    private float accountBalance;
    @SerializedName("tHmMbWithdrawAccount")
    private WithdrawAccountModel withdrawAccount;
    @SerializedName("createTime")
    private String createTime;

    /**
     * Non-static inner class, so each instance belongs to an enclosing record; only the bankName
     * key is mapped.
     */
    public class WithdrawAccountModel{
        @SerializedName("bankName")
        private String bankNmae;

        public String getBankNmae() {
            return bankNmae;
        }
    }

    public WithdrawAccountModel getWithdrawAccount() {
        return withdrawAccount;
    }

    public float getAccountBalance() {
        return accountBalance;
    }

    public float getPrice() {
        return price;
    }

    public String getWithdrawalType() {
        return withdrawalType;
    }

    public String getWithdrawalCode() {
        return withdrawalCode;
    }

    public String getWithdrawalName() {
        return withdrawalName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsStatustiny() {
        return isStatustiny;
    }

    public void setIsStatustiny(int isStatustiny) {
        this.isStatustiny = isStatustiny;
    }
}
