/*
 * Plain holder for one friend's id, display name, experience value, user name, signature and head
 * image address, filled through its constructors and setters.
 */
package com.quaromex.writing.bean;

public class Friend {
    private String objectId;
    private String name;
    private int exp;
    private String userName;
    private String signature;
    private String headUrl;

    public Friend() {
    }

    /**
     * Leaves signature and headUrl null; only the six-argument constructor sets them.
     */
    public Friend(String objectId, String name, int exp, String userName) {
        this.objectId = objectId;
        this.name = name;
        this.exp = exp;
        this.userName = userName;
    }

    /**
     * Sets every field; note that signature comes before exp in the argument order.
     */
    public Friend(String objectId, String name, String signature, int exp, String userName, String headUrl) {
        this.objectId = objectId;
        this.name = name;
        this.signature = signature;
        this.exp = exp;
        this.userName = userName;
        this.headUrl = headUrl;
    }

    public int getExp() {

        return exp;
    }

    public String getName() {
        return name;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getUserName() {
        return userName;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
