/*
 * Holds one subscriber's id, display name and phone address, readable only through getters; tests
 * pass -1 as the id of a row that is still to be inserted.
 */
package com.selvifen.atroad;

/**
 * One row of the subscriber table; a negative id means not yet stored.
 */
public class Subscriber
{
    private int id;

    private String displayName;

    private String address;

    public Subscriber(int id, String displayName, String address)
    {
        this.id = id;
        this.displayName = displayName;
        this.address = address;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAddress() {
        return address;
    }
}//class
