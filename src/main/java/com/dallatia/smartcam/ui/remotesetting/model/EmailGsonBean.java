/*
 * Email notification settings that Gson reads from and writes to JSON. Fields without
 * @SerializedName are matched to JSON keys by their exact Java names, so spellings such as
 * "EmailSwitch" and "intervaltime" must stay as written. The string fields carry UnCheckNull, so
 * CheckNotNullDeserializer lets them be null or empty; the EnReceivePasswd list has no such mark.
 */
package com.dallatia.smartcam.ui.remotesetting.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmailGsonBean {
    /**
     * Primitive ints are 0 when their key is missing, and once boxed they always pass the null
     * check.
     */
    private int EmailSwitch;
    private int Port;

    /**
     * The three receiver addresses come from the keys "RecvEmail_0" to "RecvEmail_2"; index 0 maps
     * to recvEmailOne.
     */
    @SerializedName("RecvEmail_0")
    @CheckNotNullDeserializer.UnCheckNull
    private String recvEmailOne;
    @SerializedName("RecvEmail_1")
    @CheckNotNullDeserializer.UnCheckNull
    private String recvEmailTwo;
    @SerializedName("RecvEmail_2")
    @CheckNotNullDeserializer.UnCheckNull
    private String recvEmailThree;

    /**
     * SMTP, SendEmail, SendEmailPW and username are exempt from the null and empty checks, so a
     * reply that leaves these strings blank still parses.
     */
    @CheckNotNullDeserializer.UnCheckNull
    private String SMTP;
    private int SSLSwitch;
    @CheckNotNullDeserializer.UnCheckNull
    private String SendEmail;
    @CheckNotNullDeserializer.UnCheckNull
    private String SendEmailPW;

    private int StreamType;
    private int intervaltime;
    @CheckNotNullDeserializer.UnCheckNull
    private String username;
    /**
     * This field is unmarked, so under CheckNotNullDeserializer the list itself must be present.
     * An empty list passes, and its Integer entries only need to be non-null.
     */
    private List<Integer> EnReceivePasswd;

    public int getEmailSwitch() {
        return EmailSwitch;
    }

    public void setEmailSwitch(int emailSwitch) {
        EmailSwitch = emailSwitch;
    }

    public int getPort() {
        return Port;
    }

    public void setPort(int port) {
        Port = port;
    }

    public void setRecvEmailOne(String recvEmailOne) {
        this.recvEmailOne = recvEmailOne;
    }

    public String getRecvEmailOne() {
        return recvEmailOne;
    }

    public void setRecvEmailTwo(String recvEmailTwo) {
        this.recvEmailTwo = recvEmailTwo;
    }

    public String getRecvEmailTwo() {
        return recvEmailTwo;
    }

    public void setRecvEmailThree(String recvEmailThree) {
        this.recvEmailThree = recvEmailThree;
    }

    public String getRecvEmailThree() {
        return recvEmailThree;
    }

    public String getSMTP() {
        return SMTP;
    }

    public void setSMTP(String SMTP) {
        this.SMTP = SMTP;
    }

    public int getSSLSwitch() {
        return SSLSwitch;
    }

    public void setSSLSwitch(int SSLSwitch) {
        this.SSLSwitch = SSLSwitch;
    }

    public String getSendEmail() {
        return SendEmail;
    }

    public void setSendEmail(String sendEmail) {
        SendEmail = sendEmail;
    }

    public String getSendEmailPW() {
        return SendEmailPW;
    }

    public void setSendEmailPW(String sendEmailPW) {
        SendEmailPW = sendEmailPW;
    }


    public int getStreamType() {
        return StreamType;
    }

    public void setStreamType(int streamType) {
        StreamType = streamType;
    }

    public int getIntervaltime() {
        return intervaltime;
    }

    public void setIntervaltime(int intervaltime) {
        this.intervaltime = intervaltime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<Integer> getEnReceivePasswd() {
        return EnReceivePasswd;
    }

    public void setEnReceivePasswd(List<Integer> enReceivePasswd) {
        EnReceivePasswd = enReceivePasswd;
    }

    /**
     * Lists every field in declaration order. Strings are single-quoted, and the list prints
     * through List.toString.
     */
    @Override
    public String toString() {
        return "EmailGsonBean{" +
                "EmailSwitch=" + EmailSwitch +
                ", Port=" + Port +
                ", recvEmailOne='" + recvEmailOne + '\'' +
                ", recvEmailTwo='" + recvEmailTwo + '\'' +
                ", recvEmailThree='" + recvEmailThree + '\'' +
                ", SMTP='" + SMTP + '\'' +
                ", SSLSwitch=" + SSLSwitch +
                ", SendEmail='" + SendEmail + '\'' +
                ", SendEmailPW='" + SendEmailPW + '\'' +
                ", StreamType=" + StreamType +
                ", intervaltime=" + intervaltime +
                ", username='" + username + '\'' +
                ", EnReceivePasswd=" + EnReceivePasswd +
                '}';
    }
}
