/*
 * Splits a text message on semicolons into a trimmed header and a payload, then maps the header to
 * an AtRoadHeader. It lowercases the header with Locale.US and looks it up in a static table keyed
 * by each header's value, returning Unknown when nothing matches.
 */
package com.selvifen.atroad;

import java.util.HashMap;
import java.util.Locale;

public class MessageParser
{
    public static final HashMap<String, AtRoadHeader> HeaderMap = new HashMap<String, AtRoadHeader>();
    static{
        HeaderMap.put( AtRoadHeader.PingMe.getValue(), AtRoadHeader.PingMe );
        HeaderMap.put( AtRoadHeader.Location.getValue(), AtRoadHeader.Location );
    }
    private String message;

    private String headerString;

    private String playload;

    public MessageParser(String aMessage)
    {
        message = aMessage;
        // A null message throws here; the empty catch leaves header and payload null, so getHeader
        // returns Unknown.
        try{
            String[] tokens = message.split(";");
            if (tokens!=null) {
                if (tokens.length > 0 && tokens[0]!=null)
                    headerString = tokens[0].trim();
                // Only the second token is kept and it is not trimmed: "x;a;b" gives "a", while
                // "x;" gives null because split drops trailing empty tokens.
                if (tokens.length > 1) playload = tokens[1];
            }
        }catch (Exception exp){}
    }

    public String getMessage() {
        return message;
    }

    public String getPlayload() {
        return playload;
    }

    public String getHeaderString() {
        return headerString;
    }

    public AtRoadHeader getHeader() {
        AtRoadHeader aRtn = AtRoadHeader.Unknown;
        if (getHeaderString()!=null) {
            AtRoadHeader aFound = HeaderMap.get(getHeaderString().toLowerCase(Locale.US));
            if (aFound!=null) aRtn = aFound;
        }
        return aRtn;
    }
}
