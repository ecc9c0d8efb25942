/*
 * Lists the message headers with their lowercase text, and Unknown, whose value is empty, for a
 * header that matches none.
 */
package com.selvifen.atroad;

/**
 * Headers of the "header;payload" messages; MessageParser looks them up by their lowercase value.
 */
public enum AtRoadHeader
{
    PingMe("pingme@road"),
    Location("location@road"),
    Unknown("");

    private final String value;

    AtRoadHeader(String aValue)
    {
        value = aValue;
    }

    public String getValue() {
        return value;
    }
}//enum
