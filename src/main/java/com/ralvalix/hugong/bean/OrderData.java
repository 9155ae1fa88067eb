/*
 * Carries one work order through listing, detail, complaint, evaluation, payment and media views
 * as a single serializable bean built on BaseData. Many string fields start as the empty string,
 * so their getters return "" rather than null until a caller stores null. Others, such as the
 * refusal, message, timing and fee strings, start as null. The service image list is created on
 * first read and shared by two getters. The user id accessors override the base type's so they
 * work on this class's own field, and every other accessor stores or returns the value as given.
 */
package com.ralvalix.hugong.bean;

import com.ralvalix.hugong.widget.bean.BaseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseData, whose user id accessors this class overrides. Implementing Serializable means
 * every non-transient field value must itself be serializable, which holds for the strings, the
 * primitives and the ArrayList the image getter creates.
 */
public class OrderData extends BaseData implements Serializable {
    /**
     * Empty-string defaults let display code concatenate or compare these without a null check; a
     * setter called with null still replaces the default with null.
     */
    private String name = "";
    private String childName = "";
    private String parentName = "";
    private String address = "";
    private String orderTime = "";
    private String acceptOrderTime = "";//接单时间
    private String createTime = "";
    /**
     * Amount as a double, default 0.0. The fee fields further down are strings, and this class
     * never converts between the two.
     */
    private double money;
    private String descr = "";
    private String emergency = "";
    private String payRemark = "";
    private String userName = "";
    private String userConnaction = "";
    private String serviceTime = "";
    private String complainByUser = "";
    private String complainTime = "";
    private String complainContent = "";
    private String dealContent = "";
    private String dealResult = "";
    /**
     * From here the string fields have no initializer and read as null until set, unlike the
     * empty-string block above.
     */
    private String refuseReason;
    private String refuseReasonUtf8;
    private String refuseTime;
    private String messageId;
    private String messageTime;
    private boolean messageFlag;
    private int workOrderState;
    private String nursingWorkersServiceTime;
    private String overTime;
    private String verifyTime;
    /**
     * The explicit 0 matches the int default, so an order with no evaluation reads as level 0.
     */
    private int evaluateLevel = 0;
    private String evaluateContent = "";
    private String evaluateTime = "";
    private String userId;

    private String serviceResPath;
    /**
     * No setter assigns this field; getOrderInfoResultNetPaths creates it on first read. toString
     * prints the raw field, so it shows null until some getter has run.
     */
    private List<String> orderInfoResultNetPaths;
    private String currentFilePath;
    private String currentFileName;
    private String id;
    /**
     * Fee and charging details are kept as unparsed strings, so any arithmetic or formatting on
     * them is left to the caller.
     */
    private String listChargingMethods;
    private String commission;
    private String settlementAmount;
    private String totalFee;
    private String subsidyFee;
    private String personFee;
    private String detailChargingMethods;

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getSubsidyFee() {
        return subsidyFee;
    }

    public void setSubsidyFee(String subsidyFee) {
        this.subsidyFee = subsidyFee;
    }

    public String getPersonFee() {
        return personFee;
    }

    public void setPersonFee(String personFee) {
        this.personFee = personFee;
    }

    public String getSettlementAmount() {
        return settlementAmount;
    }

    public void setSettlementAmount(String settlementAmount) {
        this.settlementAmount = settlementAmount;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getListChargingMethods() {
        return listChargingMethods;
    }

    public String getDetailChargingMethods() {
        return detailChargingMethods;
    }

    public void setDetailChargingMethods(String detailChargingMethods) {
        this.detailChargingMethods = detailChargingMethods;
    }

    public void setListChargingMethods(String listChargingMethods) {
        this.listChargingMethods = listChargingMethods;
    }

    /**
     * Numeric emergency level, kept apart from the string emergency field above; neither is
     * computed from the other.
     */
    private int emergencyLevel;//紧急程度
    /**
     * Status, type and state codes are ints defaulting to 0, so 0 is what an order reads before
     * any of them is set.
     */
    private int status;
    private int workOrderType;
    /**
     * Boolean flags named with an is prefix. Their accessors are isComplainted/setComplainted and
     * isEvaluated/setEvaluated, dropping the prefix from the setter names.
     */
    private boolean isComplainted = false;
    private boolean isEvaluated = false;
    private int complainState;
    private String processMode;
    private String historyId;
    /**
     * Starts at 1 rather than 0, so an order whose info type is never set reads as type 1.
     */
    private int orderInfoType = 1;
    private String complainId;
    private int payStatus;
    /**
     * Service count starts at 1, so an order without an explicit count reads as one service.
     */
    private int serviceNum=1;

    /**
     * Charging method as an int code with default 0. listChargingMethods and detailChargingMethods
     * hold separate string forms that this class does not keep in step with it.
     */
    private int chargingMethods;

    public int getChargingMethods() {
        return chargingMethods;
    }

    public void setChargingMethods(int chargingMethods) {
        this.chargingMethods = chargingMethods;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }

    public String getServiceResPath() {
        return serviceResPath;
    }

    public void setServiceResPath(String serviceResPath) {
        this.serviceResPath = serviceResPath;
    }

    /**
     * currentFilePath and currentFileName are independent fields; setting a path does not derive
     * or update the name.
     */
    public void setCurrentFilePath(String currentFilePath) {
        this.currentFilePath = currentFilePath;
    }

    public String getCurrentFileName() {
        return currentFileName;
    }

    public void setCurrentFileName(String currentFileName) {
        this.currentFileName = currentFileName;
    }

    /**
     * Creates and stores an empty ArrayList on the first call when the field is null, so the
     * result is never null and later calls return that same list object. Adding to the returned
     * list changes the order's own data.
     */
    public List<String> getOrderInfoResultNetPaths() {
        if (orderInfoResultNetPaths == null) {
            orderInfoResultNetPaths = new ArrayList<>();
        }
        return orderInfoResultNetPaths;
    }

    /**
     * Alias for getOrderInfoResultNetPaths that returns the same list instance. It also triggers
     * the lazy creation and shares every change made through either getter.
     */
    public List<String> getServiceImages() {
        return getOrderInfoResultNetPaths();
    }

    public String getComplainId() {
        return complainId;
    }

    public void setComplainId(String complainId) {
        this.complainId = complainId;
    }

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public String getProcessMode() {
        return processMode;
    }

    public void setProcessMode(String processMode) {
        this.processMode = processMode;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getAcceptOrderTime() {
        return acceptOrderTime;
    }

    public void setAcceptOrderTime(String acceptOrderTime) {
        this.acceptOrderTime = acceptOrderTime;
    }

    // 详情信息
    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getEmergency() {
        return emergency;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public void setPayRemark(String payRemark) {
        this.payRemark = payRemark;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserConnaction() {
        return userConnaction;
    }

    public void setUserConnaction(String userConnaction) {
        this.userConnaction = userConnaction;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getComplainByUser() {
        return complainByUser;
    }

    public void setComplainByUser(String complainByUser) {
        this.complainByUser = complainByUser;
    }

    public String getComplainTime() {
        return complainTime;
    }

    public void setComplainTime(String complainTime) {
        this.complainTime = complainTime;
    }

    public String getComplainContent() {
        return complainContent;
    }

    public void setComplainContent(String complainContent) {
        this.complainContent = complainContent;
    }

    public String getDealContent() {
        return dealContent;
    }

    public void setDealContent(String dealContent) {
        this.dealContent = dealContent;
    }

    public String getDealResult() {
        return dealResult;
    }

    public void setDealResult(String dealResult) {
        this.dealResult = dealResult;
    }

    public int getEvaluateLevel() {
        return evaluateLevel;
    }

    public void setEvaluateLevel(int evaluateLevel) {
        this.evaluateLevel = evaluateLevel;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    /**
     * Declared after its accessors, but still initialized to the empty string when the object is
     * built, so getOrderId returns "" rather than null by default.
     */
    private String orderId="";

    /**
     * Separate from orderId: id starts as null while orderId starts as "", and the class never
     * copies one into the other.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getNursingWorkersServiceTime() {
        return nursingWorkersServiceTime;
    }

    public void setNursingWorkersServiceTime(String nursingWorkersServiceTime) {
        this.nursingWorkersServiceTime = nursingWorkersServiceTime;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(String verifyTime) {
        this.verifyTime = verifyTime;
    }

    public String getRefuseTime() {
        return refuseTime;
    }

    public void setRefuseTime(String refuseTime) {
        this.refuseTime = refuseTime;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public boolean isMessageFlag() {
        return messageFlag;
    }

    public void setMessageFlag(boolean messageFlag) {
        this.messageFlag = messageFlag;
    }

    /**
     * Kept alongside refuseReason as its own field; neither setter fills or converts the other.
     */
    public String getRefuseReasonUtf8() {
        return refuseReasonUtf8;
    }

    public void setRefuseReasonUtf8(String refuseReasonUtf8) {
        this.refuseReasonUtf8 = refuseReasonUtf8;
    }

    public int getOrderInfoType() {
        return orderInfoType;
    }

    public void setOrderInfoType(int orderInfoType) {
        this.orderInfoType = orderInfoType;
    }

    public int getWorkOrderType() {
        return workOrderType;
    }

    public void setWorkOrderType(int workOrderType) {
        this.workOrderType = workOrderType;
    }

    public int getWorkOrderState() {
        return workOrderState;
    }

    public void setWorkOrderState(int workOrderState) {
        this.workOrderState = workOrderState;
    }

    public int getEmergencyLevel() {
        return emergencyLevel;
    }

    public void setEmergencyLevel(int emergencyLevel) {
        this.emergencyLevel = emergencyLevel;
    }

    public int getComplainState() {
        return complainState;
    }

    public void setComplainState(int complainState) {
        this.complainState = complainState;
    }

    public boolean isComplainted() {
        return isComplainted;
    }

    /**
     * Setter for the isComplainted flag. The parameter name lacks the is prefix, so the assignment
     * needs no this qualifier.
     */
    public void setComplainted(boolean complainted) {
        isComplainted = complainted;
    }

    public boolean isEvaluated() {
        return isEvaluated;
    }

    public void setEvaluated(boolean evaluated) {
        isEvaluated = evaluated;
    }

    /**
     * Overrides BaseData's user id getter so reads come from this class's own userId field, which
     * starts as null.
     */
    @Override
    public String getUserId() {
        return userId;
    }

    /**
     * Overriding the setter as well keeps writes on the same field that the getter above reads.
     */
    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Builds a debug line of the order fields, with serviceResPath printed under the key
     * serivceResPath. totalFee, subsidyFee, personFee, settlementAmount, commission and both
     * charging method strings are not included. The image list appears through List.toString, for
     * example [a.jpg, b.jpg], or as null if it was never read.
     */
    @Override
    public String toString() {
        return "OrderData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", childName='" + childName + '\'' +
                ", parentName='" + parentName + '\'' +
                ", address='" + address + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", acceptOrderTime='" + acceptOrderTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", money=" + money +
                ", descr='" + descr + '\'' +
                ", emergencyLevel=" + emergencyLevel +
                ", emergency='" + emergency + '\'' +
                ", payRemark='" + payRemark + '\'' +
                ", userName='" + userName + '\'' +
                ", userConnaction='" + userConnaction + '\'' +
                ", serviceTime='" + serviceTime + '\'' +
                ", complainByUser='" + complainByUser + '\'' +
                ", complainTime='" + complainTime + '\'' +
                ", complainContent='" + complainContent + '\'' +
                ", dealContent='" + dealContent + '\'' +
                ", dealResult='" + dealResult + '\'' +
                ", evaluateLevel=" + evaluateLevel +
                ", evaluateContent='" + evaluateContent + '\'' +
                ", evaluateTime='" + evaluateTime + '\'' +
                ", status=" + status +
                ", workOrderType=" + workOrderType +
                ", orderId='" + orderId + '\'' +
                ", isComplainted=" + isComplainted +
                ", isEvaluated=" + isEvaluated +
                ", refuseReason='" + refuseReason + '\'' +
                ", refuseReasonUtf8='" + refuseReasonUtf8 + '\'' +
                ", refuseTime='" + refuseTime + '\'' +
                ", messageId='" + messageId + '\'' +
                ", messageTime='" + messageTime + '\'' +
                ", messageFlag=" + messageFlag +
                ", workOrderState=" + workOrderState +
                ", nursingWorkersServiceTime='" + nursingWorkersServiceTime + '\'' +
                ", overTime='" + overTime + '\'' +
                ", verifyTime='" + verifyTime + '\'' +
                ", complainState=" + complainState +
                ", processMode='" + processMode + '\'' +
                ", historyId='" + historyId + '\'' +
                ", orderInfoType=" + orderInfoType +
                ", userId='" + userId + '\'' +
                ", complainId='" + complainId + '\'' +
                ", serivceResPath='" + serviceResPath + '\'' +
                ", orderInfoResultNetPaths=" + orderInfoResultNetPaths +
                ", currentFilePath='" + currentFilePath + '\'' +
                ", currentFileName='" + currentFileName + '\'' +
                ", payStatus=" + payStatus +
                ", serviceNum=" + serviceNum +
                ", chargingMethods=" + chargingMethods +
                '}';
    }

}
