/*
 * Holds one theme purchase order in public fields and passes it between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the same fields in the same
 * sequence and with the same types, because a Parcel keeps no field names. CREATOR is what the
 * platform uses to rebuild an Order on the receiving side. The getters and setters only read and
 * assign the fields.
 */
package com.melvotor.vthemestore.core.data.model.common.base;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class Order implements Parcelable {

    public String createBy;
    public String lastModifiedBy;
    public long userId;
    public long themeId;
    /**
     * Dates here are kept as plain strings; nothing in this class parses them or checks their
     * format.
     */
    public String lastModifiedDate;
    public String orderId;
    public String orderCreateDate;
    public int orderAmount;
    /**
     * A numeric status code; the meaning of each value is not defined in this class.
     */
    public int orderStatus;
    public String orderCurrency;
    public String orderExpiredAt;
    public String orderSignature;

    /**
     * Reads userId, lastModifiedDate, lastModifiedBy, themeId, orderId, orderCreateDate,
     * orderAmount, orderStatus, orderCurrency, orderExpiredAt and orderSignature in that sequence,
     * which differs from the field declarations. This sequence must mirror writeToParcel exactly.
     * If one read is moved or given a different type, every later field takes the wrong bytes, for
     * example an int read where a string was written.
     */
    public Order(Parcel in) {
        this.userId = in.readLong();
        this.lastModifiedDate = in.readString();
        this.lastModifiedBy = in.readString();
        this.themeId = in.readLong();
        this.orderId = in.readString();
        this.orderCreateDate = in.readString();
        this.orderAmount = in.readInt();
        this.orderStatus = in.readInt();
        this.orderCurrency = in.readString();
        this.orderExpiredAt = in.readString();
        this.orderSignature = in.readString();
    }

    /**
     * The platform looks up this public static final field named CREATOR to unparcel instances, so
     * both its name and its modifiers are required.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel parcel) {
            return new Order(parcel);
        }

        @Override
        public Order[] newArray(int size) {
            // Returns an array of the requested length with every slot null; the platform fills
            // it.
            return new Order[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes in the same sequence the Parcel constructor reads; change both together.
        parcel.writeLong(userId);
        parcel.writeString(lastModifiedDate);
        parcel.writeString(lastModifiedBy);
        parcel.writeLong(themeId);
        parcel.writeString(orderId);
        parcel.writeString(orderCreateDate);
        parcel.writeInt(orderAmount);
        parcel.writeInt(orderStatus);
        parcel.writeString(orderCurrency);
        parcel.writeString(orderExpiredAt);
        parcel.writeString(orderSignature);
    }

    //region GETTER

    public String getCreateBy() {
        return createBy;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public String getOrderCreateDate() {
        return orderCreateDate;
    }

    public String getOrderCurrency() {
        return orderCurrency;
    }

    public String getOrderExpiredAt() {
        return orderExpiredAt;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSignature() {
        return orderSignature;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public long getThemeId() {
        return themeId;
    }

    public long getUserId() {
        return userId;
    }

    //endregion

    //region SETTER

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderCreateDate(String orderCreateDate) {
        this.orderCreateDate = orderCreateDate;
    }

    public void setOrderCurrency(String orderCurrency) {
        this.orderCurrency = orderCurrency;
    }

    public void setOrderExpiredAt(String orderExpiredAt) {
        this.orderExpiredAt = orderExpiredAt;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderSignature(String orderSignature) {
        this.orderSignature = orderSignature;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    //endregion
}
