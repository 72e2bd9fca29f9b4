/*
 * Parcelable record of one coupon: mostly plain string and int fields, plus two booleans that the
 * list view toggles. A few methods derive values from those fields: a type label, a date range
 * string, the amount from getRate, whether coupons can stack, and whether it is a gift coupon. The
 * Parcel constructor and writeToParcel move 28 fields in one fixed order that differs from the
 * order the fields are declared in. Any field added to one must be added at the same position in
 * the other.
 */
package com.braviro.BraviRoApp.feture.coupon.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 优惠卷对象
 */
public class CouponOrderBean implements Parcelable {

    /**
     * Field declarations are spread through the class; the parcel order, not the declaration
     * order, is the one that matters.
     */
    private String appDiscountCode;
    private String appDiscountShare;
    private String appDiscountStyle;

    /**
     * 判断是否可以重叠使用
     */
    class OverlayType {
        //可以重叠
        int CAN_OVER = 0;
        //不能重叠
        int CAN_NOT_OVER = 1;
    }

    public String getAppDiscountType() {
        return appDiscountType;
    }
    public void setAppDiscountType(String appDiscountType) {
        this.appDiscountType = appDiscountType;
    }
    /**
     * A String kept apart from the int appDiscountTemplateType; getCouponType and getRate read
     * only the int field.
     */
    private String appDiscountType;
    public String getAppDiscountCode() {
        return appDiscountCode;
    }
    public void setAppDiscountCode(String appDiscountCode) {
        this.appDiscountCode = appDiscountCode;
    }
    public String getAppDiscountShare() {
        return appDiscountShare;
    }
    public void setAppDiscountShare(String appDiscountShare) {
        this.appDiscountShare = appDiscountShare;
    }
    public String getAppDiscountStyle() {
        return appDiscountStyle;
    }
    public void setAppDiscountStyle(String appDiscountStyle) {
        this.appDiscountStyle = appDiscountStyle;
    }

    public String getAppDiscountTemplateDesc() {
        return appDiscountTemplateDesc;
    }

    public void setAppDiscountTemplateDesc(String appDiscountTemplateDesc) {
        this.appDiscountTemplateDesc = appDiscountTemplateDesc;
    }

    public String getAppDiscountTemplateActId() {
        return appDiscountTemplateActId;
    }

    public void setAppDiscountTemplateActId(String appDiscountTemplateActId) {
        this.appDiscountTemplateActId = appDiscountTemplateActId;
    }

    //活动id
    private String appDiscountTemplateActId;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getAppDiscountCreateTime() {
        return appDiscountCreateTime;
    }

    public void setAppDiscountCreateTime(String appDiscountCreateTime) {
        this.appDiscountCreateTime = appDiscountCreateTime;
    }

    public int getAppDiscountDelete() {
        return appDiscountDelete;
    }

    public void setAppDiscountDelete(int appDiscountDelete) {
        this.appDiscountDelete = appDiscountDelete;
    }

    public String getAppDiscountDesc() {
        return appDiscountDesc;
    }

    public void setAppDiscountDesc(String appDiscountDesc) {
        this.appDiscountDesc = appDiscountDesc;
    }

    public String getAppDiscountEndTime() {
        return appDiscountEndTime;
    }

    public void setAppDiscountEndTime(String appDiscountEndTime) {
        this.appDiscountEndTime = appDiscountEndTime;
    }

    public String getAppDiscountId() {
        return appDiscountId;
    }

    public void setAppDiscountId(String appDiscountId) {
        this.appDiscountId = appDiscountId;
    }

    public String getAppDiscountOrderId() {
        return appDiscountOrderId;
    }

    public void setAppDiscountOrderId(String appDiscountOrderId) {
        this.appDiscountOrderId = appDiscountOrderId;
    }

    public String getAppDiscountOrderItemId() {
        return appDiscountOrderItemId;
    }

    public void setAppDiscountOrderItemId(String appDiscountOrderItemId) {
        this.appDiscountOrderItemId = appDiscountOrderItemId;
    }

    public String getAppDiscountStartTime() {
        return appDiscountStartTime;
    }

    public void setAppDiscountStartTime(String appDiscountStartTime) {
        this.appDiscountStartTime = appDiscountStartTime;
    }

    public int getAppDiscountStatus() {
        return appDiscountStatus;
    }

    public void setAppDiscountStatus(int appDiscountStatus) {
        this.appDiscountStatus = appDiscountStatus;
    }

    public String getAppDiscountStudentId() {
        return appDiscountStudentId;
    }

    public void setAppDiscountStudentId(String appDiscountStudentId) {
        this.appDiscountStudentId = appDiscountStudentId;
    }

    public String getAppDiscountTemplateId() {
        return appDiscountTemplateId;
    }

    public void setAppDiscountTemplateId(String appDiscountTemplateId) {
        this.appDiscountTemplateId = appDiscountTemplateId;
    }

    public double getAppDiscountTemplateMoney() {
        return appDiscountTemplateMoney;
    }

    public void setAppDiscountTemplateMoney(double appDiscountTemplateMoney) {
        this.appDiscountTemplateMoney = appDiscountTemplateMoney;
    }

    public int getAppDiscountTemplateOverlay() {
        return appDiscountTemplateOverlay;
    }

    public void setAppDiscountTemplateOverlay(int appDiscountTemplateOverlay) {
        this.appDiscountTemplateOverlay = appDiscountTemplateOverlay;
    }

    public int getAppDiscountTemplateRate() {
        return appDiscountTemplateRate;
    }

    public void setAppDiscountTemplateRate(int appDiscountTemplateRate) {
        this.appDiscountTemplateRate = appDiscountTemplateRate;
    }

    public int getAppDiscountTemplateType() {
        return appDiscountTemplateType;
    }

    public void setAppDiscountTemplateType(int appDiscountTemplateType) {
        this.appDiscountTemplateType = appDiscountTemplateType;
    }

    public String getAppDiscountUpdateTime() {
        return appDiscountUpdateTime;
    }

    public void setAppDiscountUpdateTime(String appDiscountUpdateTime) {
        this.appDiscountUpdateTime = appDiscountUpdateTime;
    }

    public String getAppDiscountUpdateUser() {
        return appDiscountUpdateUser;
    }

    public void setAppDiscountUpdateUser(String appDiscountUpdateUser) {
        this.appDiscountUpdateUser = appDiscountUpdateUser;
    }

    public String getAppDiscountUseTime() {
        return appDiscountUseTime;
    }

    public void setAppDiscountUseTime(String appDiscountUseTime) {
        this.appDiscountUseTime = appDiscountUseTime;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getAppDiscountTemplateName() {
        return appDiscountTemplateName;
    }

    public void setAppDiscountTemplateName(String appDiscountTemplateName) {
        this.appDiscountTemplateName = appDiscountTemplateName;
    }

    /**
     * 优惠券的类型（1.折扣券，其余为现金券）
     */
    public String getCouponType() {
        // Example: a type of 0, 2 or any other value besides 1 gives the cash label. getRate
        // branches on the same test, so the label and the amount always agree.
        return appDiscountTemplateType == 1 ? "折扣券" : "现金券";
    }

    private String appDiscountCreateTime;
    private int appDiscountDelete;
    private String appDiscountDesc;
    private String appDiscountEndTime;
    private String appDiscountId;
    private String appDiscountOrderId;
    private String appDiscountOrderItemId;
    private String appDiscountStartTime;
    private int appDiscountStatus;
    private String appDiscountStudentId;
    private String appDiscountTemplateId;
    /**
     * Used by getRate as the returned value for every type other than 1, whatever the order price.
     */
    private double appDiscountTemplateMoney;
    private int appDiscountTemplateOverlay;
    /**
     * Read by getRate as a whole-number percentage: 85 means 0.85 times the order price.
     */
    private int appDiscountTemplateRate;

    private int appDiscountTemplateType;
    private String appDiscountTemplateName; //模板名字

    private String appDiscountUpdateTime;
    private String appDiscountUpdateUser;
    private String appDiscountUseTime;
    /**
     * Selection state; it is written into the parcel along with the data fields.
     */
    private boolean isSelect;
    /**
     * Carried through the parcel as well, as the byte after isSelect.
     */
    private boolean isExpand; //是否展开

    private String appDiscountTemplateDesc;

    /**
     * Compared with the exact string "4" in isGiftCoupon.
     */
    private String appDiscountTemplateChannel;

    /**
     * Leaves every field at its default (null, 0 or false) for callers that fill it through
     * setters.
     */
    public CouponOrderBean() {
    }



    /**
     * Returns "" when either time is empty or when either one fails to parse. Otherwise it parses
     * both with the "yyyy-MM-dd hh:mm:ss" pattern and keeps only the yyyy-MM-dd part, joining the
     * two dates with "至". A parse failure is logged and never thrown.
     */
    public String getStartAndEndTimeStr( ) {
        if( TextUtils.isEmpty( appDiscountStartTime ) || TextUtils.isEmpty( appDiscountEndTime )){
            return "";
        }
        try {
            return format.format(simpleDateFormat.parse( appDiscountStartTime ) )+"至"+format.format(simpleDateFormat.parse( appDiscountEndTime ) );
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * These formatters are set up before any constructor body runs, even though they are declared
     * below the method that uses them. They are not written to the parcel, so an unparcelled
     * object gets new ones.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss" );
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd" );

    /**
     * Reads must follow writeToParcel exactly: same types, same order. A single mismatch shifts
     * every later field and can throw while reading.
     */
    protected CouponOrderBean(Parcel in) {
        appDiscountCreateTime = in.readString();
        appDiscountDelete = in.readInt();
        appDiscountDesc = in.readString();
        appDiscountEndTime = in.readString();
        appDiscountId = in.readString();
        appDiscountOrderId = in.readString();
        appDiscountOrderItemId = in.readString();
        appDiscountStartTime = in.readString();
        appDiscountStatus = in.readInt();
        appDiscountStudentId = in.readString();
        appDiscountTemplateId = in.readString();
        appDiscountTemplateMoney = in.readDouble();
        appDiscountTemplateOverlay = in.readInt();
        appDiscountTemplateRate = in.readInt();
        appDiscountTemplateType = in.readInt();
        appDiscountUpdateTime = in.readString();
        appDiscountUpdateUser = in.readString();
        appDiscountUseTime = in.readString();
        appDiscountTemplateActId = in.readString();
        appDiscountTemplateChannel = in.readString();
        // Booleans arrive as single bytes; any non-zero value reads as true.
        isSelect = in.readByte() != 0;
        isExpand = in.readByte() != 0;
        appDiscountTemplateName = in.readString();
        appDiscountTemplateDesc = in.readString();
        appDiscountType = in.readString();
        appDiscountCode = in.readString();
        appDiscountShare = in.readString();
        appDiscountStyle = in.readString();
    }
    /**
     * For type 1, computes rate / 100 × orderPrice using BigDecimal built from strings. Example:
     * rate 85 and price 200.0 give 0.85 × 200.0, which is 170.0. Dividing by 100 always gives a
     * finite decimal, so divide() without a MathContext can't throw here. Every other type returns
     * appDiscountTemplateMoney and ignores orderPrice.
     */
    public double getRate(double orderPrice){

        if(appDiscountTemplateType==1){
            return new BigDecimal(""+appDiscountTemplateRate).divide(new BigDecimal("100.0")).multiply(new BigDecimal(""+orderPrice)).doubleValue();
        }
        return appDiscountTemplateMoney;
    }

    /**
     * Returns true only for 0, OverlayType's CAN_OVER; any other value cannot overlay.
     */
    public boolean canOverlay(){

        return appDiscountTemplateOverlay==0;
    }

    /**
     * Required by Parcelable; it rebuilds instances through the Parcel constructor.
     */
    public static final Creator<CouponOrderBean> CREATOR = new Creator<CouponOrderBean>() {
        @Override
        public CouponOrderBean createFromParcel(Parcel in) {
            return new CouponOrderBean(in);
        }

        @Override
        public CouponOrderBean[] newArray(int size) {
            return new CouponOrderBean[size];
        }
    };

    public String getAppDiscountTemplateChannel() {
        return appDiscountTemplateChannel;
    }

    public void setAppDiscountTemplateChannel(String appDiscountTemplateChannel) {
        this.appDiscountTemplateChannel = appDiscountTemplateChannel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order matches the read order in the Parcel constructor.
        dest.writeString(appDiscountCreateTime);
        dest.writeInt(appDiscountDelete);
        dest.writeString(appDiscountDesc);
        dest.writeString(appDiscountEndTime);
        dest.writeString(appDiscountId);
        dest.writeString(appDiscountOrderId);
        dest.writeString(appDiscountOrderItemId);
        dest.writeString(appDiscountStartTime);
        dest.writeInt(appDiscountStatus);
        dest.writeString(appDiscountStudentId);
        dest.writeString(appDiscountTemplateId);
        dest.writeDouble(appDiscountTemplateMoney);
        dest.writeInt(appDiscountTemplateOverlay);
        dest.writeInt(appDiscountTemplateRate);
        dest.writeInt(appDiscountTemplateType);
        dest.writeString(appDiscountUpdateTime);
        dest.writeString(appDiscountUpdateUser);
        dest.writeString(appDiscountUseTime);
        dest.writeString(appDiscountTemplateActId);
        dest.writeString(appDiscountTemplateChannel);
        // Booleans are written as 1 or 0 bytes, matching the != 0 test on read.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isExpand ? 1 : 0));
        dest.writeString(appDiscountTemplateName);
        dest.writeString(appDiscountTemplateDesc);
        dest.writeString(appDiscountType);
        dest.writeString(appDiscountCode);
        dest.writeString(appDiscountShare);
        dest.writeString(appDiscountStyle);
    }

    /**
     * Returns false when the channel is null. Only the exact string "4" gives true, so "04" or "
     * 4" give false.
     */
    public boolean isGiftCoupon(){
        //渠道 4 为赠送卡券
        if( appDiscountTemplateChannel!=null && appDiscountTemplateChannel.equals("4" ) ){
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special flags are reported.
        return 0;
    }
}
