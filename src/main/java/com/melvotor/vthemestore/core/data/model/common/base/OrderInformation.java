/*
 * Holds the details of one paid or pending theme order in public fields: merchant and terminal
 * codes, times, the bill amount and the wallet transaction result. It is passed between Android
 * components as a Parcelable. The Parcel constructor reads and writeToParcel writes all eighteen
 * fields in their declaration order, so adding or reordering a field means editing the
 * declarations, the constructor and writeToParcel together. CREATOR is the entry point the
 * platform uses to rebuild an instance, and the getters and setters only read and assign fields.
 */
package com.melvotor.vthemestore.core.data.model.common.base;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class OrderInformation implements Parcelable {

    public long id;
    public String userLogin;
    public long themeId;
    public String partnerCode;
    public String merchantCode;
    public String merchantId;
    public String terminalId;
    public String description;
    /**
     * Unlike the string dates in Order, these times are longs; the unit is not fixed by this
     * class.
     */
    public long orderCreatedAt;
    public long orderExpiredAt;
    public long paidAt;
    /**
     * A long, so the amount is not limited to the int range that Order uses for its amount.
     */
    public long billAmount;
    public String transactionId;
    /**
     * Transaction status is free text here; no values are checked or listed in this class.
     */
    public String transactionStatus;
    public String transactionWalletNumber;
    public String verificationMethods;
    public String walletPhoneNumber;
    public String orderId;

    //region GETTER

    public long getId() {
        return id;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public long getThemeId() {
        return themeId;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getDescription() {
        return description;
    }

    public long getOrderCreatedAt() {
        return orderCreatedAt;
    }

    public long getOrderExpiredAt() {
        return orderExpiredAt;
    }

    public long getPaidAt() {
        return paidAt;
    }

    public long getBillAmount() {
        return billAmount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransactionWalletNumber() {
        return transactionWalletNumber;
    }

    public String getVerificationMethods() {
        return verificationMethods;
    }

    public String getWalletPhoneNumber() {
        return walletPhoneNumber;
    }

    public String getOrderId() {
        return orderId;
    }

    //endregion

    //region SETTER

    public void setId(long id) {
        this.id = id;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOrderCreatedAt(long orderCreatedAt) {
        this.orderCreatedAt = orderCreatedAt;
    }

    public void setOrderExpiredAt(long orderExpiredAt) {
        this.orderExpiredAt = orderExpiredAt;
    }

    public void setPaidAt(long paidAt) {
        this.paidAt = paidAt;
    }

    public void setBillAmount(long billAmount) {
        this.billAmount = billAmount;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setTransactionWalletNumber(String transactionWalletNumber) {
        this.transactionWalletNumber = transactionWalletNumber;
    }

    public void setVerificationMethods(String verificationMethods) {
        this.verificationMethods = verificationMethods;
    }

    public void setWalletPhoneNumber(String walletPhoneNumber) {
        this.walletPhoneNumber = walletPhoneNumber;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    //endregion

    //region PARCELLABLE
    public OrderInformation(Parcel in) {
        // Reads the fields in declaration order, with longs and strings alternating exactly as
        // writeToParcel writes them. A Parcel has no field names, so one out-of-place read shifts
        // every later value. For example, swapping the paidAt and billAmount reads would silently
        // exchange the two numbers.
        this.id = in.readLong();
        this.userLogin = in.readString();
        this.themeId = in.readLong();
        this.partnerCode = in.readString();
        this.merchantCode = in.readString();
        this.merchantId = in.readString();
        this.terminalId = in.readString();
        this.description = in.readString();
        this.orderCreatedAt = in.readLong();
        this.orderExpiredAt = in.readLong();
        this.paidAt = in.readLong();
        this.billAmount = in.readLong();
        this.transactionId = in.readString();
        this.transactionStatus = in.readString();
        this.transactionWalletNumber = in.readString();
        this.verificationMethods = in.readString();
        this.walletPhoneNumber = in.readString();
        this.orderId = in.readString();
    }

    /**
     * Must stay public, static, final and named CREATOR, because the platform finds it by that
     * name when it unparcels this type.
     */
    public static final Parcelable.Creator<OrderInformation> CREATOR = new Parcelable.Creator<OrderInformation>() {
        @Override
        public OrderInformation createFromParcel(Parcel parcel) {
            return new OrderInformation(parcel);
        }

        @Override
        public OrderInformation[] newArray(int size) {
            // Returns an array of the given length with every slot null.
            return new OrderInformation[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes all eighteen fields in declaration order; keep this list in step with the Parcel
        // constructor.
        parcel.writeLong(id);
        parcel.writeString(userLogin);
        parcel.writeLong(themeId);
        parcel.writeString(partnerCode);
        parcel.writeString(merchantCode);
        parcel.writeString(merchantId);
        parcel.writeString(terminalId);
        parcel.writeString(description);
        parcel.writeLong(orderCreatedAt);
        parcel.writeLong(orderExpiredAt);
        parcel.writeLong(paidAt);
        parcel.writeLong(billAmount);
        parcel.writeString(transactionId);
        parcel.writeString(transactionStatus);
        parcel.writeString(transactionWalletNumber);
        parcel.writeString(verificationMethods);
        parcel.writeString(walletPhoneNumber);
        parcel.writeString(orderId);
    }
    //endregion
}
