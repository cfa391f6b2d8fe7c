/*
 * Holds one withdrawal account as Gson reads it, with thin getters. The type arrives as a string
 * and getType turns it into an int, while isDefault is stored as an int flag and exposed both raw
 * and as a boolean. Three nested wrappers extend ObjectResult to unpack one account (withAccount),
 * a list (withAccountList) or a newly added account (addWithAccount), each with an isEmpty check
 * to call before its getter.
 */
package com.gardavik.online.model.account;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.base.net.ObjectResult;

import java.util.List;

public class WithAccountEntity implements IModel {
    /**
     * 由 type 解析出的提款类型
     */
    private int typeInt;
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("modifyDate")
    private String modifyDate;
    @SerializedName("bankName")
    private String bankName;
    @SerializedName("account")
    private String account;
    @SerializedName("type")
    private String type;
    @SerializedName("nameBankDeposit")
    private String nameBankDeposit;
    /**
     * "isDefault":1      1 是
     */
    @SerializedName("isDefault")
    private int isDefault;
    @SerializedName("memberId")
    private int memberId;
    @SerializedName("accountName")
    private String accountName;
    @SerializedName("id")
    private int id;
    /**
     * isPrivate : 1      是否私有
     */
    @SerializedName("isPrivate")
    private int isPrivate;
    /**
     * "status":1         状态
     */
    @SerializedName("status")
    private int status;

    public int getId() {
        return id;
    }

    /**
     * 返回 提款类型，为空或无法解析时为 1
     */
    public int getType() {
        // Re-parses on every call and overwrites typeInt: "3" gives 3, while null, "" or a
        // non-numeric value such as "x" falls back to 1. Integer.parseInt also rejects surrounding
        // spaces, so " 3" gives 1 as well.
        if (TextUtils.isEmpty(type)) {
            typeInt = 1;
        } else {
            try {
                typeInt = Integer.parseInt(type);
            } catch (Exception e) {
                typeInt = 1;
            }
        }
        return typeInt;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getNameBankDeposit() {
        return nameBankDeposit;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getIsDefault() {
        return isDefault;
    }

    /**
     * True only for exactly 1, so 0 or any other value such as 2 counts as not default.
     */
    public boolean isDefault() {
        return isDefault == 1;
    }

    /**
     * Writes 1 for true and 0 for false, the same encoding isDefault reads.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault ? 1 : 0;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public int getStatus() {
        return status;
    }

    public class AdapterEntity extends ObjectResult {
        @SerializedName("withAccount")
        WithAccountEntity entity;

        public WithAccountEntity getEntity() {
            return entity;
        }

        /**
         * True when the response had no withAccount object.
         */
        public boolean isEmpty() {
            return entity == null;
        }
    }

    public class AdapterListEntity extends ObjectResult {
        @SerializedName("withAccountList")
        List<WithAccountEntity> list;

        public List<WithAccountEntity> getList() {
            return list;
        }

        /**
         * True when the withAccountList key was absent or held an empty array.
         */
        public boolean isEmpty() {
            return list == null || list.isEmpty();
        }
    }

    public class AdapterAddEntity extends ObjectResult {
        @SerializedName("addWithAccount")
        WithAccountEntity entity;

        public WithAccountEntity getEntity() {
            return entity;
        }

        public boolean isEmpty() {
            return entity == null;
        }
    }

}
